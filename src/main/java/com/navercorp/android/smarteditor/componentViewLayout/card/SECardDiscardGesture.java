/*
 * Lets the user push a card up or down with a vertical drag in card mode, then shows a delete
 * button on it or slides it back. onTouchEvent feeds each touch to a GestureDetector, whose
 * onScroll adds the vertical drag to totalDistanceY and records the touched card in
 * discardingItemPos. The RecyclerView's item decoration reads that state back through
 * calcItemOffset and calcItemAlpha, which is why each change calls invalidateItemDecorations. On
 * release the card animates back to zero, or, if it reached maxDistanceY, stays with its delete
 * button for 2.5 s before rolling back.
 */
package com.navercorp.android.smarteditor.componentViewLayout.card;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEEditorActivity;
import com.navercorp.android.smarteditor.SEEditorView;
import com.navercorp.android.smarteditor.componentViewHolder.card.SECardViewHolderBase;
import com.navercorp.android.smarteditor.componentViewLayout.SENoItemPositionException;
import com.navercorp.android.smarteditor.componentViewLayout.recyclerView.SEDraggingHelper;
import com.navercorp.android.smarteditor.componentViewLayout.recyclerView.SERecyclerView;
import com.navercorp.android.smarteditor.customview.SEEditText;
import com.navercorp.android.smarteditor.customview.SETextView;
import com.navercorp.android.smarteditor.toolbar.card.SECardToolbarView;
import com.navercorp.android.smarteditor.utils.SEUtils;

/**
 * preformed gesture in touching recyclerView
 */
public class SECardDiscardGesture {
    /**
     * Views that block the discard gesture when a touch starts on them; the class must match
     * exactly, so subclasses do not count.
     */
    static final Class[] detailViews = new Class[] {
        SEEditText.class,
        SETextView.class
    };

    private Context context = null;
    private GestureDetector gestureDetector = null;
    private SERecyclerView recyclerView = null;
    private SEDraggingHelper draggingHelper = null;
    private Listener listener = null;
    /**
     * Adapter position of the card being dragged, or -1 when no discard is in progress;
     * isInDiscardAction tests only this field.
     */
    private int discardingItemPos = -1;
    /**
     * Position of the card whose return animation is running, or -1; it keeps the card offset
     * after discardingItemPos has been cleared.
     */
    private int animatingItemPos = -1;
    /**
     * Signed drag distance in pixels, positive when the finger moves up, kept within plus or minus
     * maxDistanceY.
     */
    private float totalDistanceY = 0f;
    private int maxDistanceY = 0;
    private int touchSlop;
    private float disappearingYOffset;
    /**
     * Set on ACTION_DOWN over a text view and cleared on the next ACTION_UP; while set, every
     * event is consumed without reaching the detector.
     */
    private boolean disableDiscarding = false;

    public interface Listener {
        void onRemoveItem(int pos);
    }

    public SECardDiscardGesture(Context context, int touchSlop, SERecyclerView recyclerView, SEDraggingHelper draggingHelper, Listener listener) {
        this.context = context;
        this.touchSlop = touchSlop;
        gestureDetector = gestureDetector();
        // Divisor for landingProgress; it is larger than maxDistanceY, so progress peaks at about
        // 110/190 ≈ 0.58 and the card never fades out fully.
        disappearingYOffset = SEUtils.dpToPixel(190f, context);

        maxDistanceY = SEUtils.dpToPixel(110f, context);
        this.recyclerView = recyclerView;
        this.draggingHelper = draggingHelper;
        this.listener = listener;
    }

    /**
     * Searches depth first from the last child to the first, so later drawn children win, and
     * returns the first visible view under the touch that is an exact detail class or has the
     * ingredientContent id. Touch coordinates must be in rootView's space. Returns null when
     * nothing matches.
     */
    public static View getTouchedViewOrIngredientContent(View parent, View rootView, int touchX, int touchY, Class[] detailViews, boolean isGlobalRect) {
        View touchedView = null;
        if (parent instanceof ViewGroup) {
            ViewGroup parentGroup = (ViewGroup) parent;
            for (int i = parentGroup.getChildCount() - 1; i >= 0; i--) {
                View child = parentGroup.getChildAt(i);

                if (child.getVisibility() != View.VISIBLE) {
                    continue;
                }

                int[] locationOfChild= SEUtils.getLeftTopRelativeToParent(child, rootView);
                Rect childRect = new Rect();
                // With isGlobalRect only the clipped, on-screen size of the child is tested, so a
                // partly scrolled-off view is hit only on its visible part.
                if (isGlobalRect) {
                    Rect visibilityRect = new Rect();
                    child.getLocalVisibleRect(visibilityRect);
                    childRect.set(
                            locationOfChild[0],
                            locationOfChild[1],
                            locationOfChild[0] + visibilityRect.width(),
                            locationOfChild[1] + visibilityRect.height());
                } else {
                    childRect.set(
                            locationOfChild[0],
                            locationOfChild[1],
                            locationOfChild[0] + child.getWidth(),
                            locationOfChild[1] + child.getHeight());
                }

                if (childRect.contains(touchX, touchY)) {
                    // The id check sits inside this loop, so an empty detailViews array never
                    // matches ingredientContent either.
                    for (int classIndex = 0; classIndex < detailViews.length; classIndex++) {
                        Class detailViewIndex = detailViews[classIndex];
                        if (child.getClass() == detailViewIndex || child.getId() == R.id.ingredientContent) {
                            return child;
                        }
                    }
                }
                // Recursion runs even when this child's rect missed the touch, because descendants
                // may be drawn outside their parent's bounds.
                if (child instanceof ViewGroup) {
                    touchedView = getTouchedViewOrIngredientContent(child, rootView, touchX, touchY, detailViews, isGlobalRect);
                    if(touchedView != null) return touchedView;
                }
            }
        }
        return touchedView;
    }

    public boolean onTouchEvent(MotionEvent event) {
        // While the layout is being edited only ACTION_UP gets through, so a release can still
        // roll back a half-dragged card.
        if (isLayoutEditing() && event.getAction() != MotionEvent.ACTION_UP) {
            return false;
        }

        if(!isLayoutEditing() && !isStyleEditing()) {
            if (event.getAction() == MotionEvent.ACTION_DOWN && isTouchingEditText(event)) {
                disableDiscarding = true;
            } else if (disableDiscarding && event.getAction() == MotionEvent.ACTION_UP) {
                disableDiscarding = false;
            }

            if (disableDiscarding) {
                return true;
            }
        }

        boolean isDiscardGesture = true;

        // True only when onScroll consumed the event; onDown returns false, so a plain touch-down
        // reports false here.
        final boolean isDownAtItem = gestureDetector.onTouchEvent(event);

        if(!isDownAtItem && !isInDiscardActionOrAnimating()) {
            isDiscardGesture = false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Any distance below maxDistanceY, including every upward-negative value, springs
            // back; only a full drag keeps the card out, and the delayed rollback bounds how long
            // it stays.
            if(totalDistanceY < 0 || totalDistanceY < maxDistanceY) {
                rollbackGesture();
            } else {
                pendRollback();
            }
            return false;
        }

        return isDiscardGesture;
    }

    private boolean isTouchingEditText(MotionEvent event) {
      View touchedChild = recyclerView.findChildViewUnderIncludingFooterView(event.getX(), event.getY());
      if (touchedChild != null) {
          View touchedChildDetailView = getTouchedViewOrIngredientContent(touchedChild, recyclerView, (int) event.getX(), (int) event.getY(), detailViews, true);
          return touchedChildDetailView != null;
      }
      return false;
    }

    public void onStartStyleEditing() {
        rollbackGesture();
    }

    public void onStartLayoutEditing() {
        rollbackGesture();
    }

    public void onFinishStyleEditing() {
        rollbackGesture();
    }

    public void onRecyclerViewHorzScrolled() {
        if (!isStyleEditing() && !isLayoutEditing()) {
            rollbackGesture();
        }
    }

    private Runnable pendedRollback = new Runnable() {
        public void run() {
            rollbackGesture();
        }
    };

    private void pendRollback() {
        // Removing the earlier callback first means repeated releases restart the 2.5 s timer
        // rather than queue several rollbacks.
        recyclerView.removeCallbacks(pendedRollback);
        recyclerView.postDelayed(pendedRollback, 2500);
    }

    private boolean isLayoutEditing() {
        // The context must be an SEEditorView for this cast, and howToDeleteText also needs it to
        // be an SEEditorActivity.
        SEEditorView editorView = (SEEditorView) context;
        return editorView.getToolbarView() instanceof SECardToolbarView && ((SECardToolbarView) editorView.getToolbarView()).isLayoutEditing();
    }

    private boolean isStyleEditing() {
        SEEditorView editorView = (SEEditorView) context;
        return editorView.getToolbarView() instanceof SECardToolbarView && ((SECardToolbarView) editorView.getToolbarView()).isStyleEditing();
    }

    public void calcItemOffset(Rect outRect, View view, int pos) {
        // Applied to both positions, so the card keeps its offset during the return animation
        // after discardingItemPos has been reset.
        if(pos == discardingItemPos ||
                pos == animatingItemPos){
            // Moving top and bottom by the same amount shifts the card by totalDistanceY: a drag
            // of 50 px up gives top -50 and bottom +50.
            outRect.top -= totalDistanceY;
            outRect.bottom += totalDistanceY;
        }
    }

    public void calcItemAlpha(View view, int pos) {
        if(pos == discardingItemPos ||
                pos == animatingItemPos){
            // stay opaque and enabled until the card has moved past 20% of the disappearing offset
            final View cardContent = view.findViewById(R.id.cardContent);
            if(landingProgress() <= .2f) {
                cardContent.setAlpha(1f);
            } else {
            // Example: at totalDistanceY = 95 dp, progress is 95/190 = 0.5 and alpha is 0.5.
            cardContent.setAlpha(1f - landingProgress());
            }
            SEUtils.enableDisableView(cardContent, landingProgress() <= .2f, null);
        }
    }

    public boolean isInDiscardActionOrAnimating() {
        return isInDiscardAction() || animatingItemPos != -1;
    }

    private void onStartedDiscardGesture() {
        View lastTouchItem = draggingHelper.findLastTouchedItem();
        if(lastTouchItem != null) {
            try {
                discardingItemPos = recyclerView.getChildItemPosition(lastTouchItem);
                // Position 0 is never discarded; that card resets the position to -1, so no
                // discard starts.
                if (discardingItemPos == 0) {
                    discardingItemPos = -1;
                }
            } catch (SENoItemPositionException e) {
                SEUtils.showUnknownErrorToast(context, e);
            }
        }
    }

    private void onRollbackCompleteDiscardGesture() {
        if (isStyleEditing()){
            howToDeleteText().setVisibility(View.VISIBLE);
        } else {
            howToDeleteText().setVisibility(View.GONE);
        }
    }

    private View howToDeleteText() {
        return ((SEEditorActivity) context).getHowToDeleteText();
    }

    private void rollbackGesture() {
        // Both guards keep a second animation from starting while a card is idle or already
        // returning.
        if (!isInDiscardAction()) {
            return;
        }

        if (animatingItemPos != -1) {
            return;
        }
        showOrHideDeleteButton(false);
        // animatingItemPos is copied from discardingItemPos inside this call, before the next line
        // clears discardingItemPos.
        updateDistanceYAnimated(totalDistanceY, 0f);
        discardingItemPos = -1;
    }

    private void onRemoveItem(int pos) {
        try {
            // A -1 position only triggers a relayout, which redraws the decorations without
            // removing anything.
            if (pos == -1) {
                recyclerView.requestLayout();
                return;
            }

            listener.onRemoveItem(pos);
            discardingItemPos = -1;
            howToDeleteText().setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            SEUtils.showUnknownErrorToast(context, ex);
        }
    }

    /**
     * Each frame writes the animated value into totalDistanceY and redraws the decorations. When
     * the animation ends, animatingItemPos is cleared and the hint text is updated.
     */
    private void updateDistanceYAnimated(float from, float to) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                totalDistanceY = (float) valueAnimator.getAnimatedValue();

                recyclerView.invalidateItemDecorations();
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animator) {}
            @Override public void onAnimationCancel(Animator animator) {}
            @Override public void onAnimationRepeat(Animator animator) {}

            @Override
            public void onAnimationEnd(Animator animator) {
                recyclerView.invalidateItemDecorations();
                animatingItemPos = -1;
                onRollbackCompleteDiscardGesture();
            }
        });
        animator.setDuration(300);
        animator.start();

        // Set after start() so the card stays offset through calcItemOffset for the whole 300 ms.
        animatingItemPos = discardingItemPos;
    }

    private GestureDetector gestureDetector() {
        return new GestureDetector(context, new GestureDetector.OnGestureListener() {
            @Override public boolean onDown(MotionEvent motionEvent) { return false; }
            @Override public void onShowPress(MotionEvent motionEvent) {}
            @Override public boolean onSingleTapUp(MotionEvent motionEvent) {return false;}
            @Override public void onLongPress(MotionEvent motionEvent) {}
            @Override public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) { return false; }

            @Override
            public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float distanceX, float distanceY) {
                if(!isInDiscardAction()) {
                    // A discard starts only when this step moves at least touchSlop vertically and
                    // less than touchSlop horizontally; otherwise the event is left to horizontal
                    // paging.
                    if(Math.abs(distanceY) < touchSlop || Math.abs(distanceX) >= touchSlop) {
                        return false;
                    }
                    // Reset before onStartedDiscardGesture, so an offset left over from an earlier
                    // gesture is not added to the new one.
                    totalDistanceY = 0f;
                    onStartedDiscardGesture();
                }

                final boolean isInDiscardActionOrAnimating = isInDiscardAction();
                // If onStartedDiscardGesture found no card, or the view is not in card mode, the
                // scroll is not consumed.
                if(isInDiscardActionOrAnimating && recyclerView.isViewingCardMode()) {
                    totalDistanceY += distanceY;
                    totalDistanceY = SEUtils.range(totalDistanceY, -maxDistanceY, maxDistanceY);

                    recyclerView.invalidateItemDecorations();
                    // The button appears from touchSlop short of the limit, since the clamp means
                    // the distance can reach maxDistanceY but never exceed it.
                    showOrHideDeleteButton(totalDistanceY >= maxDistanceY - touchSlop);
                    if(totalDistanceY > 0) {
                        howToDeleteText().setVisibility(View.GONE);
                    }
                } else {
                    return false;
                }
                return true;
            }
        });
    }

    private SECardViewHolderBase discardingViewHolder() {
        if(discardingItemPos == -1) return null;
        // Can be null when the card at that position has no bound view holder, and callers skip
        // the button update in that case.
        return ((SECardViewHolderBase) recyclerView.findViewHolderForAdapterPosition(discardingItemPos));
    }

    private void showOrHideDeleteButton(boolean showDeleteButton) {
        SECardViewHolderBase vh = discardingViewHolder();
        if(vh == null) return;

        if (showDeleteButton) {
            vh.cardNumber.setVisibility(View.GONE);

            vh.cardDeleteButton.setVisibility(View.VISIBLE);
            vh.cardDeleteInnerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vh.cardContent.setVisibility(View.INVISIBLE);
                    // Hides the content for 500 ms, then shows it again, so the removed card does
                    // not flash while the list updates.
                    vh.cardContent.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            vh.cardContent.setVisibility(View.VISIBLE);
                        }
                    }, 500);
                    // Reads discardingItemPos at click time, not the position at which the
                    // listener was attached.
                    onRemoveItem(discardingItemPos);
                    vh.cardDeleteButton.setVisibility(View.GONE);
                }
            });
        } else {
            vh.cardNumber.setVisibility(View.VISIBLE);

            vh.cardDeleteButton.setVisibility(View.GONE);
        }
    }

    private boolean isInDiscardAction() {
        return discardingItemPos != -1;
    }

    private float landingProgress() {
        return totalDistanceY / disappearingYOffset;
    }
}
