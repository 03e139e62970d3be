/*
 * Walks the editor's child view data in order, measures each child or group, and adds up a total
 * content height with vertical gaps between neighbours. measure() resets state, measures the
 * header, and then handles each entry as either a single view or a group laid out in equal
 * columns. The index field is shared between the outer loop and the group helpers: a group
 * advances it past its members, and getHeightAddedGap uses it to find the previous entry. With
 * animation on, helpers keep each view at its old measured size and store the new size in the
 * layout params' dest width and height; otherwise they measure at the final size.
 */
package com.nhn.android.posteditor;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.posteditor.childview.PostEditorChildMeasure;
import com.nhn.android.posteditor.util.PostEditorValidator;

import java.util.List;

public class PostEditorChildMeasurer {
    /**
     * Set to null by onDestroy, after which every instance method returns early or reports the
     * last height.
     */
    private PostEditorLayout postEditorLayout;

    /**
     * The outer loop and the group helpers both advance this, so a group of three moves it by two
     * extra steps and the loop resumes after the group.
     */
    private int index;              // measure 할때만 유지됨.
    /**
     * Running total of child heights, margins and gaps; reset by clear() at the start of each
     * measure pass.
     */
    private int contentHeight;      // measure 할때마다 계산됨.
    /**
     * Chooses between storing target sizes as dest width/height (true) and measuring views at
     * their final size (false).
     */
    private boolean withAnimation;

    public PostEditorChildMeasurer(PostEditorLayout postEditorLayout) {

        this.postEditorLayout = postEditorLayout;
    }

    /**
     * Runs the editor hook first, then the normal Android measure; a null child does nothing.
     */
    public static void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {

        if (null == child) {

            return;
        }

        //공통 메소드.
        PostEditorChildMeasurer.measureInEditor(child, parentWidthMeasureSpec, parentHeightMeasureSpec);

        // Any Throwable from the child's measure is swallowed, so a failing child keeps whatever
        // measured size it had before.
        try {

            child.measure(parentWidthMeasureSpec, parentHeightMeasureSpec);

        } catch (Throwable ignore) {}
    }

    public static void measureInEditor(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {

        if (null == child || !(child instanceof PostEditorChildMeasure)) {

            return;
        }

        ((PostEditorChildMeasure) child).onMeasureInEditor(parentWidthMeasureSpec, parentHeightMeasureSpec);
    }

    /**
     * Returns height plus the vertical gap that goes above the entry at index, based on the entry
     * before it.
     */
    public static int getHeightAddedGap(PostEditorLayout p, int index, PostEditorViewData vd, int height) {

        // Entries at or before the visible start, and at or past the visible end, get no gap.
        if (index <= p.getVisibleViewStartIndex()
                || index >= p.getVisibleViewEndIndex()) {

            return height;
        }

        PostEditorViewData prev = p.getChildViewBucket().getChildViewDataAt(index - 1);

        if (vd != null && prev != null) {

            // No gap when vd's class is the same as or a superclass of prev's class and both
            // entries opt out of the gap.
            if ((vd.getClass().isAssignableFrom(prev.getClass()))
                    && vd.isNoGapHeightWithEqualViewData()
                    && prev.isNoGapHeightWithEqualViewData()) {

                return height;
            }

            boolean allowGroup = vd.isAllowGroup() && prev.isAllowGroup();
            boolean supplyGroupGap = vd.isSupplyGroupGapHeight() && prev.isSupplyGroupGapHeight();

            // The group gap is used when both entries allow grouping or both supply the group gap;
            // for example, a single text entry after a grouped image gets the single gap.
            height += (!allowGroup && !supplyGroupGap) ? p.getGapSingleVertical() : p.getGapGroupVertical();
        } else {

            // If either view data is missing, the single gap is used.
            height += p.getGapSingleVertical();
        }

        return height;
    }

    ////

    public void measure() {

        measure(false);
    }

    /**
     * Call order per pass: clear, store the animation flag, set the visible end, measure the
     * header, then measure each entry so contentHeight grows top to bottom.
     */
    public void measure(boolean withAnimation) {

        clear();

        if (null == postEditorLayout) {

            return;
        }

        this.withAnimation = withAnimation;
        int count = postEditorLayout.getChildCountInEditor();// count는 그룹썸네일 합계 추가전 에디터 갯수
        // Setting the end to the full count lets getHeightAddedGap add gaps all the way down to
        // the last entry.
        postEditorLayout.setVisibleViewEndIndex(count);

        measureHeaderView();

        for (index = 0; index < count; index++) {

            PostEditorViewData vd = postEditorLayout.getChildViewBucket().getChildViewDataAt(index);
            View v = vd.getView();
            PostEditorLayout.LayoutParams lp = null;

            // A visible entry without editor layout params is skipped and adds nothing to the
            // height.
            if (vd.isVisibleInEditor() && !PostEditorValidator.isEditorLayoutParams(v)) {

                continue;
            }

            // Grouping and drag flags are copied from the layout params on every pass, so later
            // changes to the params take effect.
            if (null != v) {

                lp = (PostEditorLayout.LayoutParams) v.getLayoutParams();
                vd.setAllowGroup(lp.isAllowGroup());
                vd.setAllowDrag(lp.isAllowDrag());
                vd.setAllowDragOverred(lp.isAllowDragOverred());
            }

            if (vd.isSingle()) {

                measureSingleChildView(vd, v, lp);

            } else {

                measureGroupChildViews(vd, v, lp);
            }
        }
    }

    private void measureHeaderView() {

        if (null == postEditorLayout || null == postEditorLayout.getHeaderView()) {

            return;
        }

        measureChildViewStandard(postEditorLayout.getHeaderView());
    }

    private void measureGroupChildViews(PostEditorViewData vd, View v, PostEditorLayout.LayoutParams lp) {

        if (null == postEditorLayout) {

            return;
        }

        List<PostEditorViewData> group = postEditorLayout.getChildViewBucket().getGroupById(vd.getGroupId());

        // A group with no members, or only one, is removed; the entry gets group id -1 and is
        // measured as a single view.
        if (null == group || group.isEmpty() || 1 == group.size()) {

            //0일경우는 북킹이 험! 1일경우는 일단 아! 머야? 빨리 지워!
            postEditorLayout.getChildViewBucket().removeGroup(vd.getGroupId());
            vd.setGroupId(-1);

            //싱글로 처리해 버리거나.
            measureSingleChildView(vd, v, lp);
            return;
        }

        //이전 뷰와의 간격을 더해주기.
        contentHeight = PostEditorChildMeasurer.getHeightAddedGap(postEditorLayout, index, vd, contentHeight);

        // Each member takes one column, so the column width depends on the member count.
        int column = group.size();
        int columnWidth = postEditorLayout.getColumnWidthInGroup(column);

        // All members are brought to the shortest member's height, and that height is added once
        // for the whole row.
        int groupHeight = findGroupMinHeight(group, columnWidth);

        //group height 보다 큰 이미지는 강제로 사이즈를 그룹 높이에 맞게 줄여주기.
        measureGroupChildViewsForce(group, groupHeight);

        contentHeight += groupHeight;
    }

    //그룹내 이미지 뷰들 중에서 높이가 가장 작은 높이값만 반환한다.
    private int findGroupMinHeight(List<PostEditorViewData> group, int columnWidth) {

        // Zero means no height found yet; the result stays 0 if no member gives a usable height.
        int minHeight = 0;
        int tempIndex = 0;

        for (PostEditorViewData start : group) {

            // Every member after the first advances the shared index, so the outer measure loop
            // skips the rest of the group.
            if (tempIndex > 0) {

                index++; // 추가된 그룹 뷰덜 만큼 전체 index 도 증가.
            }

            tempIndex++;

            if (!start.isNeedMeasure()) {

                // Members that need no measuring use their stored height; a stored height of 0 is
                // ignored.
                if (0 == start.getViewHeight() || (0 != minHeight && minHeight < start.getViewHeight())) {

                    continue;
                }

                minHeight = start.getViewHeight();
                continue;
            }

            //height 만 구한다.

            View v = start.getView();

            if (!PostEditorValidator.isEditorLayoutParams(v)) {

                continue;
            }

            PostEditorLayout.LayoutParams lp = (PostEditorLayout.LayoutParams) v.getLayoutParams();

            Rect padding = new Rect();
            padding.set(lp.leftMargin, lp.topMargin, lp.rightMargin, lp.bottomMargin);

            // The member's content width is the column width minus its left and right margins; a
            // member with no room left is skipped.
            int layoutWidth = columnWidth - (padding.left + padding.right);

            if (layoutWidth <= 0) {

                continue;
            }

            // width 를 기준으로 전체 비율을 구함.
            measureChildViewInGroup(start, v, columnWidth);

            int layoutHeight;

            if (withAnimation) {

                // Height is scaled to keep the aspect ratio; for example, a 400x300 size in a
                // 200-wide column gives 150.
                layoutHeight = lp.getDestHeight() * layoutWidth / lp.getDestWidth();

            } else {

                layoutHeight = v.getMeasuredHeight() * layoutWidth / v.getMeasuredWidth();
            }

            //애니메이션 적용.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(layoutWidth, View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(layoutHeight, View.MeasureSpec.EXACTLY);

            // When animating, only the target size is stored; otherwise the view is measured right
            // away at exactly that size.
            if (withAnimation) {

                lp.setDestWidth(layoutWidth);
                lp.setDestHeight(layoutHeight);

            } else {

                //measure 한번 들어가기 때문에 걱정될 관심사.
                measureChild(v, widthSpec, heightSpec);
            }

            //padding height 추가하기.
            layoutHeight += padding.top + padding.bottom;

            // The candidate height includes the top and bottom margins, so the minimum covers
            // margins too.
            if (minHeight == 0 || minHeight > layoutHeight) {

                minHeight = layoutHeight;
            }
        }

        return minHeight;
    }

    /**
     * Shrinks each member taller than groupHeight and then stores each measured member's size in
     * its view data.
     */
    private void measureGroupChildViewsForce(List<PostEditorViewData> group, int groupHeight) {

        for (PostEditorViewData start : group) {

            if (!start.isNeedMeasure()) {

                // Stored heights are compared without margins and cut down to groupHeight.
                if (start.getViewHeight() > groupHeight) {

                    //잘라버린다.
                    start.setViewHeight(groupHeight);
                }

                continue;
            }

            View v = start.getView();

            //최대 높이보다 클경우 잘라버리면서 에니메이션 적용.
            if (!PostEditorValidator.isEditorLayoutParams(v)) {

                continue;
            }

            PostEditorLayout.LayoutParams lp = (PostEditorLayout.LayoutParams) v.getLayoutParams();

            Rect padding = new Rect();
            padding.set(lp.leftMargin, lp.topMargin, lp.rightMargin, lp.bottomMargin);

            // Uses the target height while animating, because the measured height still holds the
            // old size.
            int totalHeight = (withAnimation ? lp.getDestHeight() : v.getMeasuredHeight()) + padding.top + padding.bottom;

            // group height 보다 관련 리사이즈 필요.
            if (totalHeight > groupHeight) {

                // Example: groupHeight 150 with margins 5 and 5 and a total of 180 gives a view
                // height of 140; if the margins leave no room, the member is left as is.
                int viewHeight = groupHeight - (padding.top + padding.bottom);

                if (viewHeight <= 0) {

                    continue;
                }

                if (withAnimation) {

                    //애니메이션 적용.
                    lp.setDestHeight(viewHeight);

                } else {

                    // Keeps the measured width and forces the reduced height.
                    measureChild(v, View.MeasureSpec.makeMeasureSpec(v.getMeasuredWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(viewHeight, View.MeasureSpec.EXACTLY));
                }

                start.setViewSize(lp);
            } else {

                //계산된 높이에 padding image 적용.
                start.setViewSize(lp);
            }
        }
    }

    /**
     * Adds the gap and then the entry's height; entries with a stored size skip measuring
     * entirely.
     */
    private void measureSingleChildView(PostEditorViewData vd, View v, PostEditorLayout.LayoutParams lp) {

        if (null == postEditorLayout || null == vd) {

            return;
        }

        if (!vd.isNeedMeasure()) {

            contentHeight = PostEditorChildMeasurer.getHeightAddedGap(postEditorLayout, index, vd, contentHeight);
            contentHeight += vd.getViewHeight();
            return;
        }

        measureChildViewSingle(vd, v, postEditorLayout.getMeasuredWidth());
        // The new size is stored in the view data before the gap is worked out.
        vd.setViewSize(lp);

        contentHeight = PostEditorChildMeasurer.getHeightAddedGap(postEditorLayout, index, vd, contentHeight);

        // Vertical margins count toward the content height, but horizontal ones do not.
        int pd = (null == lp) ? 0 : lp.topMargin + lp.bottomMargin;
        contentHeight += v.getMeasuredHeight() + pd;
    }

    //measure spec 을 basic 하게 정의 된 요구사항에 북킹하여 변환.
    private void measureChildViewStandard(View v) {

        // Converts layout params into measure specs against the editor's measured size.
        if (null == postEditorLayout || null == v) {

            return;
        }

        PostEditorLayout.LayoutParams lp = PostEditorValidator.getLayoutParams(v);

        if (null == lp) {

            // Without editor params, the view is measured with 0 specs, which means unspecified
            // size.
            measureChild(v, 0, 0);
            return;
        }

        int w = lp.width;
        int h = lp.height;

        //margin 에 대한 처리.
        Rect padding = new Rect(lp.leftMargin, lp.topMargin, lp.rightMargin, lp.bottomMargin);
        int pw = postEditorLayout.getMeasuredWidth() - (padding.left + padding.right);
        int width = 0;
        int height = 0;

        // -1 is MATCH_PARENT: exactly the editor's width minus the horizontal margins.
        if (-1 == w) {

            //기본 - match_parent
            width = View.MeasureSpec.makeMeasureSpec(pw, View.MeasureSpec.EXACTLY);
        }

        if (-1 == h) {

            //기본 - match_parent
            height = View.MeasureSpec.makeMeasureSpec(postEditorLayout.getMeasuredHeight() - (padding.top + padding.bottom), View.MeasureSpec.EXACTLY);
        }

        //명시된 기본값이 지정될 경우에 대한 처리.
        width = (w > 0) ? View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY) : width;
        // A positive size in the params wins over MATCH_PARENT; any other value keeps spec 0,
        // which leaves the size unspecified.
        height = (h > 0) ? View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY) : height;

        measureChild(v, width, height);
    }

    private void measureChildViewSingle(PostEditorViewData vd, View v, int layoutWidth) {

        if (null == postEditorLayout || null == v) {

            return;
        }

        PostEditorLayout.LayoutParams lp = PostEditorValidator.getLayoutParams(v);

        if (null == lp) {

            measureChild(v, 0, 0);
            return;
        }

        // The size before re-measuring is kept so that, when animating, the view can be put back
        // to it.
        int mw = v.getMeasuredWidth();
        int mh = v.getMeasuredHeight();

        //width, height match_parent,wrap_parent 상태임을 보증함.
        measureChildViewStandard(v);

        if (withAnimation) {

            int w1 = v.getMeasuredWidth();
            int h1 = v.getMeasuredHeight();

            // If the new height is 0, the stored view height is used as the target instead.
            if (0 == h1 && vd.getViewHeight() > 0) {

                h1 = vd.getViewHeight();
            }

            // The view is re-measured at its old size, and the new size becomes the dest target
            // for the animation.
            measureChild(v, View.MeasureSpec.makeMeasureSpec(mw, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(mh, View.MeasureSpec.EXACTLY));
            lp.setDestWidth(w1);
            lp.setDestHeight(h1);

        } else {

            // A zero measured height falls back to the stored width and height, measured exactly.
            if (0 == v.getMeasuredHeight() && vd.getViewHeight() > 0) {

                // 측정 높이가 0이면 저장된 뷰 크기로 measure.
                measureChild(v, View.MeasureSpec.makeMeasureSpec(vd.getViewWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(vd.getViewHeight(), View.MeasureSpec.EXACTLY));
            }
        }
    }

    //group 일경우 match_parent 같은 것들을 조정하여 measure 해야함.
    private void measureChildViewInGroup(PostEditorViewData vd, View v, int layoutWidth) {

        if (null == postEditorLayout || null == v) {

            return;
        }

        PostEditorLayout.LayoutParams lp = PostEditorValidator.getLayoutParams(v);

        if (null == lp) {

            measureChild(v, 0, 0);
            return;
        }

        // Same old-size and target-size handling as the single-view case, but the size comes from
        // the column width and the aspect ratio.
        int mw = v.getMeasuredWidth();
        int mh = v.getMeasuredHeight();

        //width, height match_parent,wrap_parent 상태임을 보증함.
        measureChildViewStandard(v);

        //그룹일 경우 width 기준으로 ratio 를 구함.
        float ratio;

        // When the measured height is 0, the ratio comes from the stored size; for example,
        // 400x300 gives 1.333.
        if (0 == v.getMeasuredHeight() && vd.hasViewSize()) {

            ratio = (float) vd.getViewWidth() / (float) vd.getViewHeight();

        } else {

            ratio = (float) v.getMeasuredWidth() / (float) v.getMeasuredHeight();
        }

        int w = lp.width;
        int h = lp.height;

        int pw = layoutWidth - (lp.leftMargin + lp.rightMargin);

        int width = View.MeasureSpec.makeMeasureSpec(pw, View.MeasureSpec.EXACTLY);
        // Height is the width divided by the ratio; for example, a width of 200 at ratio 1.333
        // gives 150.
        int height = View.MeasureSpec.makeMeasureSpec((int) (pw / ratio), View.MeasureSpec.EXACTLY);

        //애니메이션 적용.
        if (withAnimation) {

            measureChild(v, width, height);

            int w1 = v.getMeasuredWidth();
            int h1 = v.getMeasuredHeight();

            measureChild(v, View.MeasureSpec.makeMeasureSpec(mw, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(mh, View.MeasureSpec.EXACTLY));
            lp.setDestWidth(w1);
            lp.setDestHeight(h1);
        } else {

            measureChild(v, width, height);
        }
    }

    /**
     * Returns at least the parent's measured height, so the content is never shorter than the area
     * that shows it.
     */
    public int getContentHeight(boolean isDragMode) {

        if (null == postEditorLayout || null == postEditorLayout.getParent()
                || !(postEditorLayout.getParent() instanceof ViewGroup)) {

            return contentHeight;
        }

        int scaledHeight = ((ViewGroup) postEditorLayout.getParent()).getMeasuredHeight();

        if (isDragMode && postEditorLayout.getDragScaleRate() > 0f) {

            // In drag mode the parent height is divided by the scale rate; for example, 1000 at
            // rate 0.5 gives 2000.
            scaledHeight = (int) (scaledHeight / postEditorLayout.getDragScaleRate());
        }

        if (contentHeight < scaledHeight) {

            return scaledHeight;
        }

        return contentHeight;
    }

    /**
     * Called at the start of each measure pass.
     */
    public void clear() {

        contentHeight = 0;
        index = 0;
    }

    public int getContentHeight() {

        return contentHeight;
    }

    public void onDestroy() {

        postEditorLayout = null;
    }
}
