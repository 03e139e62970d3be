/*
 * An abstract RecyclerView base for the editor that turns touches into long presses, item
 * dragging, and card paging and discard gestures, and that switches the list between full scale
 * and a shrunken bird view while an item is dragged. Subclasses supply the helpers, touch
 * listener, padding, animations and mode-specific handling through abstract hooks. This class
 * keeps the shared state: current scale, the ACTION_DOWN point, the finger-down flag and the item
 * decoration. Focus changes pass from giveFocusTo through fireFocusedEvent to the listener built
 * in setAdapter, and then rebind every visible holder. startBirdView posts its work, so the
 * finger-down flag set by dispatchTouchEvent decides whether dragging actually starts.
 */
package com.navercorp.android.smarteditor.componentViewLayout.recyclerView;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEEditorMode;
import com.navercorp.android.smarteditor.componentCore.SEComponentBase;
import com.navercorp.android.smarteditor.componentCore.SEViewComponent;
import com.navercorp.android.smarteditor.componentViewHolder.component.SEWrappingParagraphViewHolder;
import com.navercorp.android.smarteditor.componentViewHolderCore.SECardViewHolder;
import com.navercorp.android.smarteditor.componentViewHolderCore.SEFocusableViewHolder;
import com.navercorp.android.smarteditor.componentViewLayout.SEAdapter;
import com.navercorp.android.smarteditor.componentViewLayout.SEFooterView;
import com.navercorp.android.smarteditor.componentViewLayout.SENoItemPositionException;
import com.navercorp.android.smarteditor.componentViewLayout.card.SECardAnimationListener;
import com.navercorp.android.smarteditor.componentViewLayout.card.SECardDiscardGesture;
import com.navercorp.android.smarteditor.componentViewLayout.card.SECardPagingHelper;
import com.navercorp.android.smarteditor.componentViewLayout.card.SERecyclerCardDecoration;
import com.navercorp.android.smarteditor.componentViewLayout.normal.SERecyclerDecoration;
import com.navercorp.android.smarteditor.document.SEDocument;
import com.navercorp.android.smarteditor.document.card.SECardLayoutEditController;
import com.navercorp.android.smarteditor.document.card.SECardStyleEditController;
import com.navercorp.android.smarteditor.toolbar.SEToolbarView;
import com.navercorp.android.smarteditor.toolbar.card.SECardToolbarView;
import com.navercorp.android.smarteditor.utils.SECardUtils;
import com.navercorp.android.smarteditor.utils.SEUtils;

public abstract class SERecyclerView extends RecyclerView implements SEDocument.Listener {
    /**
     * Scale used while in bird view; isBirdViewMode compares against this exact float, so bird
     * view must be entered by passing this constant to setScale.
     */
    public static final float birdViewScale = 0.7242f;
    public static final int durationOfAnimation = 500;

    /**
     * Created in setAdapter and left null until then; every focus method ends in fireFocusedEvent,
     * which dereferences it, so an adapter must be set first.
     */
    protected Listener listener = null;
    protected SEToolbarView toolbarView = null;
    /**
     * Built in a field initializer, so it already exists when the constructor's initView calls the
     * subclass hooks.
     */
    protected SEDraggingHelper draggingHelper = new SEDraggingHelper(this);
    /**
     * Set true on ACTION_DOWN and false on ACTION_UP or ACTION_CANCEL; the runnable posted by
     * startBirdView reads it to tell whether the finger is still down when it runs.
     */
    public boolean longPressIsConfirmedOrIsNotLongPress = false;
    protected SECardDiscardGesture cardDiscardHelper = null;
    protected SECardPagingHelper cardPagingHelper = null;
    protected SERecyclerDecoration itemDecoration = null;
    /**
     * 1.0 at rest; setScale stores only values other than 1.0, so returning to 1.0 is done by
     * assigning this field directly.
     */
    protected float scale = 1.0f;
    protected int measuredHeight = 0;
    /**
     * Filled in initView; used as the movement threshold in isNotDraggedTouchUp and onScrolled.
     */
    protected int touchSlop = 0;
    /**
     * Raw screen coordinates of the last ACTION_DOWN, compared with the ACTION_UP position in
     * isNotDraggedTouchUp.
     */
    Point lastTouchedPoint = new Point();
    /**
     * Pivot computed in setupPadding and restored by resetPivotX when bird view starts outside
     * card viewing mode.
     */
    private float initialPivotX = 0;
    private int measuredWidth = 0;
    /**
     * Cleared for 500 ms after each accepted long press, so a second long press inside that window
     * is ignored.
     */
    private boolean canLongPress = true;

    public SERecyclerView(Context context) {
        super(context);
        initView(context);
    }

    public SERecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SERecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(final Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        // These subclass hooks run from the constructor, before any subclass field initialisers,
        // so they may only rely on fields set up in this class.
        setupHelpers();
        setupTouchListener(context);
    }

    private void blockLongPressJustASecond() {
        canLongPress = false;
        // The delayed runnable re-enables long presses 500 ms later; posting is tied to this
        // view's handler.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                canLongPress = true;
            }
        }, 500l);
    }

    /**
     * Drops the call while the 500 ms block is active, otherwise starts a new block before handing
     * the item view to the subclass.
     */
    public void processLongPress(View itemView) {
        if (!canLongPress) return;
        blockLongPressJustASecond();
        doProcessLongPress(itemView, getContext());
    }

    protected abstract void doProcessLongPress(View itemView, Context context);

    protected abstract void setupHelpers();

    public abstract boolean isEnabledLongPress();

    protected abstract void setupTouchListener(Context context);

    public abstract void processNormalModeLongTouch(View itemView);

    public void setToolbarView(SEToolbarView toolbarView) {
        this.toolbarView = toolbarView;
    }

    public void hideAllBottomSheetController() {
        toolbarView.closeOptionMenuAll();
    }

    /**
     * Fixes the list size, raises the toolbar handle and anchor above the list, and lets the
     * subclass derive padding from the screen size.
     */
    public void setupPaddingForScaling(Activity activity, final View toolbarUpperHandle, final View toolbarAnchor, final View paddingUpperWrapper) {
        setHasFixedSize(true);
        toolbarUpperHandle.bringToFront();
        toolbarAnchor.bringToFront();
        final Point screenSize = SEUtils.getScreenSize(activity);
        setupPaddingPropery(paddingUpperWrapper, screenSize);
    }

    protected abstract void setupPaddingPropery(View paddingUpperWrapper, Point screenSize);

    /**
     * Pads the list equally on opposite sides and puts the pivot half a padding inside the content
     * edge; for example, paddingHorz 40 gives pivotX 40 + round(20) = 60, and paddingVert 30 gives
     * pivotY 30 + 15 = 45. A zero padding leaves that pivot unchanged.
     */
    protected void setupPadding(int paddingHorz, int paddingVert, View paddingUpperWrapper) {
        setPadding(paddingHorz, paddingVert, paddingHorz, paddingVert);
        if (paddingHorz != 0)
            setPivotX(initialPivotX = paddingHorz + (float) Math.round((double) paddingHorz / 2));
        if (paddingVert != 0)
            setPivotY(paddingVert + (float) Math.round((double) paddingVert / 2));
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) paddingUpperWrapper.getLayoutParams();
        // Negative margins of the same size let the wrapper extend past the padding on every side.
        lp.setMargins(-paddingHorz, -paddingVert, -paddingHorz, -paddingVert);
    }

    private void resetPivotX() {
        setPivotX(initialPivotX);
    }

    @Override
    @Deprecated
    public int getChildAdapterPosition(@NonNull View child) {
        // Callers must use getChildItemPosition instead; this AssertionError is one of the errors
        // the bird-view runnable catches.
        throw new AssertionError("Deprecated");
    }

    /**
     * Turns RecyclerView.NO_POSITION, for example for a child that is being removed, into a
     * checked exception, so callers cannot silently use -1 as an index.
     */
    public int getChildItemPosition(@NonNull View child) throws SENoItemPositionException {
        int position = super.getChildAdapterPosition(child);
        if (position == RecyclerView.NO_POSITION)
            throw new SENoItemPositionException();

        return position;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        // The adapter is cast to SEAdapter after super.setAdapter has already installed it, and a
        // fresh listener replaces any earlier one each time.
        this.listener = new SERecyclerViewListener(getContext(), (SEAdapter) adapter);
    }

    public void startBirdView(final View activeView) throws SENoItemPositionException {
        // Starts bird view outside card viewing mode, with no focused card index (-1).
        startBirdView(activeView, false, -1);
    }

    public abstract boolean isViewingCardMode();

    public void startBirdView(final View activeView, final boolean isViewingCardMode, final int focusedIndex) throws SENoItemPositionException {
        // Clears Glide's in-memory cache before scaling; an OutOfMemoryError during scaling is
        // still caught inside the runnable.
        Glide.get(getContext()).clearMemory();

        // Only a card decoration gets pivot and margin settings: outside card viewing the pivot
        // returns to initialPivotX, while in card viewing it is centred on the screen width, for
        // example 540 on a 1080-pixel-wide screen.
        if (itemDecoration instanceof SERecyclerCardDecoration) {
            if (!isViewingCardMode) {
                resetPivotX();
                ((SERecyclerCardDecoration) itemDecoration).skipScaledMargin = false;
            } else {
                setPivotX((float) SEUtils.getScreenSize(getContext()).x / 2);
                ((SERecyclerCardDecoration) itemDecoration).skipScaledMargin = true;
            }

            ((SERecyclerCardDecoration) itemDecoration).focusedIndex = focusedIndex;
        }

        if (activeView != null) {
            performHapticFeedback(HapticFeedbackConstants.LONG_PRESS); // for vibrate only
            // When the finger sits in the auto-scroll range, nothing more happens: no margin
            // update, no focus removal and no scaling, only the vibration.
            if (draggingHelper.isFingerAtAutoScrollRange()) return;
        }

        if (itemDecoration instanceof SECardAnimationListener) {
            // Converts the card margin to the pre-scale size and doubles it; for example, a margin
            // of 20 gives 20 / 0.7242 ≈ 27.62, times 2 ≈ 55.23, truncated to 55.
            int virtualMargin = (int) ((float) (SECardUtils.getCardMargin(getContext()) / birdViewScale) * 2.0f);
            ((SECardAnimationListener) itemDecoration).updateScaledItemMargin(virtualMargin);
        }

        // Runs after the current event, so by then longPressIsConfirmedOrIsNotLongPress shows
        // whether the finger was lifted in the meantime.
        Runnable startBirdViewRunnable = new Runnable() {
            @Override
            public void run() {
                if (longPressIsConfirmedOrIsNotLongPress) {
                    try {
                        // Clipping is turned off so scaled items can draw into the padding; every
                        // failure branch turns it back on.
                        setClipToPadding(false);
                        if (activeView != null)
                            draggingHelper.startDragging(listener);
                        setScale(birdViewScale, activeView);
                        // Returning here skips the scale reset below, which is reached only after
                        // one of the caught failures.
                        return;
                    } catch (OutOfMemoryError e) {
                        Toast.makeText(getContext(), R.string.smarteditor_toast_out_of_memory, Toast.LENGTH_LONG).show();
                        setClipToPadding(true);
                    } catch (SEDraggingHelper.SECanNotMoveException | SENoItemPositionException e) {
                        setClipToPadding(true);
                    } catch (Exception e) {
                        // no error toast for IllegalArgumentException
                        if (!(e instanceof IllegalArgumentException)) {
                            SEUtils.showUnknownErrorToast(getContext(), e);
                        }
                        setClipToPadding(true);
                    } catch (AssertionError e) {
                        e.printStackTrace();
                        SEUtils.showUnknownErrorToast(getContext(), e);
                        setClipToPadding(true);
                    }
                    // Undoes a partly applied scale by assigning 1.0 directly, since setScale
                    // never stores 1.0.
                    scale = 1.0f;
                    requestLayout();
                } else {
                    // The finger was already up: any pending drag is ended without an event, and
                    // in card mode at full scale an ongoing style edit is finished first,
                    // otherwise an ongoing layout edit.
                    finishDraggingIfNeeded(null);
                    // not scaled in card mode : finish any ongoing card style/layout editing
                    if (scale == 1.0f && SEUtils.editorMode(getContext()) == SEEditorMode.Mode.card) {
                        SECardStyleEditController styleEditController = ((SECardToolbarView)toolbarView).getStyleEditController();
                        SECardLayoutEditController layoutEditController = ((SECardToolbarView)toolbarView).getLayoutEditController();
                        if (styleEditController.isStyleEditing()) {
                            styleEditController.finishEdit(-1);
                            toolbarView.closeOptionMenuAll();
                        } else if (layoutEditController.isLayoutEditing()) {
                            layoutEditController.finishEdit();
                            toolbarView.closeOptionMenuAll();
                        }
                    }
                }
            }
        };

        // In normal mode with an option menu open, the runnable waits 500 ms after a relayout; in
        // every other case it runs on the next message-loop turn.
        if (SEUtils.editorMode(getContext()) == SEEditorMode.Mode.normal) {
            if (toolbarView.isOptionMenuOpened()) {
                removeFocusFromView();
                requestLayout();
                postDelayed(startBirdViewRunnable, 500);
            } else {
                removeFocusFromView();
                post(startBirdViewRunnable);
            }
        } else {
            removeFocusFromView();
            post(startBirdViewRunnable);
        }
    }

    public abstract void finishBirdView();

    public boolean isBirdViewMode() {
        // Exact float equality, true only while the stored scale is birdViewScale.
        return scale == birdViewScale;
    }

    @Override
    public View focusSearch(View focused, int direction) {
        try {
            return super.focusSearch(focused, direction);
        } catch (Exception ignore) {
            // a failing focus search is treated as no result
            return null;
        }
    }

    /**
     * Clears focus and hides the soft keyboard using the focused child's window token, then always
     * fires a clearing focus event with forceClean true, so visible holders are not rebound;
     * returns whether any child had focus.
     */
    public boolean removeFocusFromView() throws SENoItemPositionException {
        final View focusedChild = getFocusedChild();
        if (focusedChild != null) {
            clearFocus();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focusedChild.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        fireFocusedEvent(null, -1, true);

        return focusedChild != null;
    }

    /**
     * The decoration is animated only when the scale changes and the dragged item only when one is
     * given, while animateScaleXY runs on every call; calling it with 1.0 animates back but leaves
     * the stored scale unchanged.
     */
    public void setScale(float scale, View activeView) {
        if (this.scale != scale)
            animateScalingItemDecoration(this.scale, scale);
        if (activeView != null)
            animateDraggingItemPositioning(scale, activeView);

        if (scale != 1.0f)
            this.scale = scale;

        animateScaleXY(scale);
    }

    protected abstract void animateDraggingItemPositioning(float scale, View activeView);

    protected abstract void animateScalingItemDecoration(float from, float to);

    protected abstract void finishCardEditingMode();

    public abstract void animateCardMarginItemDecoration(int from, int to);

    protected abstract void animateScaleXY(float scale);

    @Nullable
    @Override
    public View findChildViewUnder(float x, float y) {
        // Footer views are reported as no child, so touch logic using this method never targets
        // the footer; findChildViewUnderIncludingFooterView returns it.
        View view = super.findChildViewUnder(x, y);
        return (view instanceof SEFooterView ? null : view);
    }

    public View findChildViewUnderIncludingFooterView(float x, float y) {
        return super.findChildViewUnder(x, y);
    }

    public void giveFocusTo(@Nullable View view, boolean forceClean, boolean skipScrollTo) throws SENoItemPositionException {
        // Maps a view inside an item to its holder; forceClean is passed on as
        // retainScrollPosition.
        giveFocusTo(view == null ? null : getViewHolderFromView(view), forceClean, skipScrollTo);
    }

    @Nullable
    protected ViewHolder getViewHolderFromView(@Nullable View hosterView) {
        View v = hosterView;
        while (true) {
            try {
                ViewHolder vh = null;
                while ((vh = getChildViewHolder(v)) == null) {
                    // PASS
                }
                return vh;
            } catch (IllegalArgumentException e) {
                // not a direct child of this view : retry with its parent
                v = (View) v.getParent();
                if (v == null)
                    throw e;
            }
        }
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position with no attached view, which
     * then clears focus just like NO_POSITION.
     */
    public void giveFocusTo(int lastFocusedPosition, boolean retainScrollPosition) throws SENoItemPositionException {
        // NO_POSITION clears the focus
        if (lastFocusedPosition == RecyclerView.NO_POSITION) {
            giveFocusTo((ViewHolder)null, retainScrollPosition, false);
        } else {
            ViewHolder holder = findViewHolderForAdapterPosition(lastFocusedPosition);
            giveFocusTo(holder, retainScrollPosition, false);
        }
    }

    /**
     * Clears Glide's memory cache, then clears view focus when the holder is null or the scroll
     * position is kept; a null holder fires a clearing event, and a holder that is not an
     * SEFocusableViewHolder gets no event.
     */
    private void giveFocusTo(@Nullable ViewHolder focusingViewHolder, boolean retainScrollPosition, final boolean skipScrollTo) throws SENoItemPositionException {
        Glide.get(getContext()).clearMemory();
        if (focusingViewHolder == null || retainScrollPosition)
            clearFocus();
        if (focusingViewHolder == null) {
            // clear focus 이벤트가 요구됨
            fireFocusedEvent(null, -1, retainScrollPosition);
            return;
        }
        if (focusingViewHolder instanceof SEFocusableViewHolder) {
            int focusingViewHolderPosition = focusingViewHolder.getAdapterPosition();
            fireFocusedEvent((SEFocusableViewHolder) focusingViewHolder, focusingViewHolderPosition, retainScrollPosition);
            // Scrolling happens only for a holder that still has an adapter position and when
            // skipScrollTo is false.
            if (focusingViewHolderPosition != RecyclerView.NO_POSITION) {
                if (!skipScrollTo) {
                    if (focusingViewHolder instanceof SEWrappingParagraphViewHolder) {
                        // A wrapping paragraph that already holds focus is not scrolled; otherwise
                        // the list scrolls by the item's top, so its top lines up with the list's
                        // top.
                        if (((SEWrappingParagraphViewHolder)focusingViewHolder).paragraph.hasFocus()) return;

                        smoothScrollBy(0, focusingViewHolder.itemView.getTop());
                    } else {
                        final ViewHolder holder = focusingViewHolder;
                        // Posted so heights are read after the pending layout; an item taller than
                        // the list is scrolled to its top, and a smaller one is scrolled just into
                        // view by position.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                if (holder.itemView.getMeasuredHeight() > getMeasuredHeight()) {
                                    // 컴포넌트가 화면보다 큰 경우
                                    int delta = holder.itemView.getTop();
                                    smoothScrollBy(0, delta);
                                } else {
                                    // 작은 뷰이므로 smoothScroll 시 해당 컴포넌트 포지션으로 이동시켜 준다(아래/위 방향 무관)
                                    int endPos = holder.getAdapterPosition();
                                    if (endPos != RecyclerView.NO_POSITION) {
                                        try {
                                            smoothScrollToPosition(endPos);
                                        } catch (Exception ignore) {
                                            // scrolling failures are ignored
                                        }
                                    }
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    // notifies the listener and refreshes the focused state of the visible holders
    private void fireFocusedEvent(@Nullable SEFocusableViewHolder holder, int focusedViewHolderPosition, boolean forceClean) throws SENoItemPositionException {
        // With forceClean true the visible holders are not rebound, but a redraw is still
        // scheduled for the next animation frame.
        listener.onFocusChanged(holder, focusedViewHolderPosition, forceClean);
        if (!forceClean)
            invalidateFocused(focusedViewHolderPosition);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * Each visible non-footer focusable holder is rebound: the one at focusedPosition as focused,
     * the others as unfocused using their document component's expansion flag, so -1 unfocuses all
     * of them.
     */
    private void invalidateFocused(int focusedPosition) throws SENoItemPositionException {
        for (int i = 0; i < this.getChildCount(); i++) {
            View view = this.getChildAt(i);
            if (view instanceof SEFooterView)
                continue;
            try {
                int position = this.getChildItemPosition(view);
                ViewHolder viewHolder = this.getChildViewHolder(view);
                if (viewHolder instanceof SEFocusableViewHolder) {
                    if (position == focusedPosition) {
                        ((SEFocusableViewHolder) viewHolder).onBindFocusedState();
                    } else {
                        SEViewComponent component = ((SEAdapter) getAdapter()).getDocument().get(position);
                        ((SEFocusableViewHolder) viewHolder).onBindUnFocusedState(component.shouldBeExpanded());
                    }
                }
            } catch (Exception e) {
                // Errors are caught per child so one bad child does not stop the loop; children
                // without a position are skipped silently.
                if (!(e instanceof SENoItemPositionException))
                    e.printStackTrace();
            }
        }
    }

    public abstract boolean isItemPropertyReadOnly(View hosterView);

    /**
     * Reapplies the card state with the adapter's card size determiner to each visible card
     * holder, skipping the footer.
     */
    public void applyCardEditViewState() {
        SEAdapter adapter = (SEAdapter) getAdapter();
        for (int i = 0; i < this.getChildCount(); i++) {
            View view = this.getChildAt(i);
            if (view instanceof SEFooterView)
                continue;
            try {
                ViewHolder viewHolder = this.getChildViewHolder(view);
                if (viewHolder instanceof SECardViewHolder)
                    SECardUtils.applyCardState(this, (SECardViewHolder) viewHolder, adapter.getCardSizeDeterminer());
            } catch (Exception e) {
                if (!(e instanceof SENoItemPositionException))
                    e.printStackTrace();
            }
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        // The decoration sees the scroll before the superclass, and itemDecoration must be set by
        // then.
        itemDecoration.onScrolled(dx, dy);
        super.onScrolled(dx, dy);

        // card discard helper
        if (getCardDiscardHelper() != null && Math.abs(dx) > touchSlop)
            getCardDiscardHelper().onRecyclerViewHorzScrolled();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                longPressIsConfirmedOrIsNotLongPress = true;
                lastTouchedPoint.x = (int) e.getRawX();
                lastTouchedPoint.y = (int) e.getRawY();
                draggingHelper.saveLastTouchedPosition(e.getX(), e.getY(), e.getRawX(), e.getRawY());
                draggingHelper.updateMovingPosition();
                break;
            case MotionEvent.ACTION_MOVE:
                draggingHelper.saveLastTouchedPosition(e.getX(), e.getY(), e.getRawX(), e.getRawY());
                draggingHelper.updateMovingPosition();
                break;
            case MotionEvent.ACTION_UP:
                longPressIsConfirmedOrIsNotLongPress = false;
                if (onTouchUp(e))
                    return true;
                break;
            case MotionEvent.ACTION_CANCEL:
                longPressIsConfirmedOrIsNotLongPress = false;
                break;
        }

        // 0.7 scaled 여부랑 별개로 dragging countdown 여부를 따진다
        if (draggingHelper.getWillDraggingCountDown() > 0) {
            // Each event during the countdown decrements it, moves the dragged object and is
            // consumed, so child views never see it.
            draggingHelper.countDownWillDragging();
            draggingHelper.locateDraggingObject(e.getX(), e.getY());
            invalidate();
            return true;
        }

        if (draggingHelper.getIsDragging()) {
            draggingHelper.locateDraggingObject(e.getX(), e.getY());
            invalidate();
            return true;
        }

        // The superclass always gets the event first; the paging helper then runs, and the discard
        // helper sees the event only when paging did not consume it.
        boolean handled = super.dispatchTouchEvent(e);
        if ((cardPagingHelper != null && cardPagingHelper.touchEventForPaging(e))
                || (cardDiscardHelper != null && cardDiscardHelper.onTouchEvent(e)) || handled) {
            return true;
        }

        return false;
    }

    protected abstract boolean onTouchUp(MotionEvent e);

    protected abstract boolean insertParagraphIfNeeded(MotionEvent e) throws SENoItemPositionException;

    protected abstract boolean doInsertParagraphIfNeeded(MotionEvent e);

    protected abstract void finishDraggingIfNeeded(MotionEvent e);

    /**
     * Compares raw screen positions with the ACTION_DOWN point on each axis; for example, with a
     * slop of 8, a down at (100,200) and an up at (106,209) give dy 9, so the touch counts as
     * dragged.
     */
    protected boolean isNotDraggedTouchUp(MotionEvent e) {
        int deltaX = (int) Math.abs(lastTouchedPoint.x - e.getRawX());
        int deltaY = (int) Math.abs(lastTouchedPoint.y - e.getRawY());
        return deltaX <= touchSlop && deltaY <= touchSlop;
    }

    protected boolean isAfterDraggingPrepared() {
        // True from the moment dragging was requested, through the countdown, until dragging ends.
        return draggingHelper.getIsDragging() || draggingHelper.getWillDraggingCountDown() > 0 || draggingHelper.startDraggingInvoked;
    }

    protected abstract boolean isFocusOnTouchGapComponent(SEComponentBase component);

    public int getShowingCardIndex() throws SENoItemPositionException {
        // Delegates to the paging helper, which setupHelpers is expected to have created.
        return cardPagingHelper.getShowingCardIndex();
    }

    public abstract void postFocusToCard(final int index);

    public void addPageChangeListener(SECardPagingHelper.OnPageChangeListener listener) {
        cardPagingHelper.addPageChangeListener(listener);
    }

    public void removePageChangeListener(SECardPagingHelper.OnPageChangeListener listener) {
        cardPagingHelper.removePageChangeListener(listener);
    }

    /**
     * Editing callbacks from the list to the document side; setAdapter installs
     * SERecyclerViewListener, and this class itself calls only onFocusChanged.
     */
    public interface Listener {
        int onInsertParagraphItem(int anchorPosition, SpannableString paragraphComponent);
        boolean onMergeItem(int srcIndex, int desIndex, NextExtracting next, boolean forceReplace);
        void onExtractItem(int srcIndex, int subIndex, int desIndex);
        void onMoveItem(int fromIndex, int directionToEnd);
        boolean onRearrangeExtractedItem(int srcIndex, int desIndex, NextExtracting next, boolean forceReplace);
        boolean onMergeExtractedItem(int fromIndex, int desIndex, int directionToEnd, NextExtracting next, boolean forceReplace);
        void onFocusChanged(@Nullable SEFocusableViewHolder focusedViewHolder, int focusedViewHolderPosition, boolean forceClean);
    }

    /**
     * Mutable holder handed to the merge and rearrange callbacks; both indexes start at
     * RecyclerView.NO_POSITION (-1).
     */
    public static class NextExtracting {
        public int subIndex = RecyclerView.NO_POSITION;
        public int mergedPos = RecyclerView.NO_POSITION;
    }

    public SECardDiscardGesture getCardDiscardHelper() {
        return cardDiscardHelper;
    }

    public SECardPagingHelper getCardPagingHelper() {
        return cardPagingHelper;
    }

    public SERecyclerDecoration getItemDecoration() {
        return itemDecoration;
    }

    public abstract void hideAllMenuForCard(View hosterView);
}
