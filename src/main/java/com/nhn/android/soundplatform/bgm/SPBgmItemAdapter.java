/*
 * Binds one category's tracks to horizontal RecyclerView items. Each item shows title, composer
 * and image, and it tracks two states: selectedBgm is the confirmed choice, which shows the
 * release layout, and focusBgm is the previewed item, which shows the select layout. Clicks update
 * these fields, refresh the affected rows and pass the event to SPBgmItemListener, which is
 * expected to keep the other category rows in sync through setBgmVO and notifyItem.
 */
package com.nhn.android.soundplatform.bgm;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nhn.android.soundplatform.R;
import com.nhn.android.soundplatform.utils.SPViewUtil;

import java.util.ArrayList;
import java.util.List;

public class SPBgmItemAdapter extends RecyclerView.Adapter<SPBgmItemAdapter.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImage;
        View layoutSelect;
        ImageView ivPlayer;
        View layoutComplete;
        View layoutRelease;
        TextView tvTitle;
        TextView tvComposer;

        public ViewHolder(View rootView) {
            super(rootView);

            ivImage = rootView.findViewById(R.id.iv_image);
            layoutSelect = rootView.findViewById(R.id.layout_select);
            ivPlayer = rootView.findViewById(R.id.iv_btn_player);
            layoutComplete = rootView.findViewById(R.id.layout_select_complete);
            layoutRelease = rootView.findViewById(R.id.layout_relase);
            tvTitle = rootView.findViewById(R.id.tv_title);
            tvComposer = rootView.findViewById(R.id.tv_composer);
        }
    }

    private SPBgmItemListener bgmItemClickListener;
    private List<SPBgmVO> list = new ArrayList<>();
    private Context context;

    private final int padding20;
    private final int padding17;

    private SPBgmVO selectedBgm;
    private SPBgmVO focusBgm;

    public SPBgmItemAdapter(Context context) {
        this.context = context;
        // Padding values are turned from dp into pixels once, using the display density.
        padding20 = (int) SPViewUtil.getPixelFromDP(context.getResources().getDisplayMetrics().densityDpi, 20);
        padding17 = (int) SPViewUtil.getPixelFromDP(context.getResources().getDisplayMetrics().densityDpi, 17);
    }

    public void setList(List<SPBgmVO> bgmList) {
        // A null list becomes an empty one, so getItemCount and binding never see null.
        this.list = (bgmList == null) ? new ArrayList<SPBgmVO>() : bgmList;
    }

    @Override
    public SPBgmItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_bgm_item, parent, false);
        return new SPBgmItemAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        SPBgmVO bgm = list.get(position);

        holder.tvTitle.setText(bgm.getTitle());
        holder.tvComposer.setText(bgm.getComposer());

        setImageView(holder, bgm);

        setEvent(holder, bgm, position);

        setItemViewPadding(holder, position);
    }

    /**
     * The first item gets 17 dp on the left and the others 20 dp; only the last item gets 17 dp on
     * the right. Three items bind as (17,0), (20,0) and (20,17), and a single item gets (17,17).
     */
    private void setItemViewPadding(ViewHolder holder, int position) {
        int left = (position == 0) ? padding17 : padding20;
        int right = position == (getItemCount() - 1) ? padding17 : 0;
        int top = 0;
        int bottom = 0;
        holder.itemView.setPadding(left, top, right, bottom);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holders are recycled, so both overlays are hidden first and then shown again as needed. The
     * release layout needs both the category and the track number of selectedBgm to match, while
     * focus matches on the track number only. Unfocused items clear their player and title
     * selection so that recycled views do not keep an old state.
     */
    private void setImageView(ViewHolder holder, final SPBgmVO bgmVO) {
        if (bgmItemClickListener != null && !TextUtils.isEmpty(bgmVO.getImageUrl())) {
            bgmItemClickListener.getImage(bgmVO.getImageUrl(), holder.ivImage);
        }

        holder.layoutSelect.setVisibility(View.GONE);
        holder.layoutRelease.setVisibility(View.GONE);

        if (isSelectedCategory(bgmVO) && isSelectedBgmNo(bgmVO)) {
            holder.layoutRelease.setVisibility(View.VISIBLE);
        }

        if (isFocusedBgmNo(bgmVO)){
            holder.layoutSelect.setVisibility(View.VISIBLE);
        } else {
            holder.ivPlayer.setSelected(false);
            holder.tvTitle.setSelected(false);
        }
    }

    private void setEvent(final ViewHolder viewHolder, final SPBgmVO bgmVO, final int position) {
        viewHolder.ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Snapshots the old focus as a new SPBgmVO with just its number and category, so
                // the listener can refresh that item, which may sit in another category's adapter.
                // Only this row is refreshed here.
                SPBgmVO prevBgm = (focusBgm != null) ? new SPBgmVO(focusBgm.getBgmNo(), focusBgm.getCategoryNo()) : null;
                focusBgm = bgmVO;
                notifyItemChanged(position);
                if (bgmItemClickListener != null) {
                    bgmItemClickListener.setBgmVO(selectedBgm, focusBgm);
                    bgmItemClickListener.notifyItem(prevBgm);
                    bgmItemClickListener.onClickPlay(view, bgmVO);
                    viewHolder.tvTitle.setSelected(true);
                }
            }
        });

        viewHolder.layoutComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedBgm = bgmVO;
                if (bgmItemClickListener != null) {
                    // The listener is told that nothing is focused, while this adapter keeps its
                    // own focusBgm.
                    bgmItemClickListener.setBgmVO(selectedBgm, null);
                    bgmItemClickListener.onClickSelect(view, bgmVO);
                }
            }
        });

        viewHolder.ivPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bgmItemClickListener != null) {
                    // A selected player icon is treated as paused, so a click plays; otherwise it
                    // pauses.
                    if (viewHolder.ivPlayer.isSelected()) {
                        viewHolder.tvTitle.setSelected(true);
                        bgmItemClickListener.onClickPlay(view, bgmVO);
                    } else {
                        viewHolder.tvTitle.setSelected(false);
                        bgmItemClickListener.onClickPause(view, bgmVO);
                    }
                }
            }
        });

        viewHolder.layoutRelease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the choice and refreshes only this row; focus stays as it was.
                selectedBgm = null;
                notifyItemChanged(position);
                if (bgmItemClickListener != null) {
                    bgmItemClickListener.setBgmVO(selectedBgm, focusBgm);
                    bgmItemClickListener.onClickRelease();
                }
            }
        });
    }

    private boolean isSelectedCategory(SPBgmVO bgmVO) {
        return selectedBgm != null && (selectedBgm.getCategoryNo() == bgmVO.getCategoryNo());
    }

    private boolean isSelectedBgmNo(SPBgmVO bgmVO) {
        return selectedBgm != null && (selectedBgm.getBgmNo() == bgmVO.getBgmNo());
    }

    private boolean isFocusedBgmNo(SPBgmVO bgmVO) {
        return focusBgm != null && (focusBgm.getBgmNo() == bgmVO.getBgmNo());
    }

    /**
     * Returns early when the first item's category differs from prevBgmVO's, which treats the
     * whole list as one category. Otherwise it refreshes the first item whose number matches.
     */
    public void notifyItem(SPBgmVO prevBgmVO) {
        if (prevBgmVO == null || list == null || list.isEmpty() || list.get(0).getCategoryNo() != prevBgmVO.getCategoryNo()) return;

        for (int idx = 0; idx < getItemCount(); idx++) {
            SPBgmVO bVo = list.get(idx);
            if (bVo != null && bVo.getBgmNo() == prevBgmVO.getBgmNo()) {
                notifyItemChanged(idx);
                return;
            }
        }
    }

    public void setBgmItemClickListener(SPBgmItemListener bgmItemClickListener) {
        this.bgmItemClickListener = bgmItemClickListener;
    }

    /**
     * Only stores the states; rows show them after the next bind or notify.
     */
    public void setBgmVO(SPBgmVO selectedBgm, SPBgmVO focusBgm) {
        this.selectedBgm = selectedBgm;
        this.focusBgm = focusBgm;
    }
}
