/*
 * Builds the RecyclerView rows for the TV cast list: a header row at position 0, one row per clip,
 * and a trailing more row while more pages exist. Positions after the header map to clips by
 * subtracting one. The mode comes from clipType: TOP100 shows ranks and the Top 100 header, while
 * SEARCH shows a total count and sort toggles. The hosting activity sets the mode, total, sort key
 * and more flag before notifying, and receives sort changes, clip selection and URL opening
 * through the two listener interfaces. The clip list is held by reference, so changes its owner
 * makes appear after notifyDataSetChanged.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.tvcast;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.navercorp.android.smarteditorextends.gallerypicker.GalleryPickerDefaultConfigs;
import com.navercorp.android.smarteditorextends.gallerypicker.R;
import com.navercorp.android.smarteditorextends.gallerypicker.tvcast.models.SETvCastClipVO;
import com.navercorp.android.smarteditorextends.gallerypicker.tvcast.network.SETvCastSearchParams;

import java.util.List;
import java.util.Locale;

public class SETvCastAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows added around the clips: one header above and, when enabled, one more row below.
     */
    private static final int HEADER = 1;
    private static final int MOREITEM = 1;

    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_CLIP = 1;
    private static final int TYPE_MORE = 2;

    private List<SETvCastClipVO> clips;
    private SETvCastSearchSortChangedListener sortChangeListener;
    private SETvCastItemSelectListener itemSelectListener;
    private boolean isMoreEnable;
    private CLIPTYPE clipType;
    private int searchTotal;
    private SETvCastSearchParams.SORTKEY sortKey;

    public SETvCastAdapter(List<SETvCastClipVO> clips, SETvCastSearchSortChangedListener sortChangeListener, SETvCastItemSelectListener itemSelectListener) {
        this.clips = clips;
        this.sortChangeListener = sortChangeListener;
        this.itemSelectListener = itemSelectListener;
    }

    @Override
    public int getItemViewType(int position) {

        if (position == 0)
            return TYPE_HEADER;
        else {

            // Example: 20 clips with more enabled gives position 0 as the header, 1 to 20 as clips
            // and 21 as the more row.
            if (isMoreEnable && position == clips.size() + HEADER) {
                return TYPE_MORE;
            } else {
                return TYPE_CLIP;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gp_tvcast_item_header, parent, false);
            return new TvCastHeaderViewHolder(view);

        } else if (viewType == TYPE_MORE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gp_tvcast_item_more, parent, false);
            return new TvCastMoreViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gp_tvcast_item, parent, false);
            return new TvCastClipViewHolder(view);
        }
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows at all, not even the header; otherwise, for example, 20
        // clips with more enabled gives 20 + 1 + 1 = 22 rows.
        if (clips.size() == 0) {
            return 0;
        } else {
            return clips.size() + HEADER + (isMoreEnable ? MOREITEM : 0);
        }

    }

    public void setMoreItemEnable(boolean isMoreEnable) {
        this.isMoreEnable = isMoreEnable;
    }

    public boolean hasMoreItem() {
        // Scroll paging requires search mode, so Top 100 never pages even if the more flag is set.
        return clipType == CLIPTYPE.SEARCH && isMoreEnable;
    }

    public void setClipType(CLIPTYPE clipType) {
        this.clipType = clipType;
    }

    public void setSearchTotalSize(int searchTotal) {
        this.searchTotal = searchTotal;
    }

    public void setSearchSortKey(SETvCastSearchParams.SORTKEY sortKey) {
        this.sortKey = sortKey;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolderItem, int position) {

        if (viewHolderItem instanceof TvCastHeaderViewHolder) {
            onBindHeaderViewHolder((TvCastHeaderViewHolder) viewHolderItem);
        } else if (viewHolderItem instanceof TvCastClipViewHolder) {
            // The more row binds nothing; clip rows pass position minus one to skip the header.
            onBindClipViewHolder((TvCastClipViewHolder) viewHolderItem, position - 1);
        }
    }

    private void onBindHeaderViewHolder(TvCastHeaderViewHolder viewHolder) {
        viewHolder.setHeader(clipType);
        // The total gets grouping separators in the default locale, e.g. 12345 shows as 12,345 in
        // English locales.
        viewHolder.tvCount.setText(String.format("%,d", searchTotal));

        // Relevance sort selects the collect toggle; any other key, including null before a sort
        // key is set, selects recent. The matching click event is sent on every header bind.
        if (sortKey == SETvCastSearchParams.SORTKEY.REL) {
            viewHolder.vCollect.setSelected(true);
            viewHolder.vRecent.setSelected(false);

            GalleryPickerDefaultConfigs.sendNclicks("3am*t.relevant");
        } else {
            viewHolder.vCollect.setSelected(false);
            viewHolder.vRecent.setSelected(true);

            GalleryPickerDefaultConfigs.sendNclicks("3am*t.hot");
        }

        viewHolder.vCollect.setOnClickListener(sortClickListener);
        viewHolder.vRecent.setOnClickListener(sortClickListener);
    }

    /**
     * position is the clip index with the header already subtracted, and is final so the click
     * listeners below can read it.
     */
    private void onBindClipViewHolder(TvCastClipViewHolder clipViewHolder, final int position) {

        clipViewHolder.onBindTvCast(position, clipType, clips.get(position));

        Glide.with(clipViewHolder.itemView.getContext())
                .load(clips.get(position).getThumbnailUrl())
                .into(clipViewHolder.ivThumb);

        // Unshareable rows get no new click listener and are marked unclickable.
        if (clips.get(position).isSharable()) {
            clipViewHolder.itemView.setClickable(true);
            clipViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The clip is read from the list at click time, so it reflects the list
                    // contents then rather than at bind time.
                    itemSelectListener.onSelected(clips.get(position));
                }
            });
        } else {
            clipViewHolder.itemView.setClickable(false);
        }

        // The show-URL view is wired for every clip, shareable or not, so any clip can be opened
        // for viewing.
        clipViewHolder.vShowUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemSelectListener.showTvCast(clips.get(position).getIntentUrl());
            }
        });
    }

    private View.OnClickListener sortClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tapping the toggle that is already selected does nothing; otherwise the view id
            // picks REL or DATE.
            if (!v.isSelected()) {

                if (v.getId() == R.id.tv_collect) {
                    sortChangeListener.onSortChanged(SETvCastSearchParams.SORTKEY.REL);
                } else if (v.getId() == R.id.tv_recent) {
                    sortChangeListener.onSortChanged(SETvCastSearchParams.SORTKEY.DATE);
                }
            }
        }
    };

    public static class TvCastHeaderViewHolder extends RecyclerView.ViewHolder {

        public View vTop100Header, vSearchHeader, vRecent, vCollect;
        public TextView tvCount;

        public TvCastHeaderViewHolder(View itemView) {
            super(itemView);

            vTop100Header = itemView.findViewById(R.id.layout_top100_header);
            vSearchHeader = itemView.findViewById(R.id.layout_search_header);
            tvCount = itemView.findViewById(R.id.tv_video_count);
            vRecent = itemView.findViewById(R.id.tv_recent);
            vCollect = itemView.findViewById(R.id.tv_collect);
        }

        /**
         * Exactly one of the two header layouts is visible; any type other than TOP100, including
         * null, shows the search header.
         */
        public void setHeader(CLIPTYPE clipType) {
            if (clipType == CLIPTYPE.TOP100) {
                vTop100Header.setVisibility(View.VISIBLE);
                vSearchHeader.setVisibility(View.GONE);
            } else {
                vTop100Header.setVisibility(View.GONE);
                vSearchHeader.setVisibility(View.VISIBLE);
            }
        }
    }

    public static class TvCastClipViewHolder extends RecyclerView.ViewHolder {

        public View disableScreen;
        public View rankLayout;
        public View marginDummy;
        public View vRankUp;
        public View vRankDown;
        public TextView tvRankRange;
        public ImageView ivThumb;
        public TextView tvRank;
        public TextView tvPlayTime;
        public TextView tvTitle;
        public TextView tvChannelName;
        public TextView tvPlayCount;
        public TextView tvRecommendCount;
        public View vShowUrl;

        public TvCastClipViewHolder(View itemView) {
            super(itemView);

            disableScreen = itemView.findViewById(R.id.disable_screen);
            marginDummy = itemView.findViewById(R.id.dummy);
            rankLayout = itemView.findViewById(R.id.layout_rank);
            tvRank = itemView.findViewById(R.id.tv_rank);
            vRankUp = itemView.findViewById(R.id.iv_rank_up);
            vRankDown = itemView.findViewById(R.id.iv_rank_down);
            tvRankRange = itemView.findViewById(R.id.tv_rank_range);
            ivThumb = itemView.findViewById(R.id.iv_thumb);
            tvPlayTime = itemView.findViewById(R.id.tv_play_time);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvChannelName = itemView.findViewById(R.id.tv_channel_name);
            tvPlayCount = itemView.findViewById(R.id.tv_play_count);
            tvRecommendCount = itemView.findViewById(R.id.tv_recommend_count);
            vShowUrl = itemView.findViewById(R.id.v_show_url);
        }

        public void onBindTvCast(int position, CLIPTYPE clipType, SETvCastClipVO clip) {

            // cover clips that cannot be shared
            if (clip.isSharable()) {
                disableScreen.setVisibility(View.GONE);
            } else {
                disableScreen.setVisibility(View.VISIBLE);
                // bringToFront draws the cover above the other views in its parent.
                disableScreen.bringToFront();
            }

            // SEARCH shows the margin dummy instead of the rank, TOP100 shows the rank
            setRank(position, clipType, clip);

            tvPlayTime.setText(clip.getPlayTime());
            tvTitle.setText(clip.getClipTitle());
            tvChannelName.setText(clip.getChannelTitle());

            // Counts use US grouping whatever the device locale, e.g. 1234567 shows as 1,234,567.
            tvPlayCount.setText(String.format(Locale.US, "%,d", clip.getPlayCount()));
            tvRecommendCount.setText(String.format(Locale.US, "%,d", clip.getRecommendPoint()));
        }

        private void setRank(int position, CLIPTYPE clipType, SETvCastClipVO clip) {

            if (clipType == CLIPTYPE.SEARCH) {
                marginDummy.setVisibility(View.VISIBLE);
                rankLayout.setVisibility(View.GONE);
            } else {
                marginDummy.setVisibility(View.GONE);
                rankLayout.setVisibility(View.VISIBLE);
                // The rank is the 1-based clip index, e.g. clip index 0 shows 1.
                tvRank.setText(String.valueOf(position + 1));

                // UP and DOWN each show their own arrow and tint the range text; any other status
                // hides both arrows and uses the neutral tint.
                if ("UP".equals(clip.getRankStatus())) {
                    vRankUp.setVisibility(View.VISIBLE);
                    vRankDown.setVisibility(View.GONE);
                    tvRankRange.setTextColor(Color.parseColor("#c73f63"));
                } else if ("DOWN".equals(clip.getRankStatus())) {
                    vRankUp.setVisibility(View.GONE);
                    vRankDown.setVisibility(View.VISIBLE);
                    tvRankRange.setTextColor(Color.parseColor("#3094c8"));
                } else {
                    vRankUp.setVisibility(View.GONE);
                    vRankDown.setVisibility(View.GONE);
                    tvRankRange.setTextColor(Color.parseColor("#999999"));
                }

                // NEW is checked after the arrow branch, so it overrides the neutral tint with the
                // UP color and replaces the range text with new.
                if ("NEW".equals(clip.getRankStatus())) {
                    tvRankRange.setTextColor(Color.parseColor("#c73f63"));
                    tvRankRange.setText("new");
                } else {
                    tvRankRange.setText(clip.getRankRange());
                }
            }
        }
    }

    /**
     * Holds the more row's view, which binds no data.
     */
    public static class TvCastMoreViewHolder extends RecyclerView.ViewHolder {

        public TvCastMoreViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Chooses the header variant and whether clip rows show ranks; set by the activity before
     * requests.
     */
    public enum CLIPTYPE {
        TOP100, SEARCH
    }

    public interface SETvCastSearchSortChangedListener {
        void onSortChanged(SETvCastSearchParams.SORTKEY sortKey);
    }

    public interface SETvCastItemSelectListener {
        void showTvCast(String intentUri);

        void onSelected(SETvCastClipVO clip);
    }
}
