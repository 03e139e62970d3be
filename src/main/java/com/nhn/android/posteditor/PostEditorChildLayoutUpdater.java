/*
 * Lays out the editor's children from top to bottom, keeping a running y cursor (bottomOfAllView)
 * that each placed item pushes down. updateLayout resets the counters, takes the child count from
 * the bucket and runs onLayoutChild. onLayoutChild places the header, then sends each bucket item
 * to layoutSingleView or layoutGroupView; both share the index field and the cursor. In animated
 * passes, the computed rectangles are stored as destination rects instead of laying out the views.
 * After each pass, focusForEditText scrolls to the caret of the remembered EditText.
 */
package com.nhn.android.posteditor;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.nhn.android.posteditor.PostEditorLayout.LayoutParams;
import com.nhn.android.posteditor.childview.PostEditorEditText;
import com.nhn.android.posteditor.util.PostEditorValidator;

import java.util.List;

public class PostEditorChildLayoutUpdater {

    /**
     * Snapshot of the bucket size taken at the start of each pass; it bounds the child loop.
     */
    private int childCount;
    /**
     * Running y cursor in pixels; it starts at the layout's initial y and grows by each item's
     * height plus vertical margins and gaps.
     */
    private int bottomOfAllView;
    private View focusedEditText; // layout 후 scroll to visible 위해
    private int initialLayoutY = 0;
    private PostEditorLayout postEditorLayout;
    /**
     * True only inside updateLayout(true): sizes then come from the destination size in
     * LayoutParams, and dest rects are written instead of calling View.layout.
     */
    private boolean withAnimation = false;
    /**
     * Read from dimension resources here and replaceable through setGaps; layoutGroupView takes
     * its column gap from postEditorLayout, not from this field.
     */
    private int gapGroupHorizontal = 0;
    private int gapGroupVertical = 0;
    private int gapSingleVertical = 0;
    /**
     * Bucket position shared by the loop in onLayoutChild and by layoutGroupView, which moves it
     * past a whole group; it is also passed to getHeightAddedGap.
     */
    private int index;

    public PostEditorChildLayoutUpdater(PostEditorLayout postEditorLayout) {
        this.postEditorLayout = postEditorLayout;

        // With no layout the gaps stay zero, and every later method returns early.
        if(postEditorLayout == null) return;
        this.gapGroupHorizontal = postEditorLayout.getContext().getResources().getDimensionPixelSize(R.dimen.post_editor_gap_group_horizontal);
        this.gapGroupVertical = postEditorLayout.getContext().getResources().getDimensionPixelSize(R.dimen.post_editor_gap_group_vertical);
        this.gapSingleVertical = postEditorLayout.getContext().getResources().getDimensionPixelSize(R.dimen.post_editor_gap_single_vertical);
    }

    public synchronized void updateLayout(){
        updateLayout(false);
    }

    /**
     * Synchronized because the pass mutates the shared cursor, index and animation flag, so two
     * passes on this instance must not interleave.
     */
    public synchronized void updateLayout(boolean withAnimation){
        if(postEditorLayout == null) return;

        this.withAnimation = withAnimation;
        clear();

        childCount = postEditorLayout.getChildViewBucket().getSize();

        postEditorLayout.setVisibleViewEndIndex(childCount);

        onLayoutChild();

        focusForEditText();

        // Reset so the flag is true only for the duration of an animated pass.
        this.withAnimation = false;
    }

    private void onLayoutChild() {
        if(postEditorLayout == null) return;

        // The cursor restarts at the layout's initial y on every pass, so positions never build on
        // a previous pass.
        bottomOfAllView = initialLayoutY = postEditorLayout.getInitialLayoutY();

        layoutHeaderView();

        // Because layoutGroupView sets index to a group's last member, this increment lands on the
        // first item after the group.
        for(index = 0; index < childCount; index++){
            PostEditorViewData data = postEditorLayout.getChildViewBucket().getChildViewDataAt(index);
            View view = data.getView();

            // A null view gives null params, which sends layoutSingleView into its not-visible
            // branch.
            LayoutParams layoutParams = view != null ? (LayoutParams) view.getLayoutParams() : null;
            if(data.isSingle()){
                layoutSingleView(data, view, layoutParams);
            }else {
                layoutGroupView(data, view, layoutParams);
            }
        }
    }

    private void layoutHeaderView(){
        if(postEditorLayout == null)
            return;

        if(postEditorLayout.getHeaderView() != null){
            View header = postEditorLayout.getHeaderView() ;

            LayoutParams layoutParams = PostEditorValidator.getLayoutParams(header);
            // The header always uses its measured size, even in animated passes, and moves the
            // cursor by its height plus top and bottom margins.
            Rect margin = new Rect(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
            Rect rect = findViewPosition(layoutParams, margin, header.getMeasuredWidth(), header.getMeasuredHeight());
            header.layout(rect.left, rect.top, rect.right, rect.bottom);
            bottomOfAllView += header.getMeasuredHeight() + margin.top + margin.bottom;
        }
    }

    private void layoutGroupView(PostEditorViewData data, View view, LayoutParams layoutParams) {
        if(postEditorLayout == null)
            return;

        // Members are read below by bucket position index + i, so the group's items are expected
        // in consecutive slots starting at the current index.
        List<PostEditorViewData> dataList = postEditorLayout.getChildViewBucket().getGroupById(data.getGroupId());

        if(dataList == null || dataList.isEmpty()){

            // 그룹이 없으면 단일 뷰로 배치
            data.setGroupId(-1);
            layoutSingleView(data, view, layoutParams);
            return;
        }

        // Adds the gap that comes before this row to the cursor.
        bottomOfAllView = PostEditorChildMeasurer.getHeightAddedGap(postEditorLayout, index, data, bottomOfAllView);
        int layoutX = 0;

        int groupSize = dataList.size();
        // Columns step by this width plus the horizontal gap, whatever each child's real width is;
        // with w = 300 and a gap of 10, the third column starts at x = 620.
        int w = postEditorLayout.getColumnWidthInGroup(groupSize);
        int groupHeight = 0;

        for(int i = 0; i < groupSize; i++){
            PostEditorViewData groupData = postEditorLayout.getChildViewBucket().getChildViewDataAt(index + i);
            // Hidden members still take a column slot, and add to the row height when their size
            // is known.
            if(groupData.isVisibleInEditor()){

                View groupView = groupData.getView();
                if(!PostEditorValidator.isEditorLayoutParams(groupView))
                    continue;

                LayoutParams params = (LayoutParams) groupView.getLayoutParams();
                Rect margin = new Rect();
                margin.set(params.leftMargin, params.topMargin, params.rightMargin, params.bottomMargin);

                int width = withAnimation ? params.getDestWidth() : groupView.getMeasuredWidth();
                int height = withAnimation ? params.getDestHeight() : groupView.getMeasuredHeight();

                int left = margin.left + layoutX;
                int top  = bottomOfAllView + margin.top;
                int right = left + width;
                int bottom  = top + height;
                if(withAnimation){
                    params.setDestRect(left, top, right, bottom);

                }else{

                    groupView.layout(left, top, right, bottom);
                    params.setSourceRect(left, top, right, bottom);
                    // The stored rect includes the margins and starts at the column's x, not at
                    // the view's own left edge.
                    groupData.setViewRect(layoutX, bottomOfAllView, layoutX + width + margin.left + margin.right, bottomOfAllView + height + margin.top + margin.bottom);
                }
                // Row height is the tallest member including margins; members of 200 px with 10 px
                // margins above and below (220 total) and 180 px give a 220 px row.
                int bottomSpace = height + margin.top + margin.bottom;
                if(groupHeight < bottomSpace)
                    groupHeight = bottomSpace;
            }else{
                // With no known size, the member becomes a zero-size rect at the cursor and adds
                // no height.
                if(!groupData.hasViewSize()){
                    groupData.setViewRect(0, bottomOfAllView, 0, bottomOfAllView);
                }else {
                    if(!withAnimation)
                        groupData.setViewRect(layoutX, bottomOfAllView, layoutX + groupData.getViewWidth(), bottomOfAllView + groupData.getViewHeight());
                    if(groupHeight < groupData.getViewHeight())
                        groupHeight = groupData.getViewHeight();
                }

            }

            layoutX += w + postEditorLayout.getGapGroupHorizontal();
        }

        // Points index at the group's last member, so the outer loop's increment skips every
        // member already placed.
        index = index + groupSize - 1;
        bottomOfAllView += groupHeight;


    }

    private void layoutSingleView(PostEditorViewData data, View view, LayoutParams layoutParams) {
        if(postEditorLayout == null)
            return;

        bottomOfAllView = PostEditorChildMeasurer.getHeightAddedGap(postEditorLayout, index, data, bottomOfAllView);

        // Items that are not visible, or have no editor LayoutParams, are not laid out but may
        // still reserve space below.
        if(data.isVisibleInEditor() && layoutParams != null){

            Rect margin = new Rect();
            margin.set(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);

            int width = withAnimation ? layoutParams.getDestWidth() : view.getMeasuredWidth();
            int height = withAnimation ? layoutParams.getDestHeight() : view.getMeasuredHeight();
            Rect rect = findViewPosition(layoutParams, margin, width, height);

            int left = rect.left;
            int top = rect.top;
            int right = rect.right;
            int bottom = rect.bottom;
            if(withAnimation){
                layoutParams.setDestRect(left, top, right, bottom);
            }else{
                view.layout(left, top, right, bottom);
                layoutParams.setSourceRect(left, top, right, bottom);
                // The stored rect spans the margins and starts at the cursor before the top
                // margin.
                data.setViewRect(left - margin.left, bottomOfAllView, left + width + margin.right, bottomOfAllView + height + margin.top + margin.bottom);
            }
            int bottomSpace = height + margin.top + margin.bottom;
            bottomOfAllView += bottomSpace;

        }else{
            if(!data.hasViewSize()){
                data.setViewRect(0, bottomOfAllView, 0, bottomOfAllView);
            }else {
                // Keeps the known left edge and width and only moves the rect to the current
                // cursor.
                if(!withAnimation)
                    data.setViewRect(data.getViewRect().left, bottomOfAllView, data.getViewRect().left + data.getViewWidth(), bottomOfAllView + data.getViewHeight());

                // A hidden item of known size still reserves its height; an unsized one reserves
                // nothing.
                bottomOfAllView += data.getViewHeight();
            }

        }
    }

    /**
     * Picks x from gravity and sets the top at cursor plus top margin; centering ignores the
     * margins, so a 600 px view in a 1080 px layout gets l = 240 and r = 840.
     */
    private Rect findViewPosition(LayoutParams params, Rect margin, int w, int h){
        int gravity = findGravity(params);

        int l, r;
        if(gravity == Gravity.CENTER){
            // intValue truncates the fractional half-pixel.
            l = Float.valueOf(postEditorLayout.getMeasuredWidth() * 0.5f - w * 0.5f).intValue();
            r = w + l;
        }else if(gravity == Gravity.RIGHT){
            r = postEditorLayout.getMeasuredWidth() - margin.right;
            l = r - w;
        }else{
            l = margin.left;
            r = w + l;
        }
        int t = bottomOfAllView + margin.top;
        Rect rect = new Rect(l, t, r, t + h);

        return rect;
    }

    private int findGravity(LayoutParams params){
        if(params == null)
            return Gravity.LEFT;

        // Compared by equality, so only these exact constants count as centered; combined flags
        // such as CENTER_HORIZONTAL | TOP fall through to LEFT.
        if(params.gravity == Gravity.CENTER || params.gravity == Gravity.CENTER_HORIZONTAL || params.gravity == Gravity.CENTER_VERTICAL)
            return Gravity.CENTER;
        if(params.gravity == Gravity.RIGHT)
            return Gravity.RIGHT;
        return Gravity.LEFT;
    }

    private void focusForEditText(){
        // Drops the reference unless it is an attached EditText that still has focus.
        if(postEditorLayout == null || focusedEditText == null || !(focusedEditText instanceof EditText) || focusedEditText.getParent() == null || !focusedEditText.isFocused()){
            focusedEditText = null;
            return;
        }

        // In drag mode the reference is kept but no scroll happens.
        if(postEditorLayout.isDragMode())
            return;

        EditText editText = (EditText) focusedEditText;
        // Without a text layout the caret position cannot be found; the reference is kept for a
        // later pass.
        if(editText.getLayout() == null)
            return;

        // Scrolls the layout so the selection end stays visible.
        int end = editText.getSelectionEnd();
        PostEditorEditText.scrollForEditText(postEditorLayout, editText, end);

    }

    /**
     * Resets only the pass counters; gaps and the focused view survive.
     */
    public void clear() {
        childCount = 0;
        bottomOfAllView = 0;
        index = 0;
    }

    public void clearFocusedEditText() {
        focusedEditText = null;
    }

    public int getGapGroupHorizontal() {
        return gapGroupHorizontal;
    }

    public int getGapGroupVertical() {
        return gapGroupVertical;
    }

    public int getGapSingleVertical() {
        return gapSingleVertical;
    }

    /**
     * After this call, every null check on postEditorLayout makes the updater do nothing.
     */
    public void onDestroy() {
        postEditorLayout = null;
        focusedEditText = null;
    }

    public void setFocusedEditText(View focusedEditText) {
        this.focusedEditText = focusedEditText;
    }

    /**
     * Parameter order (single vertical, group vertical, group horizontal) differs from the field
     * order, so callers must pass values in this order.
     */
    public void setGaps(int gapSingleVertical, int gapGroupVertical, int gapGroupHorizontal){
        this.gapSingleVertical = gapSingleVertical;
        this.gapGroupVertical = gapGroupVertical;
        this.gapGroupHorizontal = gapGroupHorizontal;
    }
}
