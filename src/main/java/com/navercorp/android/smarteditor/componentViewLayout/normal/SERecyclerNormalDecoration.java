/*
 * The normal-mode item decoration. Each item gets a bottom margin from SEBottomMarginHelper. The
 * horizontal merge range of the last raw touch x then picks one of two offset schemes. In the
 * centre range, items shift up or down around the dragged item's vertical midpoint; in a side
 * range, the merge target slides sideways. Drawing first strokes the focus border of focused
 * components, then draws either a horizontal move guideline above or below an item or a vertical
 * merge guideline at one side. The item being dragged is shown at 0.4 alpha.
 */
package com.navercorp.android.smarteditor.componentViewLayout.normal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.componentCore.SEViewComponent;
import com.navercorp.android.smarteditor.componentViewHolderCore.SEFocusableViewHolder;
import com.navercorp.android.smarteditor.componentViewLayout.SEAdapter;
import com.navercorp.android.smarteditor.componentViewLayout.SEBottomMarginHelper;
import com.navercorp.android.smarteditor.componentViewLayout.SEFooterView;
import com.navercorp.android.smarteditor.componentViewLayout.recyclerView.SEDraggingHelper;
import com.navercorp.android.smarteditor.componentViewLayout.recyclerView.SERecyclerView;

/**
 * <pre>
 * Normal 모드 {@link RecyclerView.ItemDecoration}
 * </pre>
 */
public class SERecyclerNormalDecoration extends SERecyclerDecoration {

	/**
	 * Supplies the per-position bottom margin.
	 */
	private SEBottomMarginHelper bottomMarginHelper = null;
	/**
	 * Stroke width of the focus border, in pixels.
	 */
	private final int borderWidth;
	/**
	 * The largest sideways shift, in pixels, given to a merge target.
	 */
	private final int mergeSidePadding;

	//--------------------------------------------------------------------------------------------

	public SERecyclerNormalDecoration(Context context, SERecyclerView recyclerView, SEDraggingHelper draggingHelper) {
		super(context, recyclerView, draggingHelper);

		this.borderWidth = context.getResources().getDimensionPixelSize(R.dimen.focused_rect_border);
		this.mergeSidePadding = context.getResources().getDimensionPixelSize(R.dimen.merge_side_padding);

		this.bottomMarginHelper = new SEBottomMarginHelper(context, recyclerView);
	}

	@Override
	protected void calcItemOffset(Rect outRect, View view, int adapterPosition) {
		if(view instanceof SEFooterView) {
			outRect.set(0, 0, 0, 0);
			return;
		}

		try {
			// If the margin lookup throws IndexOutOfBoundsException, the bottom offset keeps its
			// prior value.
			outRect.bottom = this.bottomMarginHelper.determineBottomMargin(adapterPosition);
		} catch (IndexOutOfBoundsException ignored) {}

		// The same range test is used in drawDecoration, so offsets and guidelines always follow
		// the same scheme.
		SEComponentNormalDropper.MergeRange mergeRange = SEComponentNormalDropper.isOnMergeRange(draggingHelper.lastTouchedRawX, recyclerView);
		if(mergeRange == SEComponentNormalDropper.MergeRange.center) { // center range
			calcMovingOffset(outRect, view);
		} else { // side range
			calcMergingOffset(outRect, view, adapterPosition, mergeRange);
		}
	}

	private int getFixedHeaderSize(){
		try {
			return ((SEAdapter)recyclerView.getAdapter()).getDocument().getFixedHeaderSize();
		} catch (Exception ignored) {
			// Falls back to one fixed header when the document cannot be read.
			return 1;
		}
	}

	@Override
	protected void calcItemAlpha(View view, int adapterPosition) {
		if(view instanceof SEFooterView) {
			view.setAlpha(1f);
			return;
		}

		// Positions inside the fixed header keep their alpha untouched. Example: with a header
		// size of 1, position 0 is never dimmed.
		if(adapterPosition >= getFixedHeaderSize()) {
			view.setAlpha((adapterPosition == draggingHelper.selectedDragItemPos) ? 0.4f : 1f);
		}
	}

	@Override
	protected void calcMovingOffset(Rect outRect, View view) {
		if(SEComponentNormalDropper.canDropState(	draggingHelper.movingPos, draggingHelper.getIsDragging(),
												draggingHelper.selectedDragItemPos, draggingHelper.selectedSubIndex,
												recyclerView)) {
			// Both midpoints are vertical: the dragged item's bounds and this view's top plus half
			// its height.
			float draggingItemMidP = draggingHelper.draggingItemBounds.top + draggingHelper.draggingItemBounds.height() / 2;
			float viewMidP = view.getTop() + view.getMeasuredHeight() / 2;
			// Integer arithmetic: a guideline width of 4 gives 6, and 3 gives 4.
			final float basePaddingH = guidelineWidth * 3 / 2;

			// 가이드라인 위를 그릴 상황인 경우
			if(draggingItemMidP < viewMidP) { // 포커스시 위아래로 수축
				// Adding to top and subtracting the same amount from bottom shifts the view down
				// without changing its total space. Example: top 100, bottom 300, drag midpoint
				// 150 gives ratio 0.75, and with a base of 6 the view moves down by 4.
				float ratio = (view.getBottom() - draggingItemMidP) / view.getHeight();
				ratio = Math.min(ratio, 1f);
				outRect.top = outRect.top + (int)(basePaddingH * ratio);
				outRect.bottom = outRect.bottom - (int)(basePaddingH * ratio);
			}
			// 가이드라인 아래를 그릴 상황인 경우
			if(draggingItemMidP > viewMidP) {
				// The mirror case shifts the view up; when the midpoints are equal, neither branch
				// runs.
				float ratio = (draggingItemMidP - view.getTop()) / view.getHeight();
				ratio = Math.min(ratio, 1f);
				outRect.top = outRect.top - (int)(basePaddingH * ratio);
				outRect.bottom = outRect.bottom + (int)(basePaddingH * ratio);
			}
		}
	}

	@Override
	protected void drawDecoration(Canvas c, View child, SEFocusableViewHolder viewHolder, int adapterPosition, SEViewComponent component) {
		if(child.getVisibility() == View.VISIBLE){
			// This one Rect is changed in place, first inset by drawComponentBorder and then
			// reshaped by the guideline helpers, so the order of the calls below matters.
			Rect focusedRect = viewHolder.determineFocusedBorderArea(false);

			if(component.isFocused &&
					component.shouldDrawFocusedBorder()){
				drawComponentBorder(c, focusedRect);
			}

			SEComponentNormalDropper.MergeRange mergeRange = SEComponentNormalDropper.isOnMergeRange(draggingHelper.lastTouchedRawX, recyclerView);
			if(mergeRange == SEComponentNormalDropper.MergeRange.center) { // center range
				drawMoveGuidelineIfPossible(c, adapterPosition, focusedRect);
			} else {
				drawMergeGuidelineIfPossible(c, adapterPosition, focusedRect, mergeRange);
			}
		}
	}

	private void calcMergingOffset(Rect outRect, View view, int adapterPosition, SEComponentNormalDropper.MergeRange mergeRange) {
		if(draggingHelper.mergingPos == adapterPosition
			&& SEComponentNormalDropper.canMergeItem(draggingHelper.mergingPos, draggingHelper.getIsDragging(), mergeRange, draggingHelper.selectedDragItemPos, draggingHelper.selectedSubIndex, recyclerView)) {
			// Uses the horizontal midpoint of the dragged item's bounds.
			final float draggingItemMidP = draggingHelper.draggingItemBounds.left + draggingHelper.draggingItemBounds.width() / 2;

			final int rightBorderP = recyclerView.getMeasuredWidth() - recyclerView.getPaddingRight();
			final int leftBorderP = recyclerView.getPaddingLeft();
			final int midP = (int)(recyclerView.getMeasuredWidth() / 2f);

			// 가이드라인 오른쪽을 그릴 상황인 경우
			if(mergeRange == SEComponentNormalDropper.MergeRange.right) {
				// Ratio of the way from the list centre to the right padding edge, capped at 1.
				// Example: width 1000, right padding 40 (edge 960, centre 500), midpoint 730 gives
				// 0.5. With a 20 px side padding that is a left of -10 and a right of +10, which
				// moves the view 10 px left without changing its width.
				float ratio = (draggingItemMidP - midP) / (rightBorderP - midP);
				ratio = Math.min(ratio, 1f);
				// side padding rect 영역 삭제 margin 수치 넣는 부분
				outRect.right = (int)(mergeSidePadding * ratio);
				outRect.left = -(int)(mergeSidePadding * ratio);


			// 가이드라인 왼쪽을 그릴 상황인 경우
			} else {
				// Mirror of the right case, measured from the centre to the left padding edge,
				// which moves the view right.
				float ratio = (midP - draggingItemMidP) / (midP - leftBorderP);
				ratio = Math.min(ratio, 1f);
				//side padding rect 영역 삭제 margin 수치 넣는 부분
				outRect.right = -(int)(mergeSidePadding * ratio);
				outRect.left = (int)(mergeSidePadding * ratio);
			}
		}
	}

	/**
	 * {@link SERecyclerNormalDecoration#drawMoveGuidelineIfPossible(Canvas, int, Rect)}
	 */
	private void drawMergeGuidelineIfPossible(Canvas c, int adapterPosition, Rect componentBorderRect, SEComponentNormalDropper.MergeRange mergeRange) {
		if(draggingHelper.mergingPos == adapterPosition
			&& SEComponentNormalDropper.canMergeItem(draggingHelper.mergingPos, draggingHelper.getIsDragging(), mergeRange, draggingHelper.selectedDragItemPos, draggingHelper.selectedSubIndex, recyclerView)) {
			// 가로방향 좌표 설정
			if(mergeRange == SEComponentNormalDropper.MergeRange.right) {
				// Turns the rect into a strip one guideline wide, just outside the border's right
				// edge.
				componentBorderRect.right += (guidelineWidth); // 오른쪽
				componentBorderRect.left = componentBorderRect.right - guidelineWidth;
			} else {
				// Turns the rect into a strip one guideline wide, just outside the border's left
				// edge.
				componentBorderRect.left -= guidelineWidth; // 왼쪽
				componentBorderRect.right = componentBorderRect.left + guidelineWidth;
			}

			bgColor.setColor(guidelineColor);
			bgColor.setStrokeWidth(guidelineWidth);
			bgColor.setStyle(Paint.Style.FILL);
			c.drawRect(componentBorderRect, bgColor);
		}
	}

	/**
	 *  {@link SERecyclerNormalDecoration#drawMergeGuidelineIfPossible( Canvas, int, Rect, SEComponentNormalDropper.MergeRange)}
	 */
	private void drawMoveGuidelineIfPossible(Canvas c, int adapterPosition, Rect componentBorderRect) {
		if(SEComponentNormalDropper.canDropItem(adapterPosition, draggingHelper.movingPos, draggingHelper.getIsDragging(), draggingHelper.selectedDragItemPos, draggingHelper.selectedSubIndex, recyclerView)) {
			// Move guidelines span the full width of the list.
			componentBorderRect.left = 0;
			componentBorderRect.right = recyclerView.getMeasuredWidth();

			// 가이드라인 아래를 그릴 상황인 경우
			if(SEDropperCommon.isAppendingTailItem(adapterPosition, draggingHelper.movingPos, recyclerView)) {
				componentBorderRect.bottom += (guidelineWidth * 2); // 포커스 영역 아래로
				componentBorderRect.top = componentBorderRect.bottom - guidelineWidth;
			} else {
				componentBorderRect.top -= (guidelineWidth * 2); // 포커스 영역 위로
				componentBorderRect.bottom = componentBorderRect.top + guidelineWidth;
			}

			bgColor.setColor(guidelineColor);
			bgColor.setStrokeWidth(guidelineWidth);
			bgColor.setStyle(Paint.Style.FILL);
			c.drawRect(componentBorderRect, bgColor);
		}
	}

	private int focusBorderColor() {
		// The colour is read from the document style on every draw, so style changes show on the
		// next frame.
		return (((SEAdapter)(recyclerView.getAdapter())).getDocument().style().getFocusBorderColor());
	}

	private void drawComponentBorder(Canvas c, Rect focusedRect) {
		// NOTE: stroke 그림 영역위 좌우상하가 잘림.
		focusedRect.inset(borderWidth / 2, borderWidth / 2);
		bgColor.setColor(focusBorderColor());
		bgColor.setStrokeWidth(borderWidth);
		bgColor.setStyle(Paint.Style.STROKE);
		c.drawRect(focusedRect, bgColor);
	}

	@Override
	public void onScrolled(int dx, int dy) {}
}
