/*
 * RecyclerView adapter that shows a sticker list with data binding and Fresco controllers.
 * setStickerList replaces the backing list, inserting everything on the first fill and dispatching
 * a DiffUtil result afterwards. Binding reads from that same list by position, and the item
 * listener is attached once per view holder.
 */
package sticker.naver.com.nsticker.ui;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import sticker.naver.com.nsticker.R;
import sticker.naver.com.nsticker.databinding.StickerItemBinding;
import sticker.naver.com.nsticker.imageloader.FrescoManager;
import sticker.naver.com.nsticker.listener.StickerItemListener;
import sticker.naver.com.nsticker.network.model.Sticker;
import sticker.naver.com.nsticker.utils.StickerDiffUtils;

public class StickerListAdapter extends RecyclerView.Adapter<StickerListAdapter.StickerRecyclerViewHolder> {
    private List<Sticker> originStickerList = new ArrayList<>();
    private final StickerItemListener stickerItemListener;

    public StickerListAdapter(StickerItemListener stickerItemListener) {
        this.stickerItemListener = stickerItemListener;
    }

    public void setStickerList(List<Sticker> newStickerList) {
        // While the current list is empty, the new list is taken as a plain insert of its whole
        // range, e.g. twelve stickers give inserts at 0 through 11 without any diff.
        if (originStickerList.isEmpty()) {
            originStickerList = newStickerList;
            notifyItemRangeInserted(0, newStickerList.size());
            return;
        }

        DiffUtil.DiffResult stickerListDiffResult = StickerDiffUtils.getStickerListDiffResult(newStickerList, originStickerList);
        // The field is swapped before dispatching, because the notify calls it makes let
        // RecyclerView rebind rows, and those must read the new list.
        originStickerList = newStickerList;
        stickerListDiffResult.dispatchUpdatesTo(this);
    }

    @Override
    public StickerRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        StickerItemBinding binding =
                DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.sticker_item, parent, false);
        // The listener is set once when the holder is created, not on every bind.
        binding.setStickerItemListener(stickerItemListener);
        return new StickerRecyclerViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(StickerRecyclerViewHolder holder, int position) {
        Sticker sticker = originStickerList.get(position);

        holder.binding.setSticker(sticker);
        holder.binding.setDraweeController(
                FrescoManager.INSTANCE.getDraweeControllerByPage(
                        holder.binding.getRoot().getContext(), sticker));
        // Applies the bindings now instead of on the next frame, so a recycled row is measured and
        // drawn with this sticker.
        holder.binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return originStickerList == null ? 0 : originStickerList.size();
    }

    public boolean hasItem() {
        return getItemCount() > 0;
    }

    static class StickerRecyclerViewHolder extends RecyclerView.ViewHolder {
        final StickerItemBinding binding;

        public StickerRecyclerViewHolder(StickerItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
