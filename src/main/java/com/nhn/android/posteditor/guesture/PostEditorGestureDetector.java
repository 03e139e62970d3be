/*
 * Turns raw touch events on the editor layout into long-press, drag and drop callbacks, and turns
 * clicks outside every child into insert-position events. ACTION_DOWN picks the child under the
 * finger and, if that child may be dragged, schedules a long-press check. When the check fires,
 * drag mode starts; movement past the touch slop then produces onDragging calls, and UP or CANCEL
 * ends the gesture with onDrop. Moving too far before the long press fires, or scrolling, cancels
 * it. onClickEditor is called separately and uses the last touch point recorded by onTouchEvent
 * plus the scroll offset.
 */
package com.nhn.android.posteditor.guesture;

import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;

import com.nhn.android.posteditor.PostEditorLayout;
import com.nhn.android.posteditor.PostEditorNearChildFinder;
import com.nhn.android.posteditor.PostEditorNearChildFinder.Direction;
import com.nhn.android.posteditor.PostEditorViewData;
import com.nhn.android.posteditor.util.PostEditorValidator;

import java.util.ArrayList;
import java.util.List;

public class PostEditorGestureDetector {

    private static final int LONG_PRESS_MS_TIME = 300;

    private PostEditorLayout postEditorLayout;
    private PostEditorGestureListener guestureListener;
    /**
     * Built on the constructing thread's Looper; long-press checks run there.
     */
    private Handler handler;
    private View childView;
    private float downX = 0;
    private float downY = 0;
    /**
     * Raw screen point that movement is measured from: the down point, then the latest point while
     * draggable.
     */
    private float snapX = 0;
    private float snapY = 0;
    private float currentX = 0;
    private float currentY = 0;

    /**
     * Set only when the long press fires; cleared by cancelLongPress.
     */
    private boolean dragMode = false;
    /**
     * True until the first onDragging call of a gesture, so the listener can tell the first move
     * apart.
     */
    private boolean firstDragging = true;
    /**
     * Set when the long-press check is scheduled, cleared when it runs.
     */
    private boolean startLongPressRunnable;
    /**
     * Set by onScrollChanged and reset on each ACTION_DOWN; while set, onClickEditor does nothing.
     */
    private boolean scrolled;

    /**
     * The 10 px value is used only when no layout is given; otherwise the platform's scaled touch
     * slop applies.
     */
    private int touchSlop = 10;
    /**
     * Set once a drag-mode gesture has moved at least touchSlop; snapGesturePoint clears it.
     */
    private boolean draggable = false;

    private List<PostEditorClickOnEmptyAreaListener> clickOnEmptyAreaListeners = new ArrayList<>();

    public PostEditorGestureDetector(PostEditorLayout postEditorLayout, PostEditorGestureListener guestureListener) {
        this.postEditorLayout = postEditorLayout;
        this.guestureListener = guestureListener;
        this.handler = new Handler();
        if (postEditorLayout != null)
            this.touchSlop = ViewConfiguration.get(postEditorLayout.getContext()).getScaledTouchSlop();
    }

    /**
     * After this, onTouchEvent returns false at once and onClickEditor does nothing, since both
     * check the layout.
     */
    public void onDestroy() {
        clickOnEmptyAreaListeners.clear();

        postEditorLayout = null;
        guestureListener = null;
        handler = null;
        childView = null;
    }

    private void init(MotionEvent event) {
        // Resets all per-gesture state on ACTION_DOWN; the down point is kept in view coordinates
        // and the snap point in raw screen coordinates.
        childView = findSourceView(event);
        downX = event.getX();
        downY = event.getY();
        snapX = event.getRawX();
        snapY = event.getRawY();
        currentX = event.getX();
        currentY = event.getY();
        dragMode = false;
        draggable = false;
        startLongPressRunnable = false;
        firstDragging = true;
        scrolled = false;
    }

    private View findSourceView(MotionEvent e){
        View sourceView = null;

        if (postEditorLayout == null)
            return null;

        int count = postEditorLayout.getChildCount();

        int touchX = (int) e.getX();
        // Adds the scroll offset so the touch is compared with child bounds in content
        // coordinates; the first child containing the point wins, and null is returned if none
        // does.
        int touchY = (int) e.getY() + postEditorLayout.getScrollY();

        for (int i=0; i<count; i++) {
            View child = postEditorLayout.getChildAt(i);
            Rect rect = new Rect();
            rect.set(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
            if(rect.contains(touchX, touchY)) {
                sourceView = child;
                break;
            }
        }
        return sourceView;
    }

    public boolean onTouchEvent(MotionEvent event) {
        // The last touch point is recorded for every action, before the null check, so
        // onClickEditor can read it.
        currentX = event.getX();
        currentY = event.getY();
        if (postEditorLayout == null)
            return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                init(event);
                // Views not allowed to drag never schedule a long press, so they never enter drag
                // mode.
                if (isDraggableView())
                    startLongPressRunnable();
                break;
            case MotionEvent.ACTION_MOVE:
                if (childView == null)
                    return false;
                // Leaving the slop square around the down point before the long press fires
                // cancels it.
                if (startLongPressRunnable && !(Math.abs(snapX - event.getRawX()) < touchSlop && Math.abs(snapY - event.getRawY()) < touchSlop))
                    cancelLongPress();

                // In drag mode, dragging starts only after the finger moves touchSlop from the
                // snap point; with a slop of 16 and a snap at x=200, reaching x=216 starts it.
                if (dragMode && !draggable && (Math.abs(snapX - event.getRawX()) >= touchSlop || Math.abs(snapY - event.getRawY()) >= touchSlop))
                    draggable = true;

                // While dragging, the snap point follows the finger.
                if (draggable) {
                    snapX = event.getRawX();
                    snapY = event.getRawY();
                }

                if (draggable && dragMode && guestureListener != null) {
                    guestureListener.onDragging(childView, event, firstDragging);
                    firstDragging = false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Both actions end the gesture the same way; onDrop is sent only if the long press
                // had started drag mode.
                eventCancelOrUp(childView, event);
                break;
        }
        // Always false, so the events are not consumed here.
        return false;
    }

    private boolean isDraggableView() {
        // With one child or none there is nothing to reorder. EditText children and views whose
        // layout params forbid dragging are also refused, while missing params allow it.
        if (postEditorLayout != null && postEditorLayout.getChildViewBucket().getSize() <= 1)
            return false;
        if (childView == null)
            return false;

        PostEditorLayout.LayoutParams lp = PostEditorValidator.getLayoutParams(childView);
        return !((lp != null && !lp.isAllowDrag()) || childView instanceof EditText);
    }

    /**
     * Fires LONG_PRESS_MS_TIME after ACTION_DOWN unless cancelled; it reports the down point and
     * enters drag mode.
     */
    private Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            startLongPressRunnable = false;
            if (!dragMode && guestureListener != null && childView != null) {
                guestureListener.onLongPress(childView, downX, downY);
                dragMode = true;
            }
        }
    };

    private void startLongPressRunnable() {
        if(handler == null)
            return;

        // Removing first keeps at most one check pending.
        handler.removeCallbacks(longPressRunnable);
        handler.postDelayed(longPressRunnable, LONG_PRESS_MS_TIME);
        startLongPressRunnable = true;
    }

    private void cancelLongPress() {
        if(handler != null)
            handler.removeCallbacks(longPressRunnable);

        // Also leaves drag mode, so a later move cannot send onDragging without a new long press.
        dragMode = false;
    }

    private void eventCancelOrUp(View currentChild, MotionEvent event) {
        if(guestureListener != null && currentChild != null) {
            if(dragMode)
                guestureListener.onDrop(currentChild, event);
        }

        cancelLongPress();
        // With childView null, further MOVE events return at once until the next ACTION_DOWN.
        childView = null;
    }

    public void onScrollChanged() {
        // Scrolling before the long press fires cancels it; an active drag is kept.
        if (!dragMode && startLongPressRunnable)
            cancelLongPress();

        scrolled = true;
    }

    /**
     * Reports a click that falls outside every visible child, giving the row index where content
     * could go relative to the nearest child.
     */
    public void onClickEditor() {
        if (postEditorLayout == null)
            return;

        if (scrolled)
            return;

        int scrollX = postEditorLayout.getScrollX();
        int scrollY = postEditorLayout.getScrollY();

        // Converts the last touch point to content coordinates, which child bounds use.
        int clickX = (int) currentX + scrollX;
        int clickY = (int) currentY + scrollY;

        PostEditorNearChildFinder childFinder = new PostEditorNearChildFinder();

        for (int position = postEditorLayout.getVisibleViewStartIndex(); position < postEditorLayout.getVisibleViewEndIndex(); position++) {
            View child = postEditorLayout.getChildAtInEditor(position);
            if (!PostEditorValidator.isEditorLayoutParams(child))
                continue;

            Rect rect = new Rect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());

            // A click inside any child is not an empty-area click, so nothing is reported.
            if(rect.contains(clickX, clickY)) {
                return;
            }

            childFinder.compare(postEditorLayout, child, position, rect, clickX, clickY);
        }

        View nearView = childFinder.getNearView();
        Direction direction = childFinder.getDirection();
        // With no nearest child found, listeners get index 0 and a null view.
        if (nearView == null || direction == null) {
            for (PostEditorClickOnEmptyAreaListener clickOnEmptyAreaListener : clickOnEmptyAreaListeners)
                clickOnEmptyAreaListener.onClick(clickX, clickY, 0, null);
            childFinder.clear();
            return;
        }

        int index = childFinder.getIndex();
        int targetIndex = -1;

        PostEditorLayout.LayoutParams layoutParams = PostEditorValidator.getLayoutParams(nearView);

        // For a view alone in its row, a click to its left or above targets the previous row
        // index, and a click to its right or below targets the next.
        if (PostEditorViewData.isSingle(layoutParams.getGroupId())) {
            if (direction == Direction.LEFT || direction == Direction.TOP) {
                targetIndex = postEditorLayout.getChildViewBucket().getPrevRowIndex(nearView, index);
            } else {
                targetIndex = postEditorLayout.getChildViewBucket().getNextRowIndex(nearView, index);
            }
        } else {
            // In a group, above and below work as for a single view, but left counts only for the
            // first member and right only for the last. A left click near the middle of three
            // members leaves targetIndex at -1, so nothing is reported.
            int weightSum = postEditorLayout.getChildViewBucket().getSizeOfGroup(layoutParams.getGroupId());
            int indexOfNearView = postEditorLayout.getChildViewBucket().indexInGroupOf(nearView);
            boolean isPrevHorizontal = indexOfNearView == 0;
            boolean isNextHorizontal = indexOfNearView == weightSum - 1;

            if (direction == Direction.TOP) {
                targetIndex = postEditorLayout.getChildViewBucket().getPrevRowIndex(nearView, index);
            } else if (direction == Direction.BOTTOM) {
                targetIndex = postEditorLayout.getChildViewBucket().getNextRowIndex(nearView, index);
            }
            if (isPrevHorizontal && direction == Direction.LEFT) {
                targetIndex = postEditorLayout.getChildViewBucket().getPrevRowIndex(nearView, index);
            } else if (isNextHorizontal && direction == Direction.RIGHT) {
                targetIndex = postEditorLayout.getChildViewBucket().getNextRowIndex(nearView, index);
            }
        }

        if (targetIndex > -1) {
            for (PostEditorClickOnEmptyAreaListener clickOnEmptyAreaListener : clickOnEmptyAreaListeners)
                clickOnEmptyAreaListener.onClick(clickX, clickY, targetIndex, nearView);
        }

        childFinder.clear();
    }

    public void addClickOnEmptyAreaListeners(PostEditorClickOnEmptyAreaListener clickOnEmptyAreaListener) {
        this.clickOnEmptyAreaListeners.add(clickOnEmptyAreaListener);
    }

    /**
     * Requires the finger to move touchSlop again from the last snap point before onDragging
     * resumes.
     */
    public void snapGesturePoint() {
        draggable = false;
    }
}
