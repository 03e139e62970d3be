/*
 * Shows a horizontal RecyclerView strip of recommended hashtag strings, and hides it when there
 * are none. The constructor sets up the given RecyclerView once with a horizontal layout manager,
 * an adapter and an edge-margin decoration. setRecommendedHashList then either hides the strip or
 * makes it visible and passes the list and click listener to the adapter.
 */
package com.navercorp.android.smarteditor.toolbar.normal.toolbarViews;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.utils.SEUtils;

import java.util.List;

public class SERecommendedHashTagListView {

    private RecyclerView recommendedHashListView;
    private SERecommendedHashListAdapter hashAdapter;
    private LinearLayoutManager linearLayoutManager;

    public SERecommendedHashTagListView(RecyclerView recommendedHashListView) {
        this.recommendedHashListView = recommendedHashListView;
        initView();
    }

    private void initView() {
        // The layout manager, adapter and decoration are built only once, so later list updates go
        // through the adapter alone.
        linearLayoutManager = new LinearLayoutManager(recommendedHashListView.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        hashAdapter = new SERecommendedHashListAdapter();

        recommendedHashListView.setHasFixedSize(true); //고정 사이즈 사용 가능
        recommendedHashListView.addItemDecoration(new SEHashListItemDecoration(recommendedHashListView.getContext())); //decoration 적용
        recommendedHashListView.setLayoutManager(linearLayoutManager);
        recommendedHashListView.setAdapter(hashAdapter);
    }

    public void setRecommendedHashList(List<String> list, OnHashItemClickListener listener){
        // An empty list hides the strip instead of showing a blank row; the list must not be null
        // because size() is called on it.
        if(list.size() == 0) {
            hideHashList();
            return;
        }
        recommendedHashListView.setVisibility(View.VISIBLE);
        hashAdapter.setRecommendedHashList(list, listener);
    }

    public void hideHashList(){
        recommendedHashListView.setVisibility(View.GONE);
    }


    public interface OnHashItemClickListener{
        public void onItemClicked(String hashTag);
    }

    /**
     * Adds space only at the two ends of the strip: with three items, position 0 gets SIDE_MARGIN
     * on the left, position 2 gets twice SIDE_MARGIN on the right, and position 1 gets nothing
     * from this class.
     */
    private static class SEHashListItemDecoration extends RecyclerView.ItemDecoration {
        public SEHashListItemDecoration(Context context) {
            super();
            // 10 dp converted to pixels for the given context.
            this.SIDE_MARGIN = SEUtils.dpToPixel(10.0F, context);
        }

        private final int SIDE_MARGIN;

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            int itemPosition = parent.getChildAdapterPosition(view);
            // A view with no adapter position keeps whatever offsets the base call left.
            if (itemPosition == RecyclerView.NO_POSITION) return;

            // With a single item, position 0 is both first and last, but this early return gives
            // it only the left margin.
            if (itemPosition == 0) {
                outRect.left = this.SIDE_MARGIN;
                outRect.right = 0;
                return;
            }

            if (itemPosition == (state.getItemCount() - 1)) {
                outRect.left = 0;
                outRect.right = (this.SIDE_MARGIN * 2);
            }
        }
    }
}
