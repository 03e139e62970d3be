/*
 * Lays out a one-row editor toolbar with an overflow grid that can open beneath it. Measuring
 * fills the row left to right with ordinary items. It reserves the right end for the menu and
 * temp-saved views and keeps a slot for the built-in more button. Once items stop fitting or pass
 * the configured count, the rest are restyled as more items and sized into grid cells. Layout
 * places row items in the toolbar, more items in rows below it, and the more button after the last
 * row item. Tapping the more button flips isMoreMenuVisible, which shows or hides the more items
 * and adds the grid height to the measured height.
 */
package com.navercorp.android.smarteditor.toolbar.common.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.navercorp.android.smarteditor.R;

/**
 * 메뉴아이템을 포함하고 있으며, 더보기 메뉴와 임시저장 뷰를 갖는 뷰 컨테이너입니다. 아래의 custom attribute 를 지원합니다. 각 기본값은 바로 설명 아래 ()
 * 안에 명시되어있습니다.
 * <dl>
 * <dt>{@code toolbarItemCount}</dt>
 * <dd>툴바에 추가되는 기본 메뉴(더보기, 임시저장 제외) 개수 값입니다. 지정되지 않으면 툴바 메뉴 컨테이너 너비를 꽉 채웁니다.</dd>
 * <dt>{@code betweenItemsGap}</dt>
 * <dd>툴바 내부의 메뉴 사이 여백입니다. (0)</dd>
 * <dt>{@code leftItemGap}</dt>
 * <dd>툴바 내부의 메뉴 좌측 여백입니다. (0)</dd>
 * <dt>{@code moreItemColumn}</dt>
 * <dd>더보기 메뉴 컬럼 수입니다. (기본값: flexible, 아이템 수에 따라 3, 4 컬럼으로 배치됩니다.)</dd>
 * <dt>{@code moreItemHeight}</dt>
 * <dd>더보기 메뉴 높이입니다. (0)</dd>
 * <dt>{@code moreBackgroundColor}</dt>
 * <dd>더보기 메뉴 배경색입니다. (#ffffff)</dd>
 * <dt>{@code toolbarBorderColor}</dt>
 * <dd>더보기 메뉴가 출력될 영역을 기존 에디터 배경과 구분해주는 경계선 색입니다. (#000000)</dd>
 * <dt>{@code toolbarBorderWidth}</dt>
 * <dd>더보기 메뉴가 출력될 영억을 기존 에디터 배경과 구분해주는 경계선 두께입니다. (0)</dd>
 * </dl>
 * 더보기 메뉴 클릭 리스너를 등록할 수 있습니다.
 */
public class SEToolbarLayout extends ViewGroup {

    /**
     * The more button is created in init, before any XML children exist, so it is always the first
     * child and never null after construction.
     */
    private SEToolbarComponentItemView mMoreView;
    /**
     * This field and mTempSavedView are assigned in onMeasure from children of these types. They
     * stay null until such a child is found, and the width helpers count a null view as zero
     * width.
     */
    private SEToolbarMenuItemView mMenuView;
    private SEToolbarTempSavedItemView mTempSavedView;

    /**
     * Sentinel for an absent or zero toolbarItemCount. init replaces it with Integer.MAX_VALUE, so
     * only width limits the row.
     */
    private static int FILL_WIDTH = 0;
    /**
     * Sentinel meaning the column count comes from calMoreItemColumnNum rather than from the
     * moreItemColumn attribute.
     */
    private static int FLEXIBLE_COLUMN = -1;

    /**
     * Height of the toolbar row plus the top border. More-grid rows start at this y.
     */
    private int mToolbarDefaultHeight;
    private int mToolbarItemNum;
    private int mBetweenItemsGap;
    private int mLeftItemGap;
    /**
     * Effective column count used by measuring, layout and drawing. mMoreItemColumnAttr holds the
     * attribute value, which overrides this count when it is set.
     */
    private int mMoreItemColumnNum;
    private int mMoreItemColumnAttr = FLEXIBLE_COLUMN;
    /**
     * Number of grid rows, recounted from zero on every measure pass.
     */
    private int mMoreItemLineNum;
    private int mMoreItemWidth;
    private int mMoreItemHeight;
    /**
     * Number of more-style items. It is zeroed only when an overflow happens, before
     * calMoreItemColumnNum adds to it.
     */
    private int mMoreItemCnt;
    private int mMoreBackgroundColor;
    private int mBorderColor;
    private int mBorderWidth;

    private Paint mPaint;

    private OnMoreMenuClickListener listener;

    /**
     * Read by onMeasure to decide whether the grid height is added to the measured height.
     */
    private boolean isMoreMenuVisible;

    public SEToolbarLayout(Context context) {
        super(context);
        init(context, null);
    }

    public SEToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SEToolbarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public interface OnMoreMenuClickListener {
        void onClick(View v);
    }

    public void showMoreMenu() {
        setMoreMenuVisibility(true);
    }

    public void hideMoreMenu() {
        setMoreMenuVisibility(false);
    }

    public void hide() {
        this.setVisibility(View.GONE);
        this.requestLayout();
    }

    public void show() {
        this.setVisibility(View.VISIBLE);
        this.requestLayout();
    }

    /**
     * Each addView overload rejects views that are not SEToolbarItemView, keeping every child a
     * toolbar item type that measuring and layout cast to.
     */
    @Override
    public void addView(View child) {
        if (!(child instanceof SEToolbarItemView)) {
            throw new IllegalArgumentException("SEToolbarLayout only support SEToolbarItemViews");
        }
        super.addView(child);
    }

    @Override
    public void addView(View child, int index) {
        if (!(child instanceof SEToolbarItemView)) {
            throw new IllegalArgumentException("SEToolbarLayout only support SEToolbarItemViews");
        }
        super.addView(child, index);
    }

    @Override
    public void addView(View child, int index, LayoutParams params) {
        if (!(child instanceof SEToolbarItemView)) {
            throw new IllegalArgumentException("SEToolbarLayout only support SEToolbarItemViews");
        }
        super.addView(child, index, params);
    }

    /**
     * Stores the flag and shows or hides each child styled as a more item, leaving items in the
     * row untouched. It then marks the more button selected while the grid is open.
     */
    private void setMoreMenuVisibility(boolean isMoreMenuVisible) {
        this.isMoreMenuVisible = isMoreMenuVisible;
        for (int i = 0; i < this.getChildCount(); i++) {
            final View child = this.getChildAt(i);
            if (!(child instanceof SEToolbarComponentItemView)) {
                continue;
            }
            if (((SEToolbarComponentItemView) child)
                    .getItemStyle() != SEToolbarItemView.STYLE_MORE_ITEM) {
                continue;
            }
            child.setVisibility(this.isMoreMenuVisible ? VISIBLE : GONE);
            this.requestLayout();
        }
        mMoreView.setSelected(this.isMoreMenuVisible);
    }

    /**
     * Without attrs, every size and color stays 0 and the column count stays flexible. A
     * toolbarItemCount of 0, or none at all, becomes Integer.MAX_VALUE.
     */
    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SEToolbarLayout, 0, 0);
            mToolbarItemNum = a.getInt(R.styleable.SEToolbarLayout_toolbarItemCount, FILL_WIDTH);
            mBetweenItemsGap = a.getDimensionPixelSize(R.styleable.SEToolbarLayout_betweenItemsGap, 0);
            mLeftItemGap = a.getDimensionPixelSize(R.styleable.SEToolbarLayout_leftItemGap, 0);
            mMoreItemColumnAttr = a.getInt(R.styleable.SEToolbarLayout_moreItemColumn, FLEXIBLE_COLUMN);
            mMoreItemHeight = a.getDimensionPixelSize(R.styleable.SEToolbarLayout_moreItemHeight, 0);
            mMoreBackgroundColor = a.getColor(R.styleable.SEToolbarLayout_moreBackgroundColor, Color.WHITE);
            mBorderColor = a.getColor(R.styleable.SEToolbarLayout_toolbarBorderColor, Color.BLACK);
            mBorderWidth = a.getDimensionPixelSize(R.styleable.SEToolbarLayout_toolbarBorderWidth, 0);
            a.recycle();
        }

        if (mToolbarItemNum == FILL_WIDTH) {
            mToolbarItemNum = Integer.MAX_VALUE;
        }

        addMoreItem(context);
    }

    private void addMoreItem(Context context) {
        mMoreView = new SEToolbarComponentItemView(context);
        mMoreView.setIconResource(R.drawable.se_btn_selector_smart_editor_icon_more);
        mMoreView.setItemStyle(SEToolbarItemView.STYLE_TOOLBAR_ITEM);
        // The listener is told first. The toggle is posted, so the visibility change and relayout
        // run after the current click dispatch.
        mMoreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(mMoreView);
                }
                mMoreView.post(new Runnable() {
                    @Override
                    public void run() {
                        setMoreMenuVisibility(!isMoreMenuVisible);
                    }
                });
            }
        });

        // This call goes through the overridden addView, so the button gets default
        // MarginLayoutParams from generateDefaultLayoutParams.
        this.addView(mMoreView);
    }

    /**
     * Throws IllegalStateException unless the width is MATCH_PARENT and the height spec is
     * EXACTLY. The given height is the toolbar row, and the result grows by mMoreItemHeight per
     * grid row while the more menu is visible.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);

        mMoreItemLineNum = 0;

        if (getLayoutParams().width != LayoutParams.MATCH_PARENT) {
            throw new IllegalStateException("Width have to set MATCH_PARENT.");
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            throw new IllegalStateException("Height must have a exact value.");
        }

        // The top border adds to the row height, e.g. a height of 120 with a border of 2 gives
        // 122.
        mToolbarDefaultHeight = parentHeight + mBorderWidth;
        // The more button is measured first because its width reserves space before the items are
        // placed.
        measureChild(mMoreView, widthMeasureSpec, heightMeasureSpec);

        // Counts the right-end views and stores them in mMenuView and mTempSavedView.
        // calculateContentWidth then subtracts their widths.
        int holdingForEndViewsItemNum = 0;
        for (int i = 0; i < this.getChildCount(); i++) {
            View child = this.getChildAt(i);
            if (child instanceof SEToolbarMenuItemView) {
                holdingForEndViewsItemNum++;
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                mMenuView = (SEToolbarMenuItemView) child;
            } else if (child instanceof SEToolbarTempSavedItemView) {
                holdingForEndViewsItemNum++;
                int childWidthMeasureSpec =
                        MeasureSpec.makeMeasureSpec(widthMeasureSpec,
                                MeasureSpec.AT_MOST);

                measureChild(child, childWidthMeasureSpec, heightMeasureSpec);
                mTempSavedView = (SEToolbarTempSavedItemView) child;
                mTempSavedView.setBorderWidth(mBorderColor, mBorderWidth);
            }
        }
        // Width left for items and the more button, e.g. 1080 minus a 150 menu view, a 200
        // temp-saved view and a 2 border leaves 728 with no padding.
        int availableWidth = calculateContentWidth(parentWidth);

        // Rightmost x at which the more button can still start after a gap. The first item ending
        // past it becomes the start of the overflow.
        int moreViewMinStartingPoint = availableWidth - mBetweenItemsGap - getMeasuredWidthWithMargins(mMoreView);
        int availableHeight = calculateContentHeight(mToolbarDefaultHeight);

        boolean shouldAdjustOverflowSize = false;
        int overFlowIndex = -1;

        int usedWidth = getPaddingLeft() + mLeftItemGap;

        // Each ordinary item is set back to toolbar style before measuring, so items that were in
        // the grid are measured again as row items.
        int i = 0;
        for (; i < getChildCount(); i++) {
            View child = getChildAt(i);

            if (child == mMoreView || child instanceof SEToolbarMenuItemView || child instanceof SEToolbarTempSavedItemView) {
                continue;
            }

            ((SEToolbarComponentItemView) child).setItemStyle(SEToolbarItemView.STYLE_TOOLBAR_ITEM);

            final int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(widthMeasureSpec, MeasureSpec.AT_MOST);
            final int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(availableHeight, MeasureSpec.AT_MOST);

            measureChild(child, childWidthMeasureSpec, childHeightMeasureSpec);

            int newWidth = usedWidth + getMeasuredWidthWithMargins(child);
            // 더보기 버튼도 자식 뷰이므로 인덱스에서 함께 제외
            if (overFlowIndex == -1 && newWidth > moreViewMinStartingPoint || i - (holdingForEndViewsItemNum + 1) > mToolbarItemNum - 1) {
                overFlowIndex = i;
            }

            // An item past moreViewMinStartingPoint but within availableWidth stays in this loop,
            // yet moves to the grid because overFlowIndex points at it. Example: 1000 available,
            // an 80 more button and a 10 gap give 910. 100-wide items end at 100, 210, … 980, so
            // the ninth sets overFlowIndex, and the tenth, ending at 1090, breaks the loop.
            if (newWidth > availableWidth || i - (holdingForEndViewsItemNum + 1) > mToolbarItemNum - 1) {
                shouldAdjustOverflowSize = true;
                break;
            }
            child.setVisibility(View.VISIBLE);
            usedWidth = newWidth + mBetweenItemsGap;
        }

        // Every ordinary item from overFlowIndex on is restyled as a more item and measured to
        // exactly one grid cell.
        if (shouldAdjustOverflowSize) {
            mMoreItemCnt = 0;
            //more item 개수, 컬럼 수, 아이템 너비, 줄 수 계산

            calMoreItemColumnNum(overFlowIndex);
            if (mMoreItemColumnAttr != FLEXIBLE_COLUMN) {
                mMoreItemColumnNum = mMoreItemColumnAttr;
            }

            // Cells split the full parent width, e.g. 1080 over 4 columns gives 270 each.
            mMoreItemWidth = parentWidth / mMoreItemColumnNum;
            mMoreView.setVisibility(View.VISIBLE);
            for (int j = overFlowIndex; j < getChildCount(); j++) {
                View child = getChildAt(j);
                if (child == mMoreView || child instanceof SEToolbarMenuItemView || child instanceof SEToolbarTempSavedItemView) {
                    continue;
                }

                ((SEToolbarComponentItemView) child).setItemStyle(SEToolbarItemView.STYLE_MORE_ITEM);

                measureChild(child, MeasureSpec.makeMeasureSpec(mMoreItemWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(mMoreItemHeight, MeasureSpec.EXACTLY));

                // A new row starts every mMoreItemColumnNum offsets, e.g. five items in three
                // columns start rows at offsets 0 and 3, giving two rows.
                if ((j - overFlowIndex) % mMoreItemColumnNum == 0) {
                    mMoreItemLineNum++;
                }
            }
        } else {
            // With no overflow, the more button is hidden and mMoreItemLineNum stays 0, so no grid
            // height is added.
            mMoreView.setVisibility(View.GONE);
        }

        // The grid height counts only while the more menu is open, e.g. 2 rows of 100 add 200.
        final int moreMenuHeight = isMoreMenuVisible ? mMoreItemHeight * mMoreItemLineNum : 0;
        setMeasuredDimension(parentWidth, mToolbarDefaultHeight + moreMenuHeight);
    }

    /**
     * Adds each component item from startingIndex onward, skipping the more button, to
     * mMoreItemCnt. It then chooses the column count from that total.
     */
    private void calMoreItemColumnNum(int startingIndex) {
        for (int i = startingIndex; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mMoreView) {
                continue;
            }

            if (child instanceof SEToolbarComponentItemView) {
                mMoreItemCnt++;
            }
        }

        switch (mMoreItemCnt) {
            case 1:
            case 2:
            case 3:
            case 4:
                mMoreItemColumnNum = mMoreItemCnt;
            case 5:
            case 6:
                mMoreItemColumnNum = 3;
                break;
            default:
                mMoreItemColumnNum = 4;
        }
    }

    private int calculateContentHeight(int parentHeight) {
        return parentHeight - getPaddingTop() - getPaddingBottom();
    }

    /**
     * Relies on mMenuView and mTempSavedView having been measured earlier in the same onMeasure
     * pass.
     */
    private int calculateContentWidth(int parentWidth) {
        return parentWidth - getPaddingLeft() - getPaddingRight()
                - getMeasuredWidthWithMargins(mMenuView)
                - getMeasuredWidthWithMargins(mTempSavedView) - mBorderWidth;
    }

    /**
     * A null view counts as zero width. The cast relies on the MarginLayoutParams that the
     * generate methods below produce.
     */
    private int getMeasuredWidthWithMargins(View child) {
        if (child == null) {
            return 0;
        }

        final MarginLayoutParams layoutParams = (MarginLayoutParams) child.getLayoutParams();
        return child.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin;
    }

    /**
     * First pins the temp-saved view to the right edge and the menu view just left of it, both
     * below the top border. Row items then go left to right, advancing sumWidth. More items fill
     * grid rows under the toolbar, restarting at x = 0 every mMoreItemColumnNum items. The more
     * button finally sits at sumWidth, after the last row item.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();

        int sumWidth = getPaddingLeft() + mLeftItemGap;

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);

            if (child instanceof SEToolbarTempSavedItemView) {
                int top = getPaddingTop() + mBorderWidth;
                int left = getMeasuredWidth() - child.getMeasuredWidth();
                int bottom = getPaddingTop() + mBorderWidth
                        + child.getMeasuredHeight();
                int right = getMeasuredWidth();
                child.layout(left, top, right, bottom);
            }
            if (child instanceof SEToolbarMenuItemView) {
                int top = getPaddingTop() + mBorderWidth;
                int left = getMeasuredWidth()
                        - (mTempSavedView == null ? 0
                                : mTempSavedView.getMeasuredWidth()) - child.getMeasuredWidth();
                int bottom = getPaddingTop() + mBorderWidth + child.getMeasuredHeight();
                int right = getMeasuredWidth()
                        - (mTempSavedView == null ? 0 : mTempSavedView
                        .getMeasuredWidth());
                child.layout(left, top, right, bottom);
            }
        }

        int childStart = sumWidth;
        int row = 0;
        int col = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);

            if (child == mMoreView || child instanceof SEToolbarMenuItemView || child instanceof SEToolbarTempSavedItemView) {
                continue;
            }

            final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childLeft = childStart + lp.leftMargin;
            final int childTop = getPaddingTop() + mBorderWidth + lp.topMargin;

            if (child instanceof SEToolbarComponentItemView && ((SEToolbarComponentItemView) child).getItemStyle() == SEToolbarItemView.STYLE_MORE_ITEM) {
                // col counts only more items, e.g. with 3 columns the fourth more item starts row
                // 2 at mToolbarDefaultHeight + mMoreItemHeight.
                if (col % mMoreItemColumnNum == 0) {
                    row++;
                    childLeft = 0;
                }
                int top = mToolbarDefaultHeight + mMoreItemHeight * (row - 1);

                col++;
                int right = childLeft + child.getMeasuredWidth();
                int bottom = top + child.getMeasuredHeight();

                child.layout(childLeft, top, right, bottom);
                // The next cell starts right after this one, so the between-items gap is not
                // applied inside the grid.
                childStart = childLeft + child.getMeasuredWidth() + lp.rightMargin;
            } else {
                // Only row items advance sumWidth, which decides where the more button is placed.
                sumWidth += getMeasuredWidthWithMargins(child) + mBetweenItemsGap;

                int right = childLeft + child.getMeasuredWidth();
                int bottom = childTop + child.getMeasuredHeight();

                child.layout(childLeft, childTop, right, bottom);
                childStart = childLeft + child.getMeasuredWidth() + lp.rightMargin + mBetweenItemsGap;
            }
        }
        mMoreView.layout(sumWidth, getPaddingTop() + mBorderWidth, sumWidth + mMoreView.getMeasuredWidth(), getPaddingTop() + mBorderWidth + mMoreView.getMeasuredHeight());
    }

    /**
     * Child XML attributes become MarginLayoutParams, so margins are available to measuring and
     * layout.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    /**
     * Children added without params default to wrap-content width and full height.
     */
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.MATCH_PARENT);
    }

    /**
     * The grid background is painted before the children so it sits under them. The border lines
     * are drawn after the children so they stay on top.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (mPaint == null) {
            mPaint = new Paint();
        }

        drawMoreBackground(canvas, mPaint);

        super.dispatchDraw(canvas);

        mPaint.setColor(mBorderColor);
        mPaint.setStrokeWidth(mBorderWidth);

        drawToolbarBorder(canvas, mPaint);
    }

    /**
     * Covers the area below the toolbar row, where the more grid is placed.
     */
    private void drawMoreBackground(Canvas canvas, Paint paint) {
        paint.setColor(mMoreBackgroundColor);
        canvas.drawRect(getLeft(), mToolbarDefaultHeight, getRight(),
                getBottom(), paint);
    }

    private void drawMoreToolbarBorder(Canvas canvas, Paint paint) {
        int cnt = 0;
        float offset = mBorderWidth / 2.0F;

        for (int line = 0; line < mMoreItemLineNum; line++) {

            canvas.drawLine(0, offset + mToolbarDefaultHeight + mMoreItemHeight
                            * line, getRight(), offset + mToolbarDefaultHeight + mMoreItemHeight
                            * line,
                    paint);

            for (int col = 0; col < mMoreItemColumnNum - 1; col++) {
                canvas.drawLine(offset + mMoreItemWidth * (col + 1), offset
                                + mToolbarDefaultHeight + mMoreItemHeight * line, offset
                                + mMoreItemWidth * (col + 1), offset + mToolbarDefaultHeight
                                + mMoreItemHeight * (line + 1),
                        paint);
                cnt++;

                if (cnt == mMoreItemCnt) {
                    break;
                }
            }
            cnt++;
        }
    }

    /**
     * Each divider is skipped when its view is null, and the temp-saved divider also needs that
     * view to be VISIBLE.
     */
    private void drawToolbarBorder(Canvas canvas, Paint paint) {
        // 선은 좌표를 중심으로 그려지므로 두께의 절반만큼 이동해서 그림
        canvas.drawLine(0, mBorderWidth / 2.0F, getRight(), mBorderWidth / 2.0F, paint);

        if (mMenuView != null) {
            // 메뉴아이템과 메뉴아이템 사이 경계선
            canvas.drawLine(mMenuView.getLeft() - mBorderWidth / 2, 0,
                    mMenuView.getX() - mBorderWidth / 2, mMenuView.getBottom(), paint);
        }
        if (mTempSavedView != null && mTempSavedView.getVisibility() == View.VISIBLE) {
            // 윈도우 경계선에서 임시저장뷰사이 경계선
            canvas.drawLine(mTempSavedView.getLeft() - mBorderWidth / 2, 0,
                    mTempSavedView.getX() - mBorderWidth / 2, mTempSavedView.getBottom(),
                    paint);
        }

        // 에디터 영역과 더보기 영역 사이 경계선
        canvas.drawLine(0, mBorderWidth / 2.0F + mToolbarDefaultHeight, getRight(),
                mBorderWidth / 2.0F + mToolbarDefaultHeight, paint);
    }

    public boolean isMoreMenuVisible() {
        return isMoreMenuVisible;
    }

    /**
     * Only the stored color changes; this method requests no redraw.
     */
    public void setBorderColor(int mBorderColor) {
        this.mBorderColor = mBorderColor;
    }

    /**
     * The listener runs before the more menu toggles. Passing null stops the notifications.
     */
    public void setMoreMenuClickListener(OnMoreMenuClickListener listener) {
        this.listener = listener;
    }
}
