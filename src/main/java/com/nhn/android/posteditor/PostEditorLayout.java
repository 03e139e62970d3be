/*
 * Hosts the editor's child views and delegates measuring, layout, scrolling, gestures, drag and
 * drop, animation and visibility tracking to helper objects built in init(). Each child is
 * described by a PostEditorViewData entry in a bucket that is kept alongside the ViewGroup's own
 * children. onMeasure and onLayout go through doMeasure and doLayout to the measurer and the
 * layout updater, and then to the scroller or the visibility controller. Touch events reach the
 * scroller first and then the gesture detector. onDestroy nulls the helpers, so the delegating
 * methods check for null and fall back to a default or do nothing.
 */
package com.nhn.android.posteditor;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import com.nhn.android.posteditor.animation.PostEditorAnimatedUpdater;
import com.nhn.android.posteditor.childview.PostEditorChildViewBucket;
import com.nhn.android.posteditor.dragdrop.PostEditorDragDropController;
import com.nhn.android.posteditor.dragdrop.PostEditorDragDropListener;
import com.nhn.android.posteditor.dragdrop.PostEditorDragModeListener;
import com.nhn.android.posteditor.guesture.PostEditorClickOnEmptyAreaListener;
import com.nhn.android.posteditor.guesture.PostEditorGestureDetector;
import com.nhn.android.posteditor.rich.PostEditorRichController;
import com.nhn.android.posteditor.util.PostEditorImageUtils;
import com.nhn.android.posteditor.visible.PostEditorVisibleViewController;

import java.util.Iterator;
import java.util.List;

public class PostEditorLayout extends ViewGroup {

    /**
     * Static, so one counter serves every instance; onDestroy resets it to 0.
     */
    public static int childId = 0;

    /**
     * Backing counter for generateGroupId; static, so it is shared across instances and reset to 0
     * by onDestroy.
     */
    private static int childGroupId = 0;

    /**
     * Per-child settings read by the editor's helpers: target size, gravity, id, group membership,
     * drag flags, and the source and destination rectangles used for animated moves.
     */
    public static class LayoutParams extends MarginLayoutParams {

        private int destHeight;
        private int destWidth;
        public int gravity = Gravity.LEFT;
        private int id = 0;
        /**
         * The default of -1 marks a child that belongs to no group (see isSingle).
         */
        private int groupId = -1; // 그룹 아이디
        private boolean allowGroup = false; // 그룹 가능 여부
        private boolean allowDrag = true; // 드래그 가능 여부
        private boolean allowDragOverred = true; // 드래그 시 Overred 효과 가능 여부

        // animation시 사용할 소스 & 타켓 좌표
        private Rect sourceRect = new Rect();
        private Rect destRect = new Rect();

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);

            init();
        }

        public LayoutParams(int width, int height) {
            super(width, height);

            init();
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);

            init();
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);

            init();
        }

        /**
         * Rect.set copies the four coordinates, so later changes to rc do not affect sourceRect.
         */
        public void setSourceRect(Rect rc) {
            sourceRect.set(rc);
        }

        public void setDestRect(int left, int top, int right, int bottom) {
            destRect.set(left, top, right, bottom);
        }
        
        public void setSourceRect(int left, int top, int right, int bottom) {
            sourceRect.set(left, top, right, bottom);
        }
        
        private void init() {
        }

        public int getDestHeight() {
            return destHeight;
        }

        /**
         * Returns the live Rect rather than a copy, so a caller that edits it changes these params
         * directly.
         */
        public Rect getDestRect() {
            return destRect;
        }

        public int getDestWidth() {
            return destWidth;
        }

        public int getGroupId() {
            return groupId;
        }

        public int getId() {
            return id;
        }

        public Rect getSourceRect() {
            return sourceRect;
        }

        public boolean isAllowDrag() {
            return allowDrag;
        }

        public boolean isAllowDragOverred() {
            return allowDragOverred;
        }

        public boolean isAllowGroup() {
            return allowGroup;
        }

        /**
         * A sentinel of -1 is needed because generateGroupId hands out 0 as a real id; a child
         * with groupId 0 is grouped and returns false.
         */
        public boolean isSingle() {
            return (groupId == -1);
        }

        public void setAllowDrag(boolean allowDrag) {
            this.allowDrag = allowDrag;
        }

        public void setAllowDragOverred(boolean allowDragOverred) {
            this.allowDragOverred = allowDragOverred;
        }

        public void setAllowGroup(boolean allowGroup) {
            this.allowGroup = allowGroup;
        }

        public void setDestHeight(int destHeight) {
            this.destHeight = destHeight;
        }

        public void setDestWidth(int destWidth) {
            this.destWidth = destWidth;
        }

        public void setGroupId(int groupId) {
            this.groupId = groupId;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    private PostEditorAnimatedUpdater animatedUpdater;

    private PostEditorChildLayoutUpdater childLayoutUpdater;

    private PostEditorChildMeasurer childMeasurer;

    /**
     * Created with the field rather than in init(), and onDestroy clears it but never nulls it, so
     * the bucket methods still work after destroy.
     */
    private PostEditorChildViewBucket childViewBucket = new PostEditorChildViewBucket();

    private PostEditorDragDropController dragDropController;

    private PostEditorGestureDetector gestureDetector;

    private View headerView;

    // 자식 레이아웃 마진 탑
    private int marginTop = 75;

    /**
     * Stays STACK until init(asyncMode, renderMode, sizeCompute) is called.
     */
    private PostEditorRenderMode renderMode = PostEditorRenderMode.STACK;

    private PostEditorScroller scroller;

    // 컨텐츠 이벤트 리스너
    private PostEditorLayoutListener layoutListener;

    // HEADER & FOOTER 영역 계산기
    private PostEditorSizeCompute sizeCompute;

    // 뷰 가시성 영역
    private int visibleViewEndIndex = 0;

    // 가시성 제어기
    private PostEditorVisibleViewController visibleViewController;

    // 가시성 영역
    private int visibleViewStartIndex = 0;

    // 윈도 높이
    private int windowHeight = 0;

    /**
     * Post-increment: the first call returns 0, the next returns 1, and so on until onDestroy
     * resets the counter.
     */
    public static int generateGroupId() {
        return childGroupId++;
    }

    public PostEditorLayout(Context context) {
        super(context);

        init();
    }

    public PostEditorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public PostEditorLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    /**
     * The order matters: the drag-drop controller must exist before the gesture detector, which is
     * built around that controller's gesture listener.
     */
    private void init() {

        windowHeight = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
            .getDefaultDisplay().getHeight();

        scroller = new PostEditorScroller(this);
        
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // After onDestroy the detector is null and clicks are ignored.
                if (gestureDetector == null) {
                    return;
                }

                gestureDetector.onClickEditor();
            }
        });

        // Cached image files are deleted both when the layout is created and again in onDestroy.
        PostEditorImageUtils.deleteCachedImageFiles(getContext());

        marginTop = getResources().getDimensionPixelSize(R.dimen.post_editor_margin_top);

        childLayoutUpdater = new PostEditorChildLayoutUpdater(this);
        childMeasurer = new PostEditorChildMeasurer(this);

        dragDropController = new PostEditorDragDropController(this);
        // This listener stops scrolling while a drag is active and turns it back on at drop.
        dragDropController.addDragDropListener(getDragDropListener());

        gestureDetector = new PostEditorGestureDetector(this, dragDropController.getGestureListener());

        animatedUpdater = new PostEditorAnimatedUpdater(this);

        visibleViewController = new PostEditorVisibleViewController(this);
    }

    /**
     * Tears the layout down. Because the id counters are static, resetting them affects all
     * instances. After this runs, the guarded methods return defaults.
     */
    public void onDestroy() {

        // Id카운트 초기화
        PostEditorLayout.childId = 0;
        PostEditorLayout.childGroupId = 0;

        // 레이아웃 해제
        childViewBucket.clear();
        layoutListener = null;

        if (visibleViewController != null) {
            visibleViewController.onDestroy();
            visibleViewController = null;
        }

        if (childMeasurer != null) {
            childMeasurer.onDestroy();
            childMeasurer = null;
        }

        if (childLayoutUpdater != null) {
            childLayoutUpdater.onDestroy();
            childLayoutUpdater = null;
        }

        if (gestureDetector != null) {
            gestureDetector.onDestroy();
            gestureDetector = null;
        }

        if (dragDropController != null) {
            dragDropController.onDestroy();
            dragDropController = null;
        }

        if (animatedUpdater != null) {
            animatedUpdater.onDestroy();
            animatedUpdater = null;
        }

        if (scroller != null) {
            scroller.onDestroy();
            scroller = null;
        }

        // Static call, so the rich controller's state is released for the whole process, not only
        // for this layout.
        PostEditorRichController.onDestroy();

        PostEditorImageUtils.deleteCachedImageFiles(getContext());
    }

    /**
     * These overloads only record views and data in the bucket; none of them attaches a view to
     * this ViewGroup.
     */
    private void addInBucket(View child) {
        childViewBucket.add(child);
    }

    private PostEditorViewData addInBucket(View child, int index) {
        return childViewBucket.add(child, index);
    }

    private void addInBucket(View child, PostEditorViewData childData) {
        childViewBucket.add(child, childData);
    }

    private void addInBucket(View child, int index, PostEditorViewData childData) {
        childViewBucket.add(child, index, childData);
    }

    private void addInBucket(PostEditorViewData childData) {
        childViewBucket.add(childData);
    }

    private void addInBucket(PostEditorViewData childData, int index) {
        childViewBucket.add(childData, index);
    }

    /**
     * Unlike the data overloads below, this does not check for null.
     */
    public void add(View child) {
        addInBucket(child);
    }

    public void add(View child, int index) {
        addInBucket(child, index);
    }

    public void add(View child, PostEditorViewData childData) {
        // A null childData is silently dropped here. The (View, int, data) and (data, int)
        // overloads have no such check.
        if (childData == null) {
            return;
        }

        addInBucket(child, childData);
    }

    public void add(PostEditorViewData childData) {
        if (childData == null) {
            return;
        }

        addInBucket(childData);
    }

    public void add(View child, int index, PostEditorViewData childData) {
        addInBucket(child, index, childData);
    }

    public void add(PostEditorViewData childData, int index) {
        addInBucket(childData, index);
    }

    /**
     * Widens ViewGroup's protected addViewInLayout to public. When preventRequestLayout is true,
     * the child is attached without triggering a layout pass.
     */
    @Override
    public boolean addViewInLayout(View child, int index, android.view.ViewGroup.LayoutParams params,
        boolean preventRequestLayout) {

        return super.addViewInLayout(child, index, params, preventRequestLayout);
    }

    /**
     * ViewPostEditorData가 포함하고 있는 View를 삭제한다
     * 
     * @param childData
     */
    public void remove(PostEditorViewData childData) {

        // The view is read before the bucket entry is removed. A null view means the data existed
        // only in the bucket, so there is nothing to detach.
        View childView = childData.getView();
        childViewBucket.remove(childData);

        if (childView != null) {
            super.removeView(childView);
        }
    }

    public void remove(View child) {

        childViewBucket.remove(child);
        super.removeView(child);
    }

    /**
     * Indices are ViewGroup child positions, header view included, not bucket positions: start 2
     * with count 3 removes the bucket entries for children 2, 3 and 4. Any Throwable stops the
     * loop quietly, so the caller's removeViews still runs.
     */
    private void removeChildViewBucketRange(int start, int count) {
        try {
            for (int i = start; i < (start + count); i++) {
                childViewBucket.remove(super.getChildAt(i));
            }
        } catch (Throwable e) {
            // none.
        }
    }

    /**
     * The bucket entries are removed first, because after removeViews the same indices would point
     * at different views.
     */
    public void remove(int start, int count) {

        removeChildViewBucketRange(start, count);
        super.removeViews(start, count);
    }

    public void removeAll() {

        childViewBucket.clear();
        super.removeAllViews();
    }

    /**
     * Counts bucket entries, so it can differ from getChildCount; for example, the header view is
     * added with addViewInLayout and never enters the bucket.
     */
    public int getChildCountInEditor() {
        return childViewBucket.getSize();
    }

    public int getChildViewTypeCountInEditor(Class<?> clz) {
        return childViewBucket.getSizeOfViewType(clz);
    }

    public View getChildAtInEditor(int index) {
        return childViewBucket.getChildAt(index);
    }

    public int indexInEditorOf(View child) {
        return childViewBucket.indexOf(child);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        doLayout();
    }

    /**
     * Does nothing once the layout updater is destroyed. After positions are updated, the scroller
     * either jumps to the end or refreshes its position; the visibility controller is run directly
     * only when there is no scroller.
     */
    private void doLayout() {

        if (childLayoutUpdater == null) {
            return;
        }

        childLayoutUpdater.updateLayout();

        if (scroller != null) {
            // The flag is set through setScrollToEnd.
            if (scroller.isScrollToEnd()) {
                scroller.scrollEnd();
            } else {
                scroller.scrollPositionRefresh();
            }
        } else if (visibleViewController != null) {
            visibleViewController.computeVisibleViews();
        }
    }

    public void setScrollToEnd(boolean isEnd) {
        if (scroller == null) {
            return;
        }
        scroller.setScrollToEnd(isEnd);
    }

    /**
     * super.onMeasure supplies the width; doMeasure then replaces the height.
     */
    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        doMeasure();
    }

    private void doMeasure() {

        if (childMeasurer == null) {
            return;
        }

        childMeasurer.measure();

        // The height comes from the measured content and depends on drag mode; heightMeasureSpec
        // plays no part in it.
        setMeasuredDimension(getMeasuredWidth(), childMeasurer.getContentHeight(isDragMode()));
    }

    /**
     * Runs the measure and layout steps at once, without going through requestLayout. The width is
     * whatever was measured last.
     */
    public void requestLayoutLite() {
        doMeasure();
        doLayout();
    }

    public int getContentHeight() {

        // After onDestroy, this falls back to the last measured height.
        if (childMeasurer == null) {
            return getMeasuredHeight();
        }

        return childMeasurer.getContentHeight();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        return super.onTouchEvent(ev);
    }

    /**
     * The scroller sees every event, whatever happens next. If the gesture detector consumes an
     * event, it is not passed on to the children.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if (scroller != null) {
            scroller.dispatchTouchEvent(ev);
        }

        if (gestureDetector != null && gestureDetector.onTouchEvent(ev)) {
            return true;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();

        if (scroller != null) {
            // Steps any scroll the scroller is running, after the base class has done its own
            // update.
            scroller.computeScroll();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Listeners are notified in a fixed order: scroller, then gesture detector, then
        // visibility controller.
        super.onScrollChanged(l, t, oldl, oldt);

        if (scroller != null) {
            scroller.onScrollChanged();
        }

        if (gestureDetector != null) {
            gestureDetector.onScrollChanged();
        }

        if (visibleViewController != null) {
            visibleViewController.onScrollChanged();
        }
    }

    public void addDragModeListener(PostEditorDragModeListener listener) {
        if (dragDropController == null) {
            return;
        }

        dragDropController.addDragModeListener(listener);
    }

    /**
     * Drag start disables scrolling and drop enables it again; events while dragging are ignored.
     * The scroller null checks cover drags that end after onDestroy.
     */
    private PostEditorDragDropListener getDragDropListener() {

        return new PostEditorDragDropListener() {

            @Override
            public void onDrop(View draggingView, MotionEvent ev, float scaleRate) {

                if (scroller != null) {
                    scroller.enableScroll();
                }
            }

            @Override
            public void onDragStart(View draggingView, float x, float y, boolean isDragModeStart, float scaleRate) {
                if (scroller != null) {
                    scroller.disableScroll();
                }
            }

            @Override
            public void onDragging(View draggingView, MotionEvent ev, boolean isDragModeStart, float scaleRate) {
                // none.
            }
        };
    }

    /**
     * Returns 0 until init(asyncMode, renderMode, sizeCompute) supplies a size computer.
     */
    public int getHeaderHeight() {
        if (sizeCompute == null) {
            return 0;
        }
        return sizeCompute.computeHeaderHeight();
    }

    public int getFooterHeight() {
        if (sizeCompute == null) {
            return 0;
        }
        return sizeCompute.computeFooterHeight();
    }

    public List<PostEditorViewData> getChildDataList() {
        return childViewBucket.getList();
    }

    public Iterator<PostEditorViewData> getChildDataIterator() {
        return childViewBucket.getIterator();
    }

    /**
     * Also false after onDestroy. doMeasure uses it to choose how the content height is computed.
     */
    public boolean isDragMode() {
        return (dragDropController != null && dragDropController.isDragMode());
    }

    public void snapGesturePoint() {
        if (gestureDetector == null) {
            return;
        }
        gestureDetector.snapGesturePoint();
    }

    public void addClickOnEmptyAreaListeners(PostEditorClickOnEmptyAreaListener clickListener) {
        if (gestureDetector == null) {
            return;
        }

        gestureDetector.addClickOnEmptyAreaListeners(clickListener);
    }

    /**
     * 좌표애니매이션을 적용하며 레이아웃을 갱신한다 triggerView : 애니메이션 작동시킬 뷰
     * 
     * @param triggerView
     * @param animationType2 애니메이션 종류
     */
    public void requestLayoutWithAnimation(View triggerView, int animationType2) {

        // All three helpers are needed, so after onDestroy this does nothing.
        if (childMeasurer == null || childLayoutUpdater == null || animatedUpdater == null) {
            return;
        }

        // 애니메이션을 적용하기 위해 자식의 크기 정보를 갱신한다
        childMeasurer.measure(true);
        childLayoutUpdater.updateLayout(true);

        // animatedUpdater가 자식을 직접 레이아웃한다
        animatedUpdater.playAnimation(triggerView, animationType2);
    }

    public boolean isAnimatingLayout() {
        if (animatedUpdater == null) {
            return false;
        }

        return animatedUpdater.isAnimatingLayout();
    }

    public boolean isAnimatingDropLayout() {
        if (dragDropController == null) {
            return false;
        }

        return dragDropController.isDropAnimation();
    }

    /**
     * For example, a top margin of 40 and a header of 120 give 160. After onDestroy the margin is
     * left out and only the header height is returned.
     */
    public int getInitialLayoutY() {
        if (childLayoutUpdater == null) {
            return getHeaderHeight();
        }

        return marginTop + getHeaderHeight();
    }

    public int getGapGroupVertical() {
        if (childLayoutUpdater == null) {
            return 0;
        }

        return childLayoutUpdater.getGapGroupVertical();
    }

    public int getGapSingleVertical() {
        if (childLayoutUpdater == null) {
            return 0;
        }

        return childLayoutUpdater.getGapSingleVertical();
    }

    public int getGapGroupHorizontal() {
        if (childLayoutUpdater == null) {
            return 0;
        }

        return childLayoutUpdater.getGapGroupHorizontal();
    }

    /**
     * Splits the width among itemCount columns with gaps between them. Width 1000, 3 items and a
     * gap of 20 give (1000 - 40) / 3 = 320, using integer division. Zero items returns the full
     * width, which avoids dividing by zero.
     */
    public int getColumnWidthInGroup(int itemCount) {
        if (itemCount == 0) {
            return getMeasuredWidth();
        }

        return ((getMeasuredWidth() - ((itemCount - 1) * getGapGroupHorizontal())) / itemCount);
    }

    public void setGaps(int gVertical, int sVertical, int gHorizontal) {
        if (childLayoutUpdater == null) {
            return;
        }

        childLayoutUpdater.setGaps(gVertical, sVertical, gHorizontal);
    }

    /**
     * Returns 0.0 once the controller is gone.
     */
    public float getDragScaleRate() {
        if (dragDropController == null) {
            return 0.0f;
        }

        return dragDropController.getScaleRate();
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public void scrollBy(int x, int y) {
        super.scrollBy(x, y);
    }

    public boolean isScrolling() {
        return (scroller != null && scroller.isScrolling());
    }

    public boolean isDragView(View child) {
        return (dragDropController != null && dragDropController.isDragView(child));
    }

    /**
     * Works only when this view's own params are MarginLayoutParams. No layout is requested, so
     * the margins take effect at the next layout pass.
     */
    public void setMargin(int left, int top, int right, int bottom) {
        if (getLayoutParams() == null || !(getLayoutParams() instanceof MarginLayoutParams)) {
            return;
        }

        ((MarginLayoutParams)getLayoutParams()).setMargins(left, top, right, bottom);
    }

    public void onCompleteLayouting() {
        if (layoutListener == null) {
            return;
        }

        layoutListener.onCompleteLayouting();
    }

    @Override
    public View focusSearch(View focused, int direction) {
        // Any Throwable from the focus search is swallowed, and null is returned, meaning no next
        // focus.
        try {
            // Cursor control exception
            return super.focusSearch(focused, direction);
        } catch (Throwable t) {
            return null;
        }
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        // On any Throwable, this reports that the event was not populated.
        try {
            return super.dispatchPopulateAccessibilityEvent(event);
        } catch (Throwable t) {
            return false;
        }
    }

    @Override
    public void clearChildFocus(View child) {
        // Any Throwable raised while clearing the child's focus is swallowed.
        try {
            super.clearChildFocus(child);
        } catch (Throwable t) {
            // none.
        }
    }

    /**
     * The caller's lp is modified so the header can never be dragged, show the drag-over effect or
     * join a group. It is attached at child index 0 without a layout request and without a bucket
     * entry; lp must not be null.
     */
    public void setHeaderView(View headerView, LayoutParams lp) {
        this.headerView = headerView;

        lp.allowDrag = false;
        lp.allowDragOverred = false;
        lp.allowGroup = false;

        addViewInLayout(this.headerView, 0, lp);
    }

    public void clearHeaderView() {
        // removeViewInLayout skips the layout request, so one is made explicitly below.
        removeViewInLayout(headerView);
        headerView = null;

        requestLayout();
    }

    public PostEditorAnimatedUpdater getAnimatedUpdater() {
        return animatedUpdater;
    }
    
    public PostEditorChildLayoutUpdater getChildLayoutUpdater() {
        return childLayoutUpdater;
    }

    public PostEditorChildViewBucket getChildViewBucket() {
        return childViewBucket;
    }

    public PostEditorDragDropController getDragDropController() {
        return dragDropController;
    }

    public View getHeaderView() {
        return headerView;
    }
    public PostEditorRenderMode getRenderMode() {
        return renderMode;
    }

    public PostEditorScroller getScroller() {
        return scroller;
    }

    public PostEditorVisibleViewController getVisibleViewController() {
        return visibleViewController;
    }

    public int getVisibleViewEndIndex() {
        return visibleViewEndIndex;
    }

    public int getVisibleViewStartIndex() {
        return visibleViewStartIndex;
    }

    public int getWindowHeight() {
        return windowHeight;
    }

    /**
     * Stores the render mode and the size computer that getHeaderHeight and getFooterHeight rely
     * on; asyncMode is not stored.
     */
    public void init(boolean asyncMode, PostEditorRenderMode renderMode, PostEditorSizeCompute sizeCompute) {
        this.renderMode = renderMode;
        this.sizeCompute = sizeCompute;
    }

    public void setLayoutListener(PostEditorLayoutListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }

    public void setVisibleViewEndIndex(int visibleViewEndIndex) {
        this.visibleViewEndIndex = visibleViewEndIndex;
    }
}
