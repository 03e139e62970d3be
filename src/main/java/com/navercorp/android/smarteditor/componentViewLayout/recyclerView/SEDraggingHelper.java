/*
 * Tracks a drag-and-drop gesture inside an SERecyclerView and draws a floating snapshot of the
 * dragged item. Callers store touch coordinates through saveLastTouchedPosition. startDragging
 * then snapshots the touched item (or one extractable image of a strip), arms a countdown and
 * starts a repeating auto-scroll runnable. Dragging mode turns on only after countDownWillDragging
 * has drained that countdown, and from then on updateMovingPosition computes target positions.
 * finishDragging hands the drop to a normal-mode or card-mode dropper, recycles the bitmap and
 * resets all state. Normal mode works on the vertical axis and card mode on the horizontal one.
 */
package com.navercorp.android.smarteditor.componentViewLayout.recyclerView;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEEditorMode.Mode;
import com.navercorp.android.smarteditor.componentViewHolder.card.SECardViewHolderBase;
import com.navercorp.android.smarteditor.componentViewHolder.component.SEFixedViewHolder;
import com.navercorp.android.smarteditor.componentViewHolderCore.SEFocusableViewHolder;
import com.navercorp.android.smarteditor.componentViewHolderCore.SEImageStripDraggable;
import com.navercorp.android.smarteditor.componentViewLayout.SENoItemPositionException;
import com.navercorp.android.smarteditor.componentViewLayout.card.SEComponentCardDropper;
import com.navercorp.android.smarteditor.componentViewLayout.normal.SEComponentNormalDropper;
import com.navercorp.android.smarteditor.componentViewLayout.normal.SEDropperListener;
import com.navercorp.android.smarteditor.utils.SEUtils;

/**
 * SERecyclerView의 드래그관련 정보를 가진다. 또한 드래그앤드롭 사용기능을(사용자가 작업하던 아이템 변경) 가진다.
 */
public class SEDraggingHelper implements SEDropperListener {

	/**
	 * Fraction of the visible length at each edge that triggers auto-scroll: 10% of the height in
	 * normal mode, 15% of the width in card mode.
	 */
	private static final float AUTO_SCROLL_RANGE_RATIO_VERT = 0.1f;
	private static final float AUTO_SCROLL_RANGE_RATIO_HORZ = 0.15f;
	/**
	 * Local coordinates are relative to the RecyclerView and are used for hit testing and
	 * positions; the raw screen coordinates feed auto-scroll and sub-item hit testing. Both pairs
	 * stay -1 until the first save.
	 */
	public float lastTouchedX = -1, lastTouchedY = -1;
	public float lastTouchedRawX = -1, lastTouchedRawY = -1;
	/**
	 * Adapter position of the dragged item. While it is NO_POSITION, dropComponent skips the drop.
	 */
	public int selectedDragItemPos = NO_POSITION;
	/**
	 * Index into the strip's extractable image wraps when a single image is dragged out, otherwise
	 * NO_POSITION.
	 */
	public int selectedSubIndex = NO_POSITION;
	/* 사용자가 핸들을 잡고 이동하고 있는 순서 */
	public int movingPos = NO_POSITION;

	/**
	 * Position under the finger, recomputed together with movingPos while dragging.
	 */
	public int mergingPos = NO_POSITION;

	/**
	 * Current bounds of the floating bitmap, changed in place by locateDraggingObject;
	 * draggingItemStatingBounds keeps the starting size used to recenter it.
	 */
	public Rect draggingItemBounds;
	private Rect draggingItemStatingBounds;

	// TODO : boolean값을 void invoked(int somthingId) 대신에 그러면, 매번 이 변수만 체크하지 않는다.
	public boolean startDraggingInvoked = false;

	private BitmapDrawable draggingItem = null;

	private SERecyclerView.Listener listener = null;

	private boolean isDragging = false;
	/**
	 * Set to 20 by startDragging, so isDragging becomes true only on the twentieth
	 * countDownWillDragging call.
	 */
	private int willDraggingCountDown = 0; // 드래그여부를 결정하기 위한 카운트( count down 변수가 0이 되면 드래그를 시작함)

	private SERecyclerView recyclerView = null;

	public SEDraggingHelper(SERecyclerView recyclerView) {
		this.recyclerView = recyclerView;
	}

	public void countDownWillDragging() {
		// Decrements only while positive. The call that reaches zero switches dragging on once;
		// later calls do nothing until startDragging rearms the count.
		if (willDraggingCountDown > 0 && --willDraggingCountDown == 0) {
			isDragging = true;
			recyclerView.invalidateItemDecorations();  //Draw a quadrilateral on the dragging object
		}
	}

	/**
	 * drag시작
	 * @param listener 드롭 결과를 전달받을 리스너
	 * @return draggingObject movePost
	 */
	public int startDragging(final SERecyclerView.Listener listener) throws SECanNotMoveException, SENoItemPositionException {
		// Set before any check, so it stays true even when an exception below is thrown; only
		// finishDragging clears it.
		this.startDraggingInvoked = true;
		this.listener = listener;

		// 1. check dragging flag
		if (isDragging) {
			throw new AssertionError("Already in dragging mode : check logic!");
		}


		// 2. check unmovable item(fixedViewHolder) option
		// 3. check a selected targer to drag
		View selectedItem = findLastTouchedItem();
		// No child lies under the last saved local touch point.
		if(selectedItem == null){
			throw new SENoItemPositionException();
		}
		final int draggingTargetPosition = recyclerView.getChildItemPosition(selectedItem);
		boolean isSubItem = false;
		int subIndex = 0;
		final RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(selectedItem);
		if (viewHolder instanceof SEFixedViewHolder) {
			throw new SECanNotMoveException();
		}

		// For strips that allow extraction, the raw touch point selects one image wrap. If it hits
		// none, the whole item is dragged instead.
		if (viewHolder instanceof SEImageStripDraggable && ((SEImageStripDraggable) viewHolder).isSupportExtractItem()) {
			SEImageStripDraggable extractableStripVH = (SEImageStripDraggable) viewHolder;
			final RelativeLayout[] extractables = extractableStripVH.allIndexedExtractableImageWraps();
            subIndex = SEUtils.findAtScreenPoint(extractables, (int) lastTouchedRawX, (int) lastTouchedRawY);
            if (subIndex != NO_POSITION) {
				/* sub-item drag start */
				selectedItem = extractables[subIndex];
				isSubItem = true;
			}
		}

		// Create a copy of the drawing cache so that we can draw the dragging object
		// independently from the RecyclerView rendering cycle by SEDraggingHelper.
		draggingItem = createDraggingBitmap(selectedItem, isSubItem);
		// Position is that of the whole row even for a sub-item; selectedSubIndex tells which
		// image inside it.
		selectedDragItemPos = draggingTargetPosition;
		if (isSubItem) {
			selectedSubIndex = subIndex;
		}

		// Draw a bound over the dragging object.
		// Add willDragging and AutoScroll
		willDraggingCountDown = 20;
		startAutoScroll();

		// offset between the dragging bounds and the touch-centered bounds
		int s = Math.round(lastTouchedX - draggingItemBounds.width() / 2);
		// Example: bounds left 100, width 200, lastTouchedX 250 gives s = 250 - 100 = 150, so the
		// result is 100 - 150 = -50. The width is halved with integer division.
		return draggingItemBounds.left - s;
	}

	/**
	 * Resets state even when the drop fails: a SENoItemPositionException is shown as a toast, then
	 * cleanup continues. A null event drops at the last saved touch.
	 */
	public void finishDragging(MotionEvent event) {
		this.startDraggingInvoked = false;

		if (event != null)
			saveLastTouchedPosition(event.getX(), event.getY(), event.getRawX(), event.getRawY());
		try {
			dropComponent();
		} catch (SENoItemPositionException e) {
			SEUtils.showUnknownErrorToast(recyclerView.getContext(), e);
		}

		if (draggingItem != null) {
			// Frees the pixels. Nulling the field stops drawDraggingItemIfNeeded and
			// locateDraggingObject from using the recycled bitmap.
			draggingItem.getBitmap().recycle();
			draggingItem = null;
		}
		selectedDragItemPos = NO_POSITION;
		selectedSubIndex = NO_POSITION;
		isDragging = false;
		willDraggingCountDown = 0;

		// Finish autoScroll
		finishAutoScroll();

		recyclerView.invalidateItemDecorations();
	}

	/**
	 * Uses the raw Y in normal mode and the raw X in card mode. Any other mode fails verify and
	 * returns false.
	 */
	public boolean isFingerAtAutoScrollRange() {
		if (SEUtils.editorMode(recyclerView.getContext()) == Mode.normal) {
			return getAutoScrollAmount(lastTouchedRawY, false) != 0f;
		} else if (SEUtils.editorMode(recyclerView.getContext()) == Mode.card) {
			return getAutoScrollAmount(lastTouchedRawX, true) != 0f;
		} else {
			SEUtils.verify(false, "logical error");
		}
		return false;
	}

	/**
	 * Does nothing until the countdown has finished. The mode's dropper gives the insertion
	 * position and the position under the finger, then decorations are redrawn so the indicators
	 * follow.
	 */
	public void updateMovingPosition() {
		if (getIsDragging()) {
			if (SEUtils.editorMode(recyclerView.getContext()) == Mode.normal) {
				movingPos = SEComponentNormalDropper.getMovedPostion(recyclerView, true, selectedDragItemPos, lastTouchedY);
				mergingPos = SEComponentNormalDropper.getUnderFingerPosition(lastTouchedY, recyclerView);
			} else if (SEUtils.editorMode(recyclerView.getContext()) == Mode.card) {
				movingPos = SEComponentCardDropper.getMovedPostion(recyclerView, true, selectedDragItemPos, lastTouchedX);
				mergingPos = SEComponentCardDropper.getUnderFingerPosition(lastTouchedX, recyclerView);
			}
			recyclerView.invalidateItemDecorations();
		}
	}

	// TODO : 이 메소드 호출하는 사람들 코드 체크
	@Override
	public void onSetupNext(SERecyclerView.NextExtracting nextExtracting) {
		// Replaces the dragged position and sub-index with the values carried by the
		// NextExtracting.
		selectedDragItemPos = nextExtracting.mergedPos;
		selectedSubIndex = nextExtracting.subIndex;
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////////
	// private method
	//
	private void dropComponent() throws SENoItemPositionException {
		// With no listener or no selected item, nothing is dropped, as when finishDragging follows
		// a failed start.
		if (listener != null && selectedDragItemPos >= 0) {
			SERecyclerView.NextExtracting nextExtracting = new SERecyclerView.NextExtracting();
			nextExtracting.mergedPos = selectedDragItemPos;
			nextExtracting.subIndex = selectedSubIndex;
			if (SEUtils.editorMode(recyclerView.getContext()) == Mode.normal) {
				// Normal mode drops by local Y plus raw X; card mode by local X plus raw Y.
				new SEComponentNormalDropper(recyclerView, listener, this, nextExtracting, lastTouchedY).drop(lastTouchedRawX, lastTouchedY);
			} else if (SEUtils.editorMode(recyclerView.getContext()) == Mode.card) {
				new SEComponentCardDropper(recyclerView, listener, this, nextExtracting, lastTouchedX).drop(lastTouchedRawY);
			}
		}
	}

	/**
	 * Centers the bitmap on (x, y) at its starting size. Example: 300x120 at (400, 500) gives top
	 * 440, bottom 560, left 250, right 550. There is no effect outside a drag.
	 */
	public void locateDraggingObject(float x, float y) {
		if (draggingItem != null) {
			//Set the starting position of the dragging object.
			draggingItemBounds.top = (int) y - draggingItemStatingBounds.height() / 2;
			draggingItemBounds.bottom = draggingItemBounds.top + draggingItemStatingBounds.height();
			draggingItemBounds.left = ((int) x) - draggingItemStatingBounds.width() / 2;
			draggingItemBounds.right = draggingItemBounds.left + draggingItemStatingBounds.width();
			draggingItem.setBounds(draggingItemBounds);
		}
	}

	private void startAutoScroll() {
        // Ticks every 10 ms.
        recyclerView.postDelayed(onAutoScroll, 10);
    }

    private void finishAutoScroll() {
        recyclerView.removeCallbacks(onAutoScroll);
    }

	/**
	 * Re-posts itself after each run, so scrolling repeats until finishAutoScroll removes the
	 * callback.
	 */
	private Runnable onAutoScroll = new Runnable() {
		public void run() {
			if (SEUtils.editorMode(recyclerView.getContext()) == Mode.normal) {
				doAutoScrollIfNeeded(lastTouchedRawX, lastTouchedRawY, false);
			} else if (SEUtils.editorMode(recyclerView.getContext()) == Mode.card) {
				doAutoScrollIfNeeded(lastTouchedRawX, lastTouchedRawY, true);
			} else {
				SEUtils.verify(false, "logical error");
			}
			startAutoScroll();
		}
	};

	private int doAutoScrollIfNeeded(float rawX, float rawY, boolean cardMode) {
		float touchedPx = !cardMode ? rawY : rawX;
		return doAutoScrollIfNeeded(touchedPx, cardMode);
	}

	private int doAutoScrollIfNeeded(float touchedPx, boolean cardMode) {
		// Scrolls the mode's axis by the edge overshoot. Positions are then recomputed because the
		// content moved under the finger, and the amount is returned truncated to int.
		float amount = getAutoScrollAmount(touchedPx, cardMode);
		if (amount != 0) {
			// A factor of 1 leaves the amount unchanged.
			float speedFactor = 1.f;

			amount *= speedFactor;
			if (cardMode)
				recyclerView.scrollBy((int) (amount), 0);
			else
				recyclerView.scrollBy(0, (int) (amount));
			updateMovingPosition();
		}

		return (int) amount;
	}

	private float getAutoScrollAmount(float touchedPx, boolean cardMode) {
		return getAutoScrollAmount(touchedPx, cardMode, cardMode ? AUTO_SCROLL_RANGE_RATIO_HORZ : AUTO_SCROLL_RANGE_RATIO_VERT);
	}

	/**
	 * Reused on every tick to avoid allocating a Rect.
	 */
	private Rect globalVisibleRect = new Rect();

	/**
	 * Returns a positive overshoot past the far band, a negative one inside the near band, and
	 * zero between them. Example: height 1000, ratio 0.1, top 200; raw Y 1150 gives adjust 950 >
	 * 900, so 50; raw Y 250 gives adjust 50 < 100, so -50.
	 */
	private float getAutoScrollAmount(float touchedPx, boolean cardMode, float rangeRatio) {
		float result = 0f;
		recyclerView.getGlobalVisibleRect(globalVisibleRect);
		int lengthPx = cardMode ? globalVisibleRect.width() : globalVisibleRect.height();
		float adjust = cardMode ? touchedPx - globalVisibleRect.left : touchedPx
				- globalVisibleRect.top; // x, y 가 screen 전체 계산이기 때문에, 현재 뷰에서의 상대적 위치로 수정

		if (adjust > (1 - rangeRatio) * lengthPx) {
			result = adjust - ((1 - rangeRatio) * lengthPx);
		} else if (adjust < rangeRatio * lengthPx) {
			result = adjust - (rangeRatio * lengthPx); // - 붙음 (왼쪽으로 가는 경우이므로)
		}

		return result;
	}

	private static final int NO_POSITION = -1;

	public View findLastTouchedItem() {
		return recyclerView.findChildViewUnder(lastTouchedX, lastTouchedY);
	}

	private BitmapDrawable createDraggingBitmap(View view, boolean subItem) {
		Resources r = view.getContext().getResources();
		// Scales the view so its width matches draggingScaledWidth, shrinking further if the
		// height would exceed maxDraggingHeight. Example: 1000x2000 with width 500 gives factor
		// 0.5 and 500x1000; with max height 600 the factor becomes 0.3, giving 300x600.
		float scaledFactor = (float) r.getDimensionPixelSize(R.dimen.draggingScaledWidth) / view.getWidth();
		int scaledWidth = (int) (view.getWidth() * scaledFactor);
		int scaledHeight = (int) (view.getHeight() * scaledFactor);

		int maxHeight = view.getContext().getResources().getDimensionPixelSize(R.dimen.maxDraggingHeight);
		if (scaledHeight > maxHeight) {
			scaledFactor *= (float) maxHeight / scaledHeight;
			scaledWidth = (int) (view.getWidth() * scaledFactor);
			scaledHeight = (int) (view.getHeight() * scaledFactor);
		}

		Bitmap bitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.scale(scaledFactor, scaledFactor);
		view.draw(canvas);

		Rect draggingItemNatureBounds = null;
		Bitmap croppedBitmap = null;

		RecyclerView.ViewHolder vh = null;
		// Only whole items with a focusable holder are cropped: to their focus border or, for
		// cards without one, to their dragging area. A height taller than the view is clipped.
		if (!subItem &&
				(vh = recyclerView.getChildViewHolder(view)) instanceof SEFocusableViewHolder) { // focus 영역을 가진 ViewHolder만 해당 영역으로 잘라낸다
			SEFocusableViewHolder svh = (SEFocusableViewHolder) vh;
			Rect focusingBorderRect = null;

			focusingBorderRect = svh.determineFocusedBorderArea(true); // 각 ViewHolder의 real focusing frame을 가져오는 메소드
			if (focusingBorderRect == null && svh instanceof SECardViewHolderBase)
				focusingBorderRect = ((SECardViewHolderBase) svh).determineDraggingArea();
			draggingItemNatureBounds = focusingBorderRect;

			if (draggingItemNatureBounds.height() > view.getHeight()) {
				draggingItemNatureBounds.bottom -= draggingItemNatureBounds.height() - view.getHeight();
			}

			// view의 bitmap이 주어져있는 상황에서 bitmap을 선택된 draggingArea front/back 관계없는 영역을 기준좌표계로 만들기 위한 작업
			// draggingItemNatureBounds는 view의 left/top과 같거나 sub 좌표계 이며, 이를 기준으로 back 좌표를 만들어주려면, 그수치를 빼줘야 한다.
			int afterSubtractingLeft = (int) ((draggingItemNatureBounds.left - view.getLeft()) * scaledFactor);
			int afterSubtractingTop = (int) ((draggingItemNatureBounds.top - view.getTop()) * scaledFactor);
			croppedBitmap = Bitmap.createBitmap(bitmap, afterSubtractingLeft, afterSubtractingTop, (int) (draggingItemNatureBounds.width() * scaledFactor),
					(int) (draggingItemNatureBounds.height() * scaledFactor));
			// The full snapshot is no longer needed once the crop exists.
			bitmap.recycle();


			if (SEUtils.editorMode(recyclerView.getContext()) == Mode.card) {
				// 카드편집모드에서는 드래깅 영역을 상하좌우로 확장한다
				int percent = 5;
				// Adds 1/20 of each dimension on every side, e.g. 20 px each side for a 400 px
				// wide area.
				int adjustHeight = (int) (draggingItemNatureBounds.height() / (float) (percent * 4));
				int adjustWidth = (int) (draggingItemNatureBounds.width() / (float) (percent * 4));
				draggingItemNatureBounds.inset(-adjustWidth/*각5%*/, -adjustHeight/*각5%*/);
			}
		}

		// Without a crop (sub-items and other holders), the bounds take draggingSubItemWidth and
		// keep the view's aspect ratio at the origin. Sub-items are then moved to their offset
		// inside the RecyclerView, and the uncropped scaled snapshot is used.
		if (croppedBitmap == null) {
			draggingItemNatureBounds = new Rect();
			int calcWidth = r.getDimensionPixelSize(R.dimen.draggingSubItemWidth);
			int calcHeight = (int) (view.getHeight() * ((float) calcWidth / view.getWidth()));
			draggingItemNatureBounds.right = calcWidth;
			draggingItemNatureBounds.bottom = calcHeight;
			if (subItem) {
				int[] relative = SEUtils.getLeftTopRelativeToParent(view, recyclerView);
				draggingItemNatureBounds.offsetTo(relative[0], relative[1]);
			}
		} else {
			bitmap = croppedBitmap;
		}

		// The copy moves with the finger, while the starting bounds keep the original size.
		draggingItemBounds = new Rect(draggingItemNatureBounds);
		draggingItemStatingBounds = draggingItemNatureBounds;

		BitmapDrawable draggingBitmap = new BitmapDrawable(view.getResources(), bitmap);
		draggingBitmap.setBounds(draggingItemBounds);
		return draggingBitmap;
	}

	public void drawDraggingItemIfNeeded(Paint mRect, Canvas c) {
		// Draw dragging object.
		if (draggingItem != null) {
			// 204 of 255 is about 80% opacity.
			draggingItem.setAlpha(204);
			mRect.setColor(Color.TRANSPARENT);
			c.drawRect(draggingItemBounds, mRect);
			// Draw the dragging item encompassing RecyclerView.
			draggingItem.draw(c);
		}
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////////
	// public methods
	//
	public boolean getIsDragging() {
		return isDragging;
	}

	public int getWillDraggingCountDown() {
		return willDraggingCountDown;
	}

	public void saveLastTouchedPosition(float x, float y, float rawx, float rawy) { // TODO : call with default param

		// startDragging, auto-scroll and position updates all read these fields, so they always
		// reflect the latest call.
		lastTouchedX = x;
		lastTouchedY = y;
		lastTouchedRawX = rawx;
		lastTouchedRawY = rawy;
	}

	/**
	 * Thrown by startDragging when the touched row is an SEFixedViewHolder.
	 */
	public class SECanNotMoveException extends Exception {
	}

}
