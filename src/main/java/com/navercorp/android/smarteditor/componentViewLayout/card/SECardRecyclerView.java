/*
 * Runs the editor's card mode as a horizontal list of cards. setupHelpers builds the paging
 * helper, a swipe-to-discard gesture and a card item decoration. All three share draggingHelper,
 * and the discard gesture's removal callback edits the document and the adapter. A click listener
 * sends each tap to one of four paths: clear focus, append a card from the footer, focus the
 * tapped view, or close menus when the card is read-only. Long presses start style editing or bird
 * view. Scale changes run as parallel 500 ms animations on the view and on the decoration's scale,
 * bottom margin and horizontal margin. onMeasure keeps the width equal to the screen at any scale
 * and reuses the height captured at scale 1.
 */
package com.navercorp.android.smarteditor.componentViewLayout.card;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.SEEditorActivity;
import com.navercorp.android.smarteditor.SEEditorMode;
import com.navercorp.android.smarteditor.SEEditorView;
import com.navercorp.android.smarteditor.componentCore.SEComponentBase;
import com.navercorp.android.smarteditor.componentViewLayout.SEAdapter;
import com.navercorp.android.smarteditor.componentViewLayout.SEFooterView;
import com.navercorp.android.smarteditor.componentViewLayout.SENoItemPositionException;
import com.navercorp.android.smarteditor.componentViewLayout.recyclerView.SERecyclerItemClickListener;
import com.navercorp.android.smarteditor.componentViewLayout.recyclerView.SERecyclerView;
import com.navercorp.android.smarteditor.componentViewLayout.recyclerView.SEScrollableLinearLayoutManager;
import com.navercorp.android.smarteditor.customview.SECardImageView;
import com.navercorp.android.smarteditor.customview.SECoverContainImageView;
import com.navercorp.android.smarteditor.customview.SEPivotCropImageView;
import com.navercorp.android.smarteditor.customview.SESingleMediaImageView;
import com.navercorp.android.smarteditor.customview.SETextView;
import com.navercorp.android.smarteditor.document.SEDocumentProvider;
import com.navercorp.android.smarteditor.document.card.SECardFactory;
import com.navercorp.android.smarteditor.document.card.SECardLayoutEditController;
import com.navercorp.android.smarteditor.document.card.SECardStyleEditController;
import com.navercorp.android.smarteditor.document.card.SEFocusedCardDeterminer;
import com.navercorp.android.smarteditor.toolbar.SEToolbarMenuType;
import com.navercorp.android.smarteditor.toolbar.card.SECardToolbarView;
import com.navercorp.android.smarteditor.utils.SEUtils;

public class SECardRecyclerView extends SERecyclerView {

    public SECardRecyclerView(Context context) {
        super(context);
    }

    public SECardRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SECardRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void setupHelpers() {
        // Every card-mode hook begins with this mode check, so setupHelpers assumes the editor is
        // already in card mode.
        SEUtils.verify(SEUtils.editorMode(getContext()) == SEEditorMode.Mode.card, "");

        // draggingHelper is handed to the paging helper, the discard gesture and the decoration,
        // so it must already exist when this runs.
        cardPagingHelper = new SECardPagingHelper(this, draggingHelper);
        cardDiscardHelper = new SECardDiscardGesture(getContext(), touchSlop, this, draggingHelper, new SECardDiscardGesture.Listener() {
            @Override
            public void onRemoveItem(int posToDel) {
                ((SEDocumentProvider) getContext()).getDocument().remove(posToDel);
                getAdapter().notifyItemRemoved(posToDel);

                // notifyItemRemoved does not rebind the items whose positions shifted. After a 500
                // ms delay, a full refresh and relayout rebinds every remaining card.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getAdapter().notifyDataSetChanged();
                        requestLayout();
                    }
                }, 500);
            }
        });
        // The decoration is kept in itemDecoration so that the scale, margin and bird-view code
        // below can cast it and drive it directly.
        addItemDecoration(itemDecoration = new SERecyclerCardDecoration(getContext(), this, draggingHelper, cardDiscardHelper));
        // The horizontal, non-reversed manager is a SEScrollableLinearLayoutManager, so
        // finishBirdView can switch scrolling back on.
        setLayoutManager(new SEScrollableLinearLayoutManager(getContext(), HORIZONTAL, false));
    }

    @Override
    protected void setupTouchListener(final Context context) {
        addOnItemTouchListener(new SERecyclerItemClickListener(context, new SERecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onNoItemTouch() {
                // A tap that lands on no item ends any style or layout editing that is in
                // progress.
                finishCardEditingMode();
            }

            @Override
            public void onItemClick(View view) {
                // Tapping a view that already has focus toggles focus off, and giveFocusTo with
                // NO_POSITION clears the list-level focus too.
                if (view.isFocused()) {
                    view.clearFocus();

                    try {
                        giveFocusTo(NO_POSITION, false);
                    } catch (SENoItemPositionException e) {
                        e.printStackTrace();
                    }

                } else if (toolbarView instanceof SECardToolbarView
                        && !((SECardToolbarView) toolbarView).isLayoutEditing()
                        && view instanceof SEFooterView) {
                    // Outside layout editing, tapping the footer appends a new card after the last
                    // one through the paging helper.
                    final SECardFactory factory = new SECardFactory(context);
                    factory.addFromLast(cardPagingHelper);

                } else {
                    // A card counts as editable only when it is the focused card, and the else
                    // branch handles every read-only tap.
                    if (!isItemPropertyReadOnly(view)) {

                        // This flag stays true unless the tapped view is focusable and one of the
                        // listed image or text views. In that case the view requests focus itself,
                        // and false is passed to giveFocusTo.
                        boolean shouldFocusToViewOnly = true;

                        if (view.isFocusable()) {
                            if (view instanceof SECardImageView
                                    || view instanceof SESingleMediaImageView
                                    || view instanceof SETextView
                                    || view instanceof SEPivotCropImageView
                                    || view instanceof SECoverContainImageView) {
                                view.requestFocus();
                                shouldFocusToViewOnly = false;
                            }
                        }

                        try {
                            giveFocusTo(view, shouldFocusToViewOnly, false);
                        } catch (SENoItemPositionException e) {
                            SEUtils.showUnknownErrorToast(context, e);
                        }

                    } else {

                        // A tap on a read-only card during style editing first sends this event
                        // code through sendNclicks, then closes the menus for that card.
                        if (toolbarView instanceof SECardToolbarView && ((SECardToolbarView) toolbarView).isStyleEditing()) {
                            SEConfigs.sendNclicks("3cg.off");
                        }
                        hideAllMenuForCard(view);
                    }
                }
            }

            @Override
            public void onItemLongPress(View view) {
                // Long press is ignored during layout editing and during a discard swipe, as
                // isEnabledLongPress decides.
                if (isEnabledLongPress()) {
                    processLongPress(view);
                }
            }
        }));
    }

    @Override
    public void finishBirdView() {
        // Clipping, scrolling and the decoration's focused index are restored after 500 ms, the
        // same length as the scale animations. Until then the bird-view state stays in place while
        // the view scales back to 1.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setClipToPadding(true);
                ((SEScrollableLinearLayoutManager) getLayoutManager()).setScrollEnable(true);
                ((SERecyclerCardDecoration) itemDecoration).focusedIndex = NO_POSITION;
                invalidateItemDecorations();

            }
        }, 500);
        setScale(1, null);
    }

    @Override
    protected void setupPaddingPropery(View view, Point screenSize) {
        setupPadding(0, screenSize.y, view);
    }

    @Override
    public boolean isViewingCardMode() {
        // The view counts as viewing mode unless an EditText inside it holds focus. When nothing
        // has focus, findFocus returns null, which also counts as viewing.
        return !(findFocus() instanceof EditText);
    }

    @Override
    protected void animateDraggingItemPositioning(float landingScale, View childView) {
        try {
            // If the view holder lookup or cast throws, the dragged object jumps straight to the
            // last touch point with no animation.
            View itemView = ((ViewHolder) getViewHolderFromView(childView)).itemView;
            animatedDraggingItemPositionForCardMode(itemView);
        } catch (Exception ex) {
            draggingHelper.locateDraggingObject(draggingHelper.lastTouchedX, draggingHelper.lastTouchedY);
            invalidateItemDecorations();
        }
    }

    private void animatedDraggingItemPositionForCardMode(View targetView) {
        // The item center is the item's left/top plus half its measured size. For example, left
        // 200 with width 600 gives center x 500.
        final int viewCenterX = targetView.getLeft() + (int) (targetView.getMeasuredWidth() / 2f);
        final int viewCenterY = targetView.getTop() + (int) (targetView.getMeasuredHeight() / 2f);
        final float xDiff = draggingHelper.lastTouchedX - viewCenterX;
        final float yDiff = draggingHelper.lastTouchedY - viewCenterY;

        // The animation runs from 0 to 1 over 300 ms, and each frame moves the dragged object from
        // the item center toward the last touch point.
        ValueAnimator interpolAnim = ValueAnimator.ofFloat(0, 1);
        interpolAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float x = (Float) animation.getAnimatedValue();
                // The offset grows along sin(x * PI / 2) as x goes from 0 to 1 and ends at the full
                // touch offset. For example, xDiff 100 ends 100 px right of the view
                // center.
                float output = (float) Math.sin(x * Math.PI / 2);
                draggingHelper.locateDraggingObject(viewCenterX + (float) (output * xDiff), viewCenterY + (float) (output * yDiff));
                invalidateItemDecorations();
            }
        });
        interpolAnim.setDuration(300);
        interpolAnim.start();
    }

    @Override
    protected void animateScaleXY(float newScale) {
        // scale is assigned only when the animation ends, then requestLayout remeasures with the
        // new value. Card numbers are refreshed at both the start and the end.
        animate().scaleX(newScale).scaleY(newScale).setDuration(500).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                invalidCardNumbers();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                scale = newScale;
                requestLayout();
                invalidCardNumbers();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        }).start();
    }

    @Override
    protected void animateScalingItemDecoration(final float oldScale, final float newScale) {
        if (itemDecoration instanceof SECardAnimationListener) {

            // When the target scale equals the constant that is also passed to onScaleChanging,
            // the pivot Y moves to the vertical center of cardContent. Scaling then keeps that
            // point fixed on screen.
            if (newScale == 0.7242f) {
                View cardContentView = findViewById(R.id.cardContent);
                setPivotY(SEUtils.getLeftTopRelativeToParent(cardContentView, SECardRecyclerView.this)[1]
                        + (cardContentView.getHeight() / 2f));
            }

            int footerHeight = ((SEEditorActivity) getContext()).getFooterLayout().getMeasuredHeight();
            // The margin is half the footer height in unscaled pixels. For example, footer 120 at
            // scale 0.5 gives (120 / 0.5) / 2 = 120, and scale 1 gives 0.
            final int newBottomMargin = newScale == 1 ? 0 : (int) ((footerHeight / newScale) / 2f);
            final int oldBottomMargin = ((SECardAnimationListener) itemDecoration).bottomMargin();
            final int bottomMarginDiff = newBottomMargin - oldBottomMargin;

            ValueAnimator interpolAnim = ValueAnimator.ofFloat(oldScale, newScale);
            interpolAnim.setDuration(500);
            interpolAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float animatedValue = (float) animation.getAnimatedValue();
                    // The margin uses the progress of scale between oldScale and newScale. For
                    // example, margin 0 → 120 at progress 0.5 gives 60.
                    float progress = SECardAnimationListener.Utils.scaleProgress(oldScale, newScale, animatedValue);

                    ((SECardAnimationListener) itemDecoration).onScaleChanging(animatedValue, 0.7242f);
                    int bottomMargin = (int) (oldBottomMargin + (bottomMarginDiff * progress));
                    ((SECardAnimationListener) itemDecoration).onBottomMarginChanging(bottomMargin);
                    invalidateItemDecorations();
                }
            });
            interpolAnim.start();
        }
    }

    @Override
    public void animateCardMarginItemDecoration(final int from, final int to) {
        if (itemDecoration instanceof SECardAnimationListener) {

            ValueAnimator interpolAnim = ValueAnimator.ofInt(from, to);
            interpolAnim.setDuration(500);
            interpolAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                private int lastAnimatedValue;

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int animatedValue = (int) animation.getAnimatedValue();
                    // Only when the margin animates to 0, the list scrolls by each frame's change
                    // so the content follows the shrinking margin. The first frame is skipped
                    // because lastAnimatedValue starts at 0, and no scroll happens while a child
                    // has focus. For example, frames 40 then 30 give scrollBy(-10).
                    if (to == 0) {
                        if (lastAnimatedValue != 0) {

                            if (getFocusedChild() == null) {
                                scrollBy(animatedValue - lastAnimatedValue, 0);
                            }
                        }
                        lastAnimatedValue = animatedValue;
                    }

                    ((SECardAnimationListener)itemDecoration).onHorzMarginChanging(animatedValue);
                    invalidateItemDecorations();
                }
            });
            interpolAnim.start();
        }
    }

    private void invalidCardNumbers() {
        // A full refresh rebinds every item, which the scale animation uses to redraw card
        // numbers.
        getAdapter().notifyDataSetChanged();
    }

    @Override
    public boolean isItemPropertyReadOnly(View view) {
        SEUtils.verify(SEUtils.editorMode(getContext()) == SEEditorMode.Mode.card, "");
        // A card is read-only in bird view, during discard, when it is not the index
        // SEFocusedCardDeterminer picks, or when the footer sits at the center. Any exception from
        // these lookups leaves the card editable.
        if (isBirdViewMode()) {
            return true;
        }
        if (getCardDiscardHelper().isInDiscardActionOrAnimating()) {
            return true;
        }
        try {
            int positionToFocus = new SEFocusedCardDeterminer(this).findProperFocusedIndex();
            int itemPositionAtPosition = getPositionFromView(view);
            if (positionToFocus != itemPositionAtPosition) {
                return true;
            }

            View centerView = findChildViewUnderIncludingFooterView((int) (getMeasuredWidth() / 2f), (int) (getMeasuredHeight() / 2f));
            if (centerView instanceof SEFooterView) {
                return true;
            }
        } catch (Exception ex) {
        }
        return false;
    }

    private int getPositionFromView(View view) {
        // This returns the adapter position, which can be NO_POSITION when the holder is not bound
        // to data.
        return getViewHolderFromView(view).getAdapterPosition();
    }

    @Override
    public boolean isEnabledLongPress() {
        // Long press is allowed outside layout editing and when no discard action is running. A
        // null cardDiscardHelper, which happens before setupHelpers, does not block it.
        return !(toolbarView instanceof SECardToolbarView && ((SECardToolbarView) toolbarView).isLayoutEditing())
                && (cardDiscardHelper == null || !cardDiscardHelper.isInDiscardActionOrAnimating());
    }

    @Override
    protected void doProcessLongPress(View view, final Context context) {
        SEUtils.verify(SEUtils.editorMode(getContext()) == SEEditorMode.Mode.card, "");

        ViewHolder viewHolder = getViewHolderFromView(view);
        // A long press on position 0 goes on with a null view, so style editing or bird view
        // starts without a touched view.
        if (viewHolder.getAdapterPosition() == 0) {
            view = null;
        }

        try {
            // Outside bird view, only the focused card reacts, and not while the footer is
            // centered. Exceptions from these checks are ignored and the long press goes on.
            if (!isBirdViewMode()) {
                int positionToFocus = new SEFocusedCardDeterminer(this).findProperFocusedIndex();
                if (positionToFocus != viewHolder.getAdapterPosition()) {
                    return;
                }

                View centerView = findChildViewUnderIncludingFooterView((int) (getMeasuredWidth() / 2f), (int) (getMeasuredHeight() / 2f));
                if (centerView instanceof SEFooterView) {
                    return;
                }
            }
        } catch (Exception ex) {
        }

        try {
            SEConfigs.sendNclicks("3cg.move");

            final SECardStyleEditController styleController = ((SECardToolbarView) ((SEEditorView) getContext()).getToolbarView()).getStyleEditController();
            // If style editing is already active, the long press opens bird view instead of
            // starting editing again.
            if (styleController.isEditing()) {
                startBirdView(view);
            } else {
                // When the manager cannot scroll horizontally, focus is removed first. Layout
                // editing starts 500 ms later, and only if longPressIsConfirmedOrIsNotLongPress is
                // still true then. If removeFocusFromView returns false, nothing happens.
                if (!getLayoutManager().canScrollHorizontally()) {
                    final View touchedViewFinal = view;
                    if (removeFocusFromView()) {
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (longPressIsConfirmedOrIsNotLongPress) {
                                    try {
                                        startLayoutEditing(styleController, touchedViewFinal);
                                    } catch (SENoItemPositionException e) {
                                    }
                                }
                            }
                        }, 500);
                    }
                } else {
                    startLayoutEditing(styleController, view);
                }
            }

        } catch (SENoItemPositionException e) {
            SEUtils.showUnknownErrorToast(context, e);
        }
    }

    private void startLayoutEditing(SECardStyleEditController controller, View touchedView) throws SENoItemPositionException {
        // Focus is cleared before the style controller starts, and the card style menu opens last.
        removeFocusFromView();
        controller.startEdit(touchedView);
        SECardRecyclerView.this.toolbarView.openToolbarOptionMenu(SEToolbarMenuType.CARD_STYLE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        SEUtils.verify(SEUtils.editorMode(getContext()) == SEEditorMode.Mode.card, "");
        // The width is the screen width divided by scaleX, so the scaled view still spans the
        // screen. For example, 1080 px at scaleX 0.5 gives 2160. When scale is not 1, the height
        // is fixed to measuredHeight.
        super.onMeasure(MeasureSpec.makeMeasureSpec(Math.round(SEUtils.getScreenSize(getContext()).x / getScaleX()), MeasureSpec.EXACTLY),
                scale != 1 ? MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY) : heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // measuredHeight is set only on a layout at scale 1 while it is still 0, so onMeasure can
        // reuse that unscaled height later.
        if (scale == 1 && measuredHeight == 0) {
            measuredHeight = getMeasuredHeight();
        }
    }

    @Override
    public void onBackgroundColorChanged(int newColor) {

    }

    @Override
    public void postFocusToCard(final int positionToFocus) {
        post(new Runnable() {
            @Override
            public void run() {
                // The post runs after pending layout, and it focuses only when the index exists.
                // For example, with document size 3, position 2 passes and position 3 is skipped.
                if (((SEAdapter) getAdapter()).getDocument().size() >= positionToFocus + 1) {
                    getCardPagingHelper().focusToItem(positionToFocus);
                }
            }
        });
    }

    @Override
    protected boolean doInsertParagraphIfNeeded(MotionEvent event) {
        SEUtils.verify(SEUtils.editorMode(getContext()) == SEEditorMode.Mode.card, "");
        // Card mode never inserts paragraphs on touch, so this only checks the mode and returns
        // false.
        return false;
    }

    @Override
    protected boolean insertParagraphIfNeeded(MotionEvent event) throws SENoItemPositionException {
        SEUtils.verify(SEUtils.editorMode(getContext()) == SEEditorMode.Mode.card, "");
        return false;
    }

    @Override
    protected boolean isFocusOnTouchGapComponent(SEComponentBase positionToFocus) {
        SEUtils.verify(SEUtils.editorMode(getContext()) == SEEditorMode.Mode.card, "");
        // Card mode has no gap components to focus, so this always returns false.
        return false;
    }

    @Override
    public void processNormalModeLongTouch(View view) {
        // The normal-mode long-touch path must never reach the card view, and verify(false) flags
        // it if it does.
        SEUtils.verify(false, "");
    }

    @Override
    protected boolean onTouchUp(MotionEvent event) {
        // A touch-up only ends a drag that is in progress, and returning false leaves the event
        // unconsumed.
        finishDraggingIfNeeded(event);
        return false;
    }

    @Override
    protected void finishDraggingIfNeeded(MotionEvent event) {
        if (isAfterDraggingPrepared()) {
            draggingHelper.finishDragging(event);
        }
    }

    @Override
    protected void finishCardEditingMode() {
        SEUtils.verify(SEUtils.editorMode(getContext()) == SEEditorMode.Mode.card, "");

        SECardStyleEditController styleController = ((SECardToolbarView) toolbarView).getStyleEditController();
        SECardLayoutEditController layoutController = ((SECardToolbarView) toolbarView).getLayoutEditController();

        // The two controllers are checked one after the other, so if both are editing, both finish
        // and the menus close each time.
        if (styleController.isEditing()) {
            styleController.finishEdit(NO_POSITION);
            toolbarView.closeOptionMenuAll();
        }

        if (layoutController.isEditing()) {
            layoutController.finishEdit();
            toolbarView.closeOptionMenuAll();
        }
    }

    @Override
    public void hideAllMenuForCard(View view) {
        SEUtils.verify(SEUtils.editorMode(getContext()) == SEEditorMode.Mode.card, "");

        // A view with no adapter position closes nothing. Otherwise its position is passed to
        // finishEdit before all option menus close.
        int position = getViewHolderFromView(view).getAdapterPosition();
        if (position != NO_POSITION) {
            SECardStyleEditController styleController = ((SECardToolbarView) toolbarView).getStyleEditController();
            if (styleController.isEditing()) {
                styleController.finishEdit(position);
            }

            toolbarView.closeOptionMenuAll();
        }
    }

}
