/*
 * Keeps the sticker packs shown as RecyclerView rows, with an optional footer row after them, and
 * tracks the selected pack through clickIndex. onTabClick moves the selection and redraws only the
 * old and new selected rows. setStickerPackList replaces the list and moves the selection to the
 * same pack's new position. If that pack is gone, it tells the listener and falls back to the
 * first item. onBindViewHolder highlights the row whose position equals clickIndex, and every
 * inflated binding gets the same listener.
 */
package sticker.naver.com.nsticker.ui;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sticker.naver.com.nsticker.R;
import sticker.naver.com.nsticker.databinding.StickerPackFooterItemBinding;
import sticker.naver.com.nsticker.databinding.StickerPackItemBinding;
import sticker.naver.com.nsticker.listener.StickerPackListener;
import sticker.naver.com.nsticker.logger.Logger;
import sticker.naver.com.nsticker.network.model.StickerPack;
import sticker.naver.com.nsticker.utils.CollectionUtils;
import sticker.naver.com.nsticker.utils.StickerDiffUtils;
import sticker.naver.com.nsticker.utils.StringUtils;

/**
 * 스티커팩 리스트를 아이템으로 표시하는 RecyclerView 아답터
 */
public class StickerPackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Default selection and the fallback index whenever the selected pack cannot be found.
     */
    public static final int FIRST_ITEM_INDEX = 0;
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    /**
     * Sentinel returned by findStickerPackIndex when the pack is not in the list; onTabClick
     * compares against the same value written as -1.
     */
    private static final int REMOVED_STICKER_PACK = -1;

    @NonNull
    private final StickerPackListener stickerPackListener;

    public StickerPackAdapter(@NonNull StickerPackListener stickerPackListener) {
        this.stickerPackListener = stickerPackListener;
    }

    /**
     * StickerPack 이 Tab 을 통해서 활성화된 경우 해당 StickerPack 표시
     *
     * @param newStickerPack 활성화 된 스티커팩
     */
    public void onTabClick(StickerPack newStickerPack) {
        // A pack not found by equals resets the selection to row 0, rebinding both the previous
        // row and row 0 so the old highlight clears; e.g. clickIndex 3 with a missing pack becomes
        // 0 and rows 3 and 0 are redrawn.
        int stickerPackIndex = findStickerPackIndex(newStickerPack, stickerPackList);
        if (stickerPackIndex == -1) {
            int previousClickIndex = clickIndex;
            clickIndex = 0;
            notifyItemChanged(previousClickIndex);
            // clickIndex 에 대한 값 초기화 및 선택 효과 삭제를 위한 처리. first item 의 선택 효과가 계속 발생되서는 안되므로
            notifyItemChanged(FIRST_ITEM_INDEX);
            return;
        }

        int lastClickIndex = clickIndex;
        // Re-selecting the current pack changes nothing, so no row is redrawn.
        if (lastClickIndex == stickerPackIndex) {
            return;
        }

        this.clickIndex = stickerPackIndex;
        // 이전에 선택된 스티커팩과 새로 선택된 스티커팩의 선택 효과를 갱신한다
        notifyItemChanged(lastClickIndex);
        notifyItemChanged(clickIndex);
    }

    public StickerPack getSelectedStickerPack() {
        if (CollectionUtils.isEmpty(stickerPackList)) {
            return null;
        }

        // Returns null instead of letting List.get throw when clickIndex points past the current
        // list.
        if (clickIndex >= stickerPackList.size()) {
            Logger.info(StickerPackAdapter.class,
                    "[getSelectedStickerPack] clickIndex is lager than stickerPackList(clickIndex: " + clickIndex
                            + "/size: " + stickerPackList.size() + ")");
            return null;
        }

        return stickerPackList.get(clickIndex);
    }

    /**
     * 신규로 등록된 스티커팩 정보의 변경
     *
     * @param newStickerPackList 추가/제거/변경된 스티커 리스트
     */
    public void setStickerPackList(final List<StickerPack> newStickerPackList) {
        // First load adopts the new list by reference and announces it as one insertion starting
        // at row 0; no diff is needed and clickIndex is left unchanged.
        if (stickerPackList.isEmpty()) {
            stickerPackList = newStickerPackList;

            notifyItemRangeInserted(FIRST_ITEM_INDEX, newStickerPackList.size());

        } else {
            // Locates the currently selected pack in the new list by equals; e.g. a selected pack
            // moving from index 2 to 5 makes clickIndex 5, while a removed one triggers the
            // listener and selects row 0.
            int selectedStickerPackNewIndex = findStickerPackIndex(stickerPackList.get(clickIndex), newStickerPackList);

            if (selectedStickerPackNewIndex == REMOVED_STICKER_PACK) {
                stickerPackListener.onSelectedStickerPackRemoved();
                // clickedIndex 를 처리하기 이전에 업데이트된 StickerPack 을 기반으로 clickIndex 값의 refresh 가 필요하다.
                selectedStickerPackNewIndex = FIRST_ITEM_INDEX;
            }

            // clickIndex is set before the diff is dispatched so rows rebound by the diff already
            // compare against the new selection.
            clickIndex = selectedStickerPackNewIndex;
            // The diff is taken while stickerPackList still holds the old list; only after the
            // field is swapped are the updates dispatched, so RecyclerView reads the new list when
            // rebinding.
            DiffUtil.DiffResult diffResult = StickerDiffUtils.getStickerPackListDiffResult(newStickerPackList, stickerPackList);
            stickerPackList = newStickerPackList;
            diffResult.dispatchUpdatesTo(this);

            // Rebinds the selected row even if the diff reported no change for it, so its
            // highlight reflects the new clickIndex.
            notifyItemChanged(selectedStickerPackNewIndex);
        }
    }

    /**
     * stickerPack 리스트 오브젝트
     */
    @NonNull
    private List<StickerPack> stickerPackList = Collections.synchronizedList(new ArrayList<>());

    /**
     * The view type comes from getItemViewType: pack rows and the footer use different layouts,
     * and both get the shared listener so their clicks reach the owner.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            StickerPackItemBinding stickerPackItemBinding =
                    DataBindingUtil.inflate(
                            LayoutInflater.from(parent.getContext()),
                            R.layout.sticker_pack_item,
                            parent,
                            false);
            stickerPackItemBinding.setStickerPackListener(stickerPackListener);
            return new StickerPackViewHolder(stickerPackItemBinding);
        } else if (viewType == TYPE_FOOTER) {
            StickerPackFooterItemBinding stickerPackFooterItemBinding =
                    DataBindingUtil.inflate(
                            LayoutInflater.from(parent.getContext()),
                            R.layout.sticker_pack_footer_item,
                            parent,
                            false);

            stickerPackFooterItemBinding.setStickerPackListener(stickerPackListener);
            return new StickerPackFooterViewHolder(stickerPackFooterItemBinding);
        }
        return null;
    }

    /**
     * When true, one footer row follows the last pack; getItemCount and getItemViewType read it
     * each time RecyclerView asks.
     */
    private boolean visibleSettingIcon = false;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Pack rows receive the pack, a clicked flag true only at clickIndex, and the pack's
        // animated flag; executePendingBindings applies them now so a recycled row does not show
        // its previous pack.
        if (holder instanceof StickerPackViewHolder) {
            StickerPackItemBinding binding = ((StickerPackViewHolder) holder).binding;
            final StickerPack stickerPack = stickerPackList.get(position);

            binding.setStickerPack(stickerPack);
            binding.setIsClicked(clickIndex == position);
            binding.setIsAnimated(stickerPack.getIsAnimated());
            binding.executePendingBindings();

        } else if (holder instanceof StickerPackFooterViewHolder) {
            StickerPackFooterItemBinding binding = ((StickerPackFooterViewHolder) holder).binding;
            binding.executePendingBindings();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits one past the last pack; e.g. 4 packs with the icon visible give a count
        // of 5, and position 4 is the footer.
        if (visibleSettingIcon && stickerPackList.size() == position) {
            return TYPE_FOOTER;
        }

        return TYPE_ITEM;
    }

    /**
     * 현재 사용중인 스티커 팩 인덱스. 기본값은 최초 index 이다.
     */
    private int clickIndex = FIRST_ITEM_INDEX;

    @Override
    public int getItemCount() {
        return (visibleSettingIcon ? 1 : 0) + stickerPackList.size();
    }

    public boolean hasNoItem() {
        return CollectionUtils.isEmpty(stickerPackList);
    }

    /**
     * Linear search by pack id through StringUtils.equals; returns the first match or null.
     */
    public StickerPack findStickerPack(String packId) {
        for (int i = 0; i < stickerPackList.size(); i++) {
            final StickerPack findStickerPack = stickerPackList.get(i);
            if (StringUtils.equals(packId, findStickerPack.getPack())) {
                return findStickerPack;
            }
        }
        return null;
    }

    /**
     * Returns the first index whose element equals the given pack per StickerPack.equals, or
     * REMOVED_STICKER_PACK; the given pack is the receiver of equals, so it must be non-null.
     */
    private int findStickerPackIndex(StickerPack newStickerPack, List<StickerPack> stickerPacks) {
        for (int i = 0; i < stickerPacks.size(); i++) {
            StickerPack stickerPack = stickerPacks.get(i);
            if (newStickerPack.equals(stickerPack)) {
                return i;
            }
        }
        return REMOVED_STICKER_PACK;
    }

    /**
     * Returns null for an empty list or a position past the last pack, such as the footer position
     * equal to the list size.
     */
    public StickerPack findStickerPack(int position) {

        if (CollectionUtils.isEmpty(stickerPackList)) {
            return null;
        }

        if (stickerPackList.size() - 1 < position) {

            return null;
        }

        return stickerPackList.get(position);
    }

    public int getClickIndex() {
        return clickIndex;
    }

    public void setVisibleSettingIcon(boolean visibleSettingIcon) {
        this.visibleSettingIcon = visibleSettingIcon;
    }


    /**
     * 아이템 VH
     */
    static class StickerPackViewHolder extends RecyclerView.ViewHolder {
        /**
         * The binding is kept so onBindViewHolder can set variables without looking views up
         * again.
         */
        final StickerPackItemBinding binding;

        public StickerPackViewHolder(StickerPackItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    static class StickerPackFooterViewHolder extends RecyclerView.ViewHolder {
        final StickerPackFooterItemBinding binding;

        public StickerPackFooterViewHolder(StickerPackFooterItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
