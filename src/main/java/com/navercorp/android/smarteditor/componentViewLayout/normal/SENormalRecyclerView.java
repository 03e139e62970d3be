/*
 * A vertical RecyclerView for the editor's normal mode: setupHelpers installs a
 * SERecyclerNormalDecoration that shares draggingHelper with this view, plus a vertical
 * LinearLayoutManager. Taps move focus between components or insert a paragraph in a gap. A long
 * press starts the bird view, and the drag that follows ends in finishDraggingIfNeeded, which
 * calls finishBirdView to return the scale to 1. animateScaleXY animates scaleX/scaleY and stores
 * the new scale only when the animation ends. onMeasure then stretches the measured height by
 * 1/scale, using the height recorded while the scale was 1. The card-mode hooks call
 * SEUtils.verify with false.
 */
package com.navercorp.android.smarteditor.componentViewLayout.normal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.SEEditorActivity;
import com.navercorp.android.smarteditor.SEEditorMode;
import com.navercorp.android.smarteditor.componentCore.SEComponentBase;
import com.navercorp.android.smarteditor.componentModels.component.SEParagraph;
import com.navercorp.android.smarteditor.componentModels.component.SESectionTitle;
import com.navercorp.android.smarteditor.componentModels.component.SEWrappingParagraph;
import com.navercorp.android.smarteditor.componentViewLayout.SEAdapter;
import com.navercorp.android.smarteditor.componentViewLayout.SEFooterView;
import com.navercorp.android.smarteditor.componentViewLayout.SEInsertParagraphHelper;
import com.navercorp.android.smarteditor.componentViewLayout.SENoItemPositionException;
import com.navercorp.android.smarteditor.componentViewLayout.recyclerView.SERecyclerItemClickListener;
import com.navercorp.android.smarteditor.componentViewLayout.recyclerView.SERecyclerView;
import com.navercorp.android.smarteditor.utils.SEUtils;

public class SENormalRecyclerView extends SERecyclerView {

	public SENormalRecyclerView(Context context) {
		super(context);
	}

	public SENormalRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SENormalRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void setupHelpers() {
		// Reports a failure through SEUtils.verify if this view is built outside normal mode; the
		// decoration receives the same draggingHelper so it can read the live drag state.
		SEUtils.verify(SEUtils.editorMode(this.getContext()) == SEEditorMode.Mode.normal, "");

		itemDecoration = new SERecyclerNormalDecoration(this.getContext(), this, draggingHelper);
		addItemDecoration(itemDecoration);
		setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
	}

	@Override
	protected void setupTouchListener(final Context context) {
		addOnItemTouchListener(new SERecyclerItemClickListener(context, new SERecyclerItemClickListener.OnItemClickListener() {
			@Override
			public void onItemClick(View view) {
				// Footer taps change no focus and skip the checkRemoveComponent call at the end.
				if(view instanceof SEFooterView){
					return;
				}
				// 빈공간을 눌렀고, 포커스가 이미 잡힌 상태이면 포커스를 해제한다.
				if(!view.isClickable() && isFocusedComponent(view)){
					try {
						giveFocusTo(RecyclerView.NO_POSITION, false);
					} catch (SENoItemPositionException ignore) {
						ignore.printStackTrace();
					}
					return;
				} else {
					try {
						// Any other tap focuses the tapped item. Control then falls through to
						// checkRemoveComponent, including after a failed focus that only showed a
						// toast.
						giveFocusTo(view, true, false);
					} catch (SENoItemPositionException e) {
						SEUtils.showUnknownErrorToast(context, e);
					}
				}
				((SEEditorActivity)context).checkRemoveComponent();
			}

			@Override
			public void onItemLongPress(View view) {}

			@Override
			public void onNoItemTouch() {}
		}));
	}

	/**
	 * Maps the view to its holder and reads isFocused from the document entry at the same adapter
	 * position. Returns false when there is no holder or the position is NO_POSITION.
	 */
	private boolean isFocusedComponent(View view) {
		RecyclerView.ViewHolder viewHolder = getViewHolderFromView(view);
		if(viewHolder != null) {
			final int position = viewHolder.getAdapterPosition();
			if(position != RecyclerView.NO_POSITION) {
				return ((SEAdapter)getAdapter()).getDocument().get(position).isFocused;
			}
		}
		return false;
	}

	@Override
	public void finishBirdView() {
		// The scale goes back to 1 at once, but clip-to-padding is turned back on only 500 ms
		// later, the same length as the 500 ms animations in this class.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				setClipToPadding(true);
			}
		}, 500);

		setScale(1, null);
	}

	@Override
	protected void setupPaddingPropery(View view, Point factor) {
		// Only a horizontal padding factor is applied; vertical padding is passed as 0.
		setupPadding(factor.x, 0, view);
	}

	@Override
	protected void animateDraggingItemPositioning(float newScale, View view) {
		// Always keeps the horizontal coordinate fixed and animates the vertical one.
		animateDraggingItemPositioningForNormalMode(true, newScale);
	}

	private void animateDraggingItemPositioningForNormalMode(final boolean fixedHorzOrVert, float newScale) {
		float fixedPos;
		float movingPos;
		int criteria;
		if(fixedHorzOrVert) {
			fixedPos = draggingHelper.lastTouchedX;
			movingPos = draggingHelper.lastTouchedY;
			criteria = this.getMeasuredWidth() / 2;
		} else {
			fixedPos = draggingHelper.lastTouchedY;
			movingPos = draggingHelper.lastTouchedX;
			criteria = this.getMeasuredHeight() / 2;
		}

		// Pushes the fixed coordinate away from the view's centre line in proportion to the scale.
		// Example: x=300, width 1000 (criteria 500), newScale 0.5 gives 300 + round(-200) * 0.5 =
		// 200.
		final float newFingerFixedPos = fixedPos + (Math.round(fixedPos - criteria) * newScale);

		// The moving coordinate runs from its touch value to that value divided by the scale.
		// Example: y=400 at scale 0.5 animates from 400 to 800 over 500 ms.
		ValueAnimator anim = ValueAnimator.ofFloat(movingPos, movingPos / newScale);
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float newPos = (float) animation.getAnimatedValue();
				if(fixedHorzOrVert) {
					draggingHelper.locateDraggingObject(newFingerFixedPos, newPos);
				} else {
					draggingHelper.locateDraggingObject(newPos, newFingerFixedPos);
				}
				// Each frame repositions the dragged object and invalidates the decorations so the
				// drag image is redrawn at its new place.
				invalidateItemDecorations(); // call getItemOffsets then onDraw
			}
		});
		anim.setDuration(500L);
		anim.start();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		SEUtils.verify(SEUtils.editorMode(this.getContext()) == SEEditorMode.Mode.normal, "");
		// While scaled, forces an exact height of the unscaled height divided by the scale so the
		// shrunken view still covers its area. Example: 1200 at scale 0.5 gives an exact 2400. At
		// scale 1 it records the current measured height for later scaled passes.
		if(scale != 1.0F) {
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.round(measuredHeight / scale), MeasureSpec.EXACTLY);
		} else {
			measuredHeight = getMeasuredHeight();
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void animateScaleXY(final float newScale) {
		AnimatorListenerAdapter listener = new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// The scale field changes only after the animation ends, so the layout pass that
				// follows measures with the final value.
				scale = newScale;
				requestLayout(); // 내부적으로 여기에서 onMeasure() -> onLayout() 가 호출됨
			}
		};
		animate().scaleX(newScale).scaleY(newScale).setDuration(500L).setListener(listener).start();
	}

	@Override
	protected boolean doInsertParagraphIfNeeded(MotionEvent event) {
		// A position lookup failure is logged and reported as not handled (false).
		try {
			if(insertParagraphIfNeeded(event)) {
				return true;
			}
		} catch (SENoItemPositionException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	protected boolean insertParagraphIfNeeded(MotionEvent event) throws SENoItemPositionException {
		SEUtils.verify(SEUtils.editorMode(getContext()) == SEEditorMode.Mode.normal, "invalid editor mode");

		// The helper finds the components around the touch; null means nothing was found there,
		// and the touch is left unhandled.
		final SEInsertParagraphHelper helper = new SEInsertParagraphHelper(this);
		final SEInsertParagraphHelper.FetchedComponents components = helper.getPrevNextComponent(event);
		if (components == null) {
			return false;
		}

		if(components.canInsertParagraph){
			// The listener returns the inserted paragraph's position, or NO_POSITION when nothing
			// was inserted. In that case the selection moves to the next component with the true
			// flag instead.
			final int toScrollPos = listener.onInsertParagraphItem(components.nextComponentPosition, components.newString);
			if (toScrollPos != NO_POSITION) { // insert new paragraph
				getAdapter().notifyItemInserted(toScrollPos);
				smoothScrollToPosition(toScrollPos);

				// The decoration invalidation, full rebind and selection are deferred to the next
				// animation frame, after the insert notification and the scroll request.
				ViewCompat.postOnAnimation(SENormalRecyclerView.this, new Runnable() {
					@Override
					public void run() {
						invalidateItemDecorations();
						getAdapter().notifyDataSetChanged();
						((SEEditorActivity)getContext()).setSelectionOnComponentEditText(toScrollPos, false);
					}
				});
			} else {
				((SEEditorActivity)getContext()).setSelectionOnComponentEditText(components.nextComponentPosition, true);
			}
			// The touch counts as consumed whether or not a paragraph was actually inserted.
			return true;
		} else {
			// When no insertion is possible, a tap in the gap puts the cursor into the current
			// component (false flag) if it is text-like, otherwise into the next one (true flag).
			// The touch still returns false.
			SEEditorActivity context = (SEEditorActivity)getContext();
			if(components.touchedGap) {
				if(isFocusOnTouchGapComponent(components.currentComponent)) {
					context.setCursor(components.currComponentPosition, false, false);
				} else if(isFocusOnTouchGapComponent(components.nextComponent)) {
					context.setCursor(components.nextComponentPosition, true, false);
				}
			}
		}
		return false;
	}



	@Override
	protected boolean isFocusOnTouchGapComponent(SEComponentBase currentComponent) {
		// Text-like components are plain paragraphs, wrapping paragraphs and section titles.
		return currentComponent instanceof SEParagraph
				|| currentComponent instanceof SEWrappingParagraph
				|| currentComponent instanceof SESectionTitle;
	}

	@Override
	protected void doProcessLongPress(View itemView, Context context) {
		SEUtils.verify(SEUtils.editorMode(getContext()) == SEEditorMode.Mode.normal, "");
		try {
			// A long press starts the bird view from the pressed item; a position lookup failure
			// only shows a toast.
			startBirdView(itemView);
		} catch (SENoItemPositionException e) {
			SEUtils.showUnknownErrorToast(context, e);
		}
	}

	@Override
	public void processNormalModeLongTouch(View itemView) {
		SEUtils.verify(SEUtils.editorMode(this.getContext()) == SEEditorMode.Mode.normal, "");
		// isEnabledLongPress always returns true here, so each long press reaches
		// processLongPress.
		if(isEnabledLongPress()) {
			processLongPress(itemView);
		}
	}

	@Override
	protected boolean onTouchUp(MotionEvent event) {
		// Paragraph insertion is tried only at scale 1 and on a touch-up that was not a drag. When
		// it consumes the touch, the drag-finishing step is skipped.
		if(scale == 1.0F
				&& isNotDraggedTouchUp(event)) {
			if(doInsertParagraphIfNeeded(event)) {
				return true;
			}
		}
		finishDraggingIfNeeded(event);
		return false;
	}

	@Override
	protected void finishDraggingIfNeeded(MotionEvent event) {
		if(isAfterDraggingPrepared()) { // 롱터치 뒤 드래그 시작 발동했으면
			// Order is: drop the dragged item using this event, restore the scale, then let the
			// activity check for components to remove.
			draggingHelper.finishDragging(event);
			finishBirdView();
			((SEEditorActivity)getContext()).checkRemoveComponent();
		}
	}

	@Override
	public void onBackgroundColorChanged(int bgColor) {
		setBackgroundColor(bgColor);
	}

	@Override
	public boolean isItemPropertyReadOnly(View view) {
		// Item properties are always editable in normal mode.
		return false;
	}

	@Override
	public void animateCardMarginItemDecoration(int fromMargin, int toMargin) {
		// NOTE: Nothing to do in this way.
	}

	@Override
	protected void animateScalingItemDecoration(float fromScale, float toScale) {
		// NOTE: Nothing to do in this way.
	}

	@Override
	public boolean isEnabledLongPress() {
		return true;
	}

	@Override
	protected void finishCardEditingMode() {
		// This and the next two card-mode hooks only call verify with false, so any call is
		// reported through SEUtils.verify.
		SEUtils.verify(false, "");
	}

	@Override
	public boolean isViewingCardMode() {
		// Normal mode never reports card viewing.
		return false;
	}

	@Override
	public void hideAllMenuForCard(View toExceptView) {
		SEUtils.verify(false, "");
	}

	@Override
	public void postFocusToCard(int toExceptPosition) {
		SEUtils.verify(false, "");
	}
}
