/*
 * Runs long-press drag and drop of child views inside a PostEditorLayout. A long press shrinks and
 * scrolls the layout into drag mode. Dragging repeatedly tests the touch point against visible
 * children and reorders them through the layout's child bucket. A drop animates the layout back to
 * full size. The listener from getGestureListener drives all of this, sharing the dragged view,
 * the mode and animation flags, and a cached rectangle that suppresses recomputation while the
 * finger stays in a region already judged; after onDestroy every callback returns early because
 * the layout reference is null.
 */
package com.nhn.android.posteditor.dragdrop;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.nhn.android.posteditor.PostEditorLayout;
import com.nhn.android.posteditor.PostEditorNearChildFinder;
import com.nhn.android.posteditor.PostEditorViewData;
import com.nhn.android.posteditor.childview.PostEditorViewDragListener;
import com.nhn.android.posteditor.guesture.PostEditorGestureListener;
import com.nhn.android.posteditor.util.PostEditorAnimation;
import com.nhn.android.posteditor.util.PostEditorAnimationStatus;
import com.nhn.android.posteditor.util.PostEditorValidator;

import java.util.ArrayList;
import java.util.List;

public class PostEditorDragDropController
{
    public static final int DRAG_TARGET_VIEW_ALPHA = 30;
    private static final int SCALE_ANIAMTION_DURATION = 200;

    private PostEditorLayout postEditorLayout;
    private boolean dragMode = false;
    private View dragView;
    /**
     * Fallback slop in pixels, replaced by the device's scaled touch slop when a layout is
     * supplied; drag moves shorter than this on both axes do not reschedule a collision check.
     */
    private int touchSlop = 10;
    private List<PostEditorDragModeListener> dragModeListeners = new ArrayList<PostEditorDragModeListener>();
    private List<PostEditorDragDropListener> dragDropListeners = new ArrayList<PostEditorDragDropListener>();
    /**
     * Scale applied to the layout during drag mode: the start animation goes from 1.0 to this
     * value and the end animation back; it is also passed to every drag-drop listener callback.
     */
    private float scaleRate = 0.6f;
    /**
     * Content-coordinate region in which the last collision result still holds; while it is
     * non-empty and contains the touch point, computeCollision returns without work. It is emptied
     * at drag start, at drop and after a successful move.
     */
    private Rect dragSourceCacheRect = new Rect();
    /**
     * True from the drag-mode start layout until its scale-and-scroll animation ends; completing a
     * drop waits while it is set.
     */
    private boolean dragModeStartAnimation;
    /**
     * True from the moment a drop is processed until the end animation finishes, exposed through
     * isDropAnimation.
     */
    private boolean isDropAnimation;
    private Runnable startDragModeVisibleRunnable;
    private Runnable endDragModeVisibleRunnable;
    /**
     * Visible height of the layout captured when drag mode starts; the end scroll computation
     * reuses it to recenter the dropped view.
     */
    private int defaultBucketHeight;

    public PostEditorDragDropController(PostEditorLayout postEditorLayout)
    {
        this.postEditorLayout = postEditorLayout;
        this.dragMode = false;

        if (postEditorLayout != null)
        {
            touchSlop = ViewConfiguration.get(postEditorLayout.getContext()).getScaledTouchSlop();
        }

        // Each runnable is created once, so the same instance can be removed and reposted while
        // the visible view controller is still active.
        startDragModeVisibleRunnable = getStartDragModeVisibleRunnable();
        endDragModeVisibleRunnable = getEndDragModeVisibleRunnable();
    }

    /**
     * Pending runnables already posted still fire after this, but each returns early on the null
     * layout.
     */
    public void onDestroy()
    {
        postEditorLayout = null;
        dragDropListeners.clear();
        dragModeListeners.clear();
    }

    /**
     * Each call returns a new listener with its own debounce and drop state, but all of them share
     * this controller's drag view, flags and cache rect.
     */
    public PostEditorGestureListener getGestureListener()
    {
        return new PostEditorGestureListener()
        {
            // Set while a collision check is posted and has not run yet; it keeps small moves from
            // posting a second one.
            private boolean startComputeCollisionRunnable = false;
            private float eventX;
            private float eventY;
            // Raw screen coordinates at which the pending check was scheduled; the slop distance
            // is measured from here.
            private float snapX;
            private float snapY;
            // Drop event held until completeDragModeRunnable can finish, possibly after several
            // delayed retries.
            private MotionEvent dropEvent;

            @Override
            public void onLongPress(View dragSource, float x, float y)
            {
                // Reset before any new start animation; dragModeStartLayout sets it again if drag
                // mode actually begins.
                dragModeStartAnimation = false;

                if (dragSource != null && postEditorLayout != null)
                {
                    dragView = dragSource;
                    dragSourceCacheRect.setEmpty();

                    // Listeners see dragMode as it was before this press, so on the first long
                    // press they receive false.
                    for (PostEditorDragDropListener listener : dragDropListeners)
                    {
                        listener.onDragStart(dragView, x, y, dragMode, scaleRate);
                    }

                    // A long press while already in drag mode only replaces the drag view and
                    // notifies listeners; the start animation is not replayed.
                    if (dragMode == false)
                    {
                        startDragMode(dragView, x, y);
                    }
                }
            }

            @Override
            public void onDragging(View dragSource, MotionEvent event, boolean scrolling)
            {
                for (PostEditorDragDropListener listener : dragDropListeners)
                {
                    listener.onDragging(dragSource, event, scrolling, scaleRate);
                }

                if (postEditorLayout == null)
                {
                    return;
                }

                // Debounce: the first move posts a check, and later moves reschedule it only when
                // they leave a touchSlop square around the snap point. Example with touchSlop 16
                // and snap (500, 800): a move to (510, 812) differs by 10 and 12 and is ignored,
                // while a move to (520, 800) differs by 20 and reposts with the new coordinates.
                if (startComputeCollisionRunnable == false)
                {
                    // View-relative coordinates feed the collision test, while raw screen
                    // coordinates become the snap point because they do not change when the layout
                    // scrolls or scales.
                    startComputeCollisionRunnable(dragSource, event.getX(), event.getY(),
                                                  event.getRawX(), event.getRawY());
                }
                else
                {
                    if (Math.abs(snapX - event.getRawX()) >= touchSlop ||
                        Math.abs(snapY - event.getRawY()) >= touchSlop)
                    {
                        // Removing the pending check first keeps at most one posted, so only the
                        // latest position is evaluated.
                        postEditorLayout.removeCallbacks(computeCollisionRunnable);

                        startComputeCollisionRunnable(dragSource, event.getX(), event.getY(),
                                                      event.getRawX(), event.getRawY());
                    }
                }
            }

            private void startComputeCollisionRunnable(View dragSource, float eventX, float eventY, float snapX, float snapY)
            {
                // The check fires 130 ms later and reads the coordinates stored below at that
                // time.
                startComputeCollisionRunnable = true;
                postEditorLayout.postDelayed(computeCollisionRunnable, 130);
                this.eventX = eventX;
                this.eventY = eventY;
                this.snapX = snapX;
                this.snapY = snapY;
            }

            private Runnable computeCollisionRunnable = new Runnable()
            {
                @Override
                public void run()
                {
                    // Uses the controller's dragView rather than the source passed to onDragging;
                    // clearing the flag afterwards lets the next move schedule a new check.
                    computeCollision(dragView, eventX, eventY);
                    startComputeCollisionRunnable = false;
                }
            };

            @Override
            public void onDrop(View dragSource, MotionEvent event)
            {
                if (postEditorLayout == null)
                {
                    return;
                }

                dropEvent = event;
                // Runs at once; the runnable reposts itself if the layout is not ready.
                completeDragModeRunnable.run();
            }

            private Runnable completeDragModeRunnable = new Runnable()
            {
                @Override
                public void run()
                {
                    if (postEditorLayout == null)
                    {
                        return;
                    }

                    boolean animatingLayout = postEditorLayout.isAnimatingLayout();
                    boolean executingTask = postEditorLayout.getVisibleViewController() != null
                            ? postEditorLayout.getVisibleViewController().isExecutingTask() : false;

                    // Drop completion waits in 100 ms steps while the layout animates, the start
                    // animation runs, or the visible view controller is executing a task; removing
                    // before posting keeps a single pending retry.
                    if (animatingLayout || dragModeStartAnimation || executingTask)
                    {
                        postEditorLayout.removeCallbacks(completeDragModeRunnable);
                        postEditorLayout.postDelayed(completeDragModeRunnable, 100);
                        return;
                    }

                    // Set before listeners are notified; dragModeEndLayout clears it when the end
                    // animation finishes.
                    isDropAnimation = true;

                    for (PostEditorDragDropListener listener : dragDropListeners)
                    {
                        listener.onDrop(dragView, dropEvent, scaleRate);
                    }

                    // Order matters: completeDragMode uses dragView and then nulls it, so
                    // listeners must be notified first.
                    dragSourceCacheRect.setEmpty();
                    completeDragMode();
                    dropEvent = null;
                }
            };
        };
        
    }

    /**
     * Starts the shrink-and-scroll animation, notifies drag-mode listeners, marks drag mode on,
     * and only then tells the visible view data, which may wait for the visible view controller.
     */
    private void startDragMode(View dragView, float x, float y)
    {
        dragModeStartLayout(dragView, x, y);

        if (dragModeListeners.isEmpty() == false)
        {
            for (PostEditorDragModeListener listener : dragModeListeners)
            {
                listener.onStartDragMode();
            }
        }

        dragMode = true;

        startDragModeVisibleRunnable.run();
    }

    /**
     * Notifies the dragged view, fixes the pivot, requests layout, and runs scroll and scale
     * together in one animation of SCALE_ANIAMTION_DURATION ms.
     */
    private void dragModeStartLayout(View dragView, float x, float y)
    {
        if (postEditorLayout == null)
        {
            return;
        }

        // Blocks drop completion until onAnimationEnd below clears it.
        dragModeStartAnimation = true;

        if (dragView != null && dragView instanceof PostEditorViewDragListener)
        {
            ((PostEditorViewDragListener)dragView).onDragSelected();
        }

        // The pivot is set before scaling so shrinking keeps the top edge fixed and the horizontal
        // center in place.
        scaleStartBeforeAnimation();
        postEditorLayout.requestLayout();

        Animation.AnimationListener animationListener = new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                if (postEditorLayout == null)
                {
                    return;
                }

                // Pins the final scale exactly to scaleRate after the last animated frame.
                scaleStartAfterAnimation();
                postEditorLayout.clearAnimation();
                dragModeStartAnimation = false;
            }
        };

        // The scroll target is computed here, before any scaling frame, from the current visible
        // height and scroll position.
        PostEditorAnimationStatus scrollStatus = findDragStartScrollStatus(dragView);
        PostEditorAnimationStatus scaleStatus = findDragStartScaleStatus();
        PostEditorAnimationStatus[] animationsStatuses = {scrollStatus, scaleStatus};

        // This local animation object shadows the boolean field of the same name; the field is the
        // one reset in onAnimationEnd.
        PostEditorAnimation dragModeStartAnimation = new PostEditorAnimation(animationsStatuses);
        dragModeStartAnimation.setAnimationListener(animationListener);
        dragModeStartAnimation.setDuration(SCALE_ANIAMTION_DURATION);
        postEditorLayout.startAnimation(dragModeStartAnimation);
    }

    private PostEditorAnimationStatus findDragStartScaleStatus()
    {
        // Animates from 1.0 to scaleRate, applying the current value now to both axes on each
        // frame.
        return new PostEditorAnimationStatus(1.0f, scaleRate)
        {
            @Override
            public void onAnimating(PostEditorAnimation animation, Transformation transformation, Object data)
            {
                if (postEditorLayout == null)
                {
                    return;
                }

                postEditorLayout.setScaleX(now);
                postEditorLayout.setScaleY(now);
            }
        };
    }

    private void scaleStartBeforeAnimation()
    {
        if (postEditorLayout == null)
        {
            return;
        }

        postEditorLayout.setPivotX(postEditorLayout.getMeasuredWidth() / 2);
        postEditorLayout.setPivotY(0);
    }

    private void scaleStartAfterAnimation()
    {
        if (postEditorLayout == null)
        {
            return;
        }

        postEditorLayout.setScaleX(scaleRate);
        postEditorLayout.setScaleY(scaleRate);
    }

    /**
     * Picks the scroll position to reach while shrinking. When scaledBucketHeight covers the whole
     * content, the target comes from initialLayoutY and the overflow; otherwise the drag source's
     * center is moved to the center of that height, then limited at the content end and at zero.
     * Returns null when the layout is null.
     */
    private PostEditorAnimationStatus findDragStartScrollStatus(View dragSource)
    {
        if (postEditorLayout == null)
        {
            return null;
        }

        Rect visibleRect = new Rect();
        this.postEditorLayout.getLocalVisibleRect(visibleRect);

        int contentHeight = postEditorLayout.getContentHeight();

        defaultBucketHeight = visibleRect.height();
        // Example: visible height 1000 with scaleRate 0.6 gives 1000 + 600 = 1600.
        int scaledBucketHeight = defaultBucketHeight + (int)((float)defaultBucketHeight * scaleRate);
        int startY = postEditorLayout.getScrollY();
        int endY = 0;
        int alignRate = 2;
        int initialLayoutY = postEditorLayout.getInitialLayoutY();

        // Example: content 1200 with bucket 1600 gives diffrence 400; with initialLayoutY 100,
        // endY = 100 / 2 - 400 / 2 = -150.
        if (scaledBucketHeight >= contentHeight)
        {
            int diffrence = scaledBucketHeight - contentHeight;
            endY = (initialLayoutY / alignRate) - (diffrence / alignRate);
        }
        else
        {
            // Example: scroll 2000 gives center 2000 + 800 = 2800; a drag source spanning 3000 to
            // 3200 has dragCenter 3100, so endY = 2000 - (2800 - 3100) = 2300.
            int center = (postEditorLayout.getScrollY() + (scaledBucketHeight / alignRate));
            int dragCenter = dragSource.getTop() + ((dragSource.getBottom() - dragSource.getTop()) /
                                                    alignRate);
            endY = (postEditorLayout.getScrollY() - (center - dragCenter));

            // If the target would pass the content end, it is pulled back so the bucket ends
            // there, shifted by initialLayoutY and extended by the footer height.
            if (endY + scaledBucketHeight > contentHeight)
            {
                endY = (contentHeight - scaledBucketHeight - initialLayoutY) +
                       postEditorLayout.getFooterHeight();
            }

            if (endY < 0)
            {
                endY = 0;
            }
        }

        PostEditorAnimationStatus scrollStatus = new PostEditorAnimationStatus(startY, endY)
        {
            @Override
            public void onAnimating(PostEditorAnimation animation, Transformation transformation, Object data)
            {
                if (postEditorLayout == null)
                {
                    return;
                }

                // Each frame scrolls vertically to the current value, truncated to int.
                postEditorLayout.scrollTo(0, (int)(now));
            }
        };

        return scrollStatus;
    }

    /**
     * Reverse of dragModeStartLayout: it scrolls to recenter the dropped view and grows the layout
     * from scaleRate back to 1.0, then restores scale 1.0, relays out and clears isDropAnimation.
     */
    private void dragModeEndLayout(final View dragSource)
    {
        if (postEditorLayout == null)
        {
            return;
        }

        Animation.AnimationListener animationListener = new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                if (postEditorLayout == null)
                {
                    return;
                }

                scaleEndAfterAnimation();
                postEditorLayout.clearAnimation();
                // Layout is requested only after the scale is back to 1.0.
                postEditorLayout.requestLayout();
                isDropAnimation = false;
            }
        };

        PostEditorAnimationStatus scrollStatus = findDragEndScrollStatus(dragSource);
        PostEditorAnimationStatus scaleStatus = findDragEndScaleStatus();
        PostEditorAnimationStatus[] animationStatus = {scrollStatus, scaleStatus};

        // Local animation object, named like the boolean field but separate from it.
        PostEditorAnimation dragModeStartAnimation = new PostEditorAnimation(animationStatus);
        dragModeStartAnimation.setAnimationListener(animationListener);
        dragModeStartAnimation.setDuration(SCALE_ANIAMTION_DURATION);
        postEditorLayout.startAnimation(dragModeStartAnimation);
    }

    private PostEditorAnimationStatus findDragEndScaleStatus()
    {
        // Animates from scaleRate back to 1.0 on both axes.
        return new PostEditorAnimationStatus(scaleRate, 1.0f)
        {
            @Override
            public void onAnimating(PostEditorAnimation animation, Transformation transformation, Object data)
            {
                if (postEditorLayout == null)
                {
                    return;
                }

                postEditorLayout.setScaleX(now);
                postEditorLayout.setScaleY(now);
            }
        };
    }

    private void scaleEndAfterAnimation()
    {
        if (postEditorLayout == null)
        {
            return;
        }

        postEditorLayout.setScaleX(1.0f);
        postEditorLayout.setScaleY(1.0f);
    }

    /**
     * Recenters the dropped view within defaultBucketHeight and clamps at zero. Example: scroll
     * 2300 and bucket 1000 give center 2800; a view spanning 3000 to 3200 has center 3100, so endY
     * = 2300 + 300 = 2600. Returns null if the layout or source is null.
     */
    private PostEditorAnimationStatus findDragEndScrollStatus(View dragSource)
    {
        if (postEditorLayout == null || dragSource == null)
        {
            return null;
        }

        int startY = postEditorLayout.getScrollY();
        int alignRate = 2;
        int center = (postEditorLayout.getScrollY() + (defaultBucketHeight / alignRate));
        int dragCenter = dragSource.getTop() + ((dragSource.getBottom() - dragSource.getTop()) /
                                                alignRate);
        int endY = (postEditorLayout.getScrollY() - (center - dragCenter));

        if (endY < 0)
        {
            endY = 0;
        }

        PostEditorAnimationStatus scrollStatus = new PostEditorAnimationStatus(startY, endY)
        {
            @Override
            public void onAnimating(PostEditorAnimation animation, Transformation transformation, Object data)
            {
                if (postEditorLayout == null)
                {
                    return;
                }

                postEditorLayout.scrollTo(0, (int)(now));
            }
        };

        return scrollStatus;
    }

    /**
     * Kept until onDestroy; adding the same listener twice makes it notified twice.
     */
    public void addDragModeListener(PostEditorDragModeListener listener)
    {
        this.dragModeListeners.add(listener);
    }

    /**
     * Tells the dragged view it was dropped and starts the end animation while dragView is still
     * set. Then it notifies listeners and visible views, and finally forgets the drag view.
     */
    private void completeDragMode()
    {
        if (dragView != null && dragView instanceof PostEditorViewDragListener)
        {
            ((PostEditorViewDragListener)dragView).onDrop();
        }

        dragModeEndLayout(dragView);

        if (dragModeListeners.isEmpty() == false)
        {
            for (PostEditorDragModeListener listener : dragModeListeners)
            {
                listener.onEndDragMode();
            }
        }

        // Cleared before visible views are told, matching startDragMode where it is set before
        // them.
        dragMode = false;
        endDragModeVisibleRunnable.run();

        dragView = null;
    }

    public void addDragDropListener(PostEditorDragDropListener listener)
    {
        dragDropListeners.add(listener);
    }

    /**
     * Decides where the dragged view should go for a touch point and asks the child bucket to move
     * it. It returns early while the layout animates or scrolls, while the point stays in the
     * cached rect, or when the point is over the source itself. Otherwise the first visible child
     * containing the point goes to computeCollisionInChild; if none contains it,
     * computeCollisionEmpty uses the nearest child found during the scan.
     */
    private synchronized void computeCollision(View dragSource, float eventX, float eventY)
    {
        if (postEditorLayout == null)
        {
            return;
        }

        if (dragSource == null || PostEditorValidator.isEditorLayoutParams(dragSource) == false)
        {
            return;
        }

        if (postEditorLayout.isAnimatingLayout() || postEditorLayout.isScrolling())
        {
            return;
        }

        int x = (int)eventX;
        int y = (int)eventY;
        // Touch y is view-relative; adding the scroll offset puts it in the same content
        // coordinates as the child bounds, and scrolling in this class is vertical only.
        y += postEditorLayout.getScrollY();

        if (isNeedNewCalcuration(x, y) == false)
        {
            return;
        }

        PostEditorLayout.LayoutParams lp = (PostEditorLayout.LayoutParams)dragSource.getLayoutParams();

        PostEditorDragDropAttributes dragDropAttributes = new PostEditorDragDropAttributes(dragSource);
        // Records the source's current group, so a move into that same group is allowed even when
        // it is full.
        dragDropAttributes.setDragGroupId(lp.getGroupId());

        Rect dragSourceRect = new Rect(dragSource.getLeft(), dragSource.getTop(),
                                       dragSource.getRight(), dragSource.getBottom());

        // Over its own bounds the source needs no move; caching them skips recomputation until the
        // finger leaves.
        if (dragSourceRect.contains(x, y))
        {
            dragSourceCacheRect.set(dragSourceRect);
            return;
        }

        PostEditorNearChildFinder nearChildFinder = new PostEditorNearChildFinder();
        int visibleViewStartIndex = postEditorLayout.getVisibleViewStartIndex();
        int visibleViewEndIndex = postEditorLayout.getVisibleViewEndIndex();

        // Only children from the visible start index up to, but not including, the end index are
        // examined.
        for (int startIndex = visibleViewStartIndex; startIndex < visibleViewEndIndex; startIndex++)
        {
            View child = postEditorLayout.getChildAtInEditor(startIndex);

            if (dragSource == child || PostEditorValidator.isEditorLayoutParams(child) == false)
            {
                continue;
            }

            PostEditorLayout.LayoutParams childlp = (PostEditorLayout.LayoutParams)child.getLayoutParams();

            // Children that refuse drag-over are neither hit-tested nor offered to the
            // nearest-child finder.
            if (childlp.isAllowDragOverred() == false)
            {
                continue;
            }

            Rect childRect = new Rect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
            int childGroupId = childlp.getGroupId();
            boolean childSingleMode = PostEditorViewData.isSingle(childGroupId);
            
            if (childRect.contains(x, y))
            {
                computeCollisionInChild(dragSource, x, y, dragDropAttributes,
                                        startIndex, child, childRect, childlp, childGroupId, childSingleMode);
                
                return;
            }

            // Children that miss the point go to the finder, which keeps the nearest one and its
            // direction for computeCollisionEmpty.
            nearChildFinder.compare(postEditorLayout, child, startIndex, childRect, x, y);
        }

        computeCollisionEmpty(nearChildFinder, dragDropAttributes, dragSource, y);
    }

    /**
     * Works out which side of the hit child the point lies on. If both views allow grouping and
     * the child's group can take the source, the central half is a neutral zone and the bands
     * around it mean above, below, left or right. Otherwise the zone is a zero-height line at
     * centerY: the child's upper half means above, the lower half below.
     */
    private void computeCollisionInChild(View dragSource, int x, int y, PostEditorDragDropAttributes dragDropAttributes,
                                         int childIndex, View child, Rect childRect, PostEditorLayout.LayoutParams childlp, int childGroupId, boolean childSingleMode)
    {
        PostEditorLayout.LayoutParams dragSourcelp = PostEditorValidator.getLayoutParams(dragSource);

        Rect vertArea = null;
        Rect horiArea = null;

        boolean dragSourceAllowGroup = dragSourcelp != null ? dragSourcelp.isAllowGroup() : false;

        if (childlp.isAllowGroup() && dragSourceAllowGroup &&
            (postEditorLayout.getChildViewBucket().isMaxSizeOfGroup(childGroupId) == false
             || dragDropAttributes.getDragGroupId() == childGroupId))
        {
            // Example: child (0, 0, 400, 200) has center (200, 100) and quarter sizes 100 and 50,
            // giving the zone (100, 50, 300, 150).
            vertArea = new Rect(childRect.centerX() - (childRect.width() / 4),
                                childRect.centerY() - (childRect.height() / 4),
                                childRect.centerX() + (childRect.width() / 4),
                                childRect.centerY() + (childRect.height() / 4));

            horiArea = new Rect(childRect.centerX() - (childRect.width() / 4),
                                childRect.centerY() - (childRect.height() / 4),
                                childRect.centerX() + (childRect.width() / 4),
                                childRect.centerY() + (childRect.height() / 4));
        }
        else
        {
            vertArea = new Rect(0, childRect.centerY(), childRect.right, childRect.centerY());
            horiArea = new Rect(0, childRect.centerY(), childRect.right, childRect.centerY());
        }

        boolean rightDrop = false;
        boolean leftDrop = x < horiArea.left ? true : false;
        rightDrop = x > horiArea.right ? true : false;

        boolean upDrop = false;
        boolean downDrop = false;
        upDrop = y < vertArea.top ? true : false;
        downDrop = y > vertArea.bottom ? true : false;

        // Sideways wins over vertical: (50, 20) in that example is both left and above but ends as
        // a left drop only, so at most one destination is set below.
        upDrop = upDrop && !(leftDrop || rightDrop) ? true : false;
        downDrop = downDrop && !(leftDrop || rightDrop) ? true : false;

        boolean leftChanged = false;
        boolean middleChanged = false;
        boolean rightChanged = false;

        Rect emptyRect = new Rect();

        postEditorLayout.getChildViewBucket().printLists();

        if (upDrop)
        {
            // Above a single-mode child means the child's own index; otherwise the bucket supplies
            // the index before the child's row. Vertical moves pass -1 as the group id.
            int dest = childSingleMode == true ? childIndex : postEditorLayout.getChildViewBucket()
                    .getPrevRowIndex(child, childIndex);
            emptyRect.set(horiArea.left, childRect.top, horiArea.right, vertArea.top);
            dragDropAttributes.setDestInformations(dest, -1, childIndex);
            middleChanged = true;
        }

        if (downDrop)
        {
            int dest = childSingleMode == true ? childIndex + 1 : postEditorLayout.getChildViewBucket()
                    .getNextRowIndex(child, childIndex);
            emptyRect.set(horiArea.left, vertArea.bottom, horiArea.right, childRect.bottom);
            dragDropAttributes.setDestInformations(dest, -1, childIndex);
            middleChanged = true;
        }

        if (leftDrop)
        {
            // A single child gets a fresh group id to pair with the source; otherwise the source
            // joins the child's group, before the child for left and after it for right.
            int newGroupId = childlp.isSingle() ? PostEditorLayout.generateGroupId() : childGroupId;
            emptyRect.set(childRect.left, childRect.top, horiArea.left, childRect.bottom);
            dragDropAttributes.setDestInformations(childIndex, newGroupId, childIndex);
            leftChanged = true;
        }

        if (rightDrop)
        {
            int newGroupId = childlp.isSingle() ? PostEditorLayout.generateGroupId() : childGroupId;
            emptyRect.set(horiArea.right, childRect.top, childRect.right, childRect.bottom);
            dragDropAttributes.setDestInformations(childIndex + 1, newGroupId, childIndex);
            rightChanged = true;
        }

        // When the bucket accepts, the layout is re-laid out; when it refuses, the band just
        // tested is cached, so the same refusal is not recomputed while the finger stays in it.
        if (leftChanged || middleChanged || rightChanged || downDrop)
        {
            boolean result = postEditorLayout.getChildViewBucket().move(dragDropAttributes);
            postEditorLayout.getChildViewBucket().printLists();

            if (result)
            {
                afterCollision(dragSource, y);
            }
            else
            {
                dragSourceCacheRect.set(emptyRect);
            }
        }
        else
        {
            // The point is in the neutral zone; caching it makes moves inside it do nothing.
            dragSourceCacheRect.set(horiArea);
        }
    }

    /**
     * Clears the cache so the next move is evaluated against the new layout, resets the layout's
     * gesture snap point, and animates the relayout for the dragged view.
     */
    private void afterCollision(View dragSource, int y)
    {
        if (postEditorLayout == null || dragSourceCacheRect == null)
        {
            return;
        }

        dragSourceCacheRect.setEmpty();

        postEditorLayout.snapGesturePoint();
        postEditorLayout.requestLayoutWithAnimation(dragSource, y);
    }

    /**
     * Handles a point that lies in no child, using the nearest child and its direction. Without
     * grouping permission, left and right are refused by caching the finder's empty rect; top and
     * bottom mirror the up and down cases of computeCollisionInChild, and left and right mirror
     * its side cases.
     */
    private void computeCollisionEmpty(PostEditorNearChildFinder nearChildFinder,
                                       PostEditorDragDropAttributes dragDropAttributes, View dragView, int y)
    {
        View nearChild = nearChildFinder.getNearView();

        if (PostEditorValidator.isEditorLayoutParams(nearChild) == false || postEditorLayout == null)
        {
            return;
        }

        PostEditorNearChildFinder.Direction direction = nearChildFinder.getDirection();

        if (direction == null)
        {
            return;
        }

        PostEditorLayout.LayoutParams nearChildlp = (PostEditorLayout.LayoutParams)nearChild.getLayoutParams();

        if (nearChildlp.isAllowDragOverred() == false)
        {
            return;
        }

        int nearChildIndex = nearChildFinder.getIndex();
        int nearChildGroupId = nearChildlp.getGroupId();
        boolean nearChildSingleMode = PostEditorViewData.isSingle(nearChildGroupId);

        // Kept so it can be cached if the bucket refuses the move.
        Rect emptyRect = nearChildFinder.getEmptyRect(postEditorLayout);

        postEditorLayout.getChildViewBucket().printLists();

        PostEditorLayout.LayoutParams dragViewlp = PostEditorValidator.getLayoutParams(dragView);
        boolean dragAllowGroup = dragViewlp != null ? dragViewlp.isAllowGroup() : false;

        if (!(nearChildlp.isAllowGroup() && dragAllowGroup &&
            (postEditorLayout.getChildViewBucket().isMaxSizeOfGroup(nearChildGroupId) == false
             || nearChildGroupId == dragDropAttributes.getDragGroupId())))
        {
            // without grouping, a drop beside the near child is not possible
            if (direction == PostEditorNearChildFinder.Direction.LEFT
                || direction == PostEditorNearChildFinder.Direction.RIGHT)
            {
                dragSourceCacheRect.set(nearChildFinder.getEmptyRect(postEditorLayout));
                nearChildFinder.clear();
                return;
            }
        }

        if (direction == PostEditorNearChildFinder.Direction.TOP)
        {
            int dest = nearChildSingleMode == true ? nearChildIndex : postEditorLayout.getChildViewBucket()
                    .getPrevRowIndex(nearChild, nearChildIndex);
            dragDropAttributes.setDestInformations(dest, -1, nearChildIndex);
        }

        if (direction == PostEditorNearChildFinder.Direction.BOTTOM)
        {
            int dest = nearChildSingleMode == true ? nearChildIndex + 1 : postEditorLayout.getChildViewBucket()
                    .getNextRowIndex(nearChild, nearChildIndex);
            dragDropAttributes.setDestInformations(dest, -1, nearChildIndex);
        }

        if (direction == PostEditorNearChildFinder.Direction.LEFT)
        {
            int newGroupId = nearChildlp.isSingle() ? PostEditorLayout.generateGroupId() : nearChildGroupId;
            dragDropAttributes.setDestInformations(nearChildIndex, newGroupId, nearChildIndex);
        }

        if (direction == PostEditorNearChildFinder.Direction.RIGHT)
        {
            int newGroupId = nearChildlp.isSingle() ? PostEditorLayout.generateGroupId() : nearChildGroupId;
            dragDropAttributes.setDestInformations(nearChildIndex + 1, newGroupId, nearChildIndex);
        }

        boolean result = postEditorLayout.getChildViewBucket().move(dragDropAttributes);
        postEditorLayout.getChildViewBucket().printLists();

        if (result)
        {
            afterCollision(dragView, y);
        }
        else
        {
            dragSourceCacheRect.set(emptyRect);
        }

        nearChildFinder.clear();
    }

    /**
     * Returns false while the cached rect is non-empty and holds the point; otherwise it empties
     * the cache so a stale region cannot suppress later checks. Example: with cache (100, 50, 300,
     * 150), point (200, 100) returns false, while point (350, 100) clears the cache and returns
     * true.
     */
    public boolean isNeedNewCalcuration(int x, int y)
    {
        if (dragSourceCacheRect.isEmpty() == false && dragSourceCacheRect.contains(x, y))
        {
            return false;
        }

        dragSourceCacheRect.setEmpty();

        return true;
    }

    /**
     * Tells visible view data that implement PostEditorDragModeListener that drag mode began,
     * retrying every 300 ms while the visible view controller reports itself active. Any Throwable
     * in the loop is caught and discarded, and the views after it are not notified.
     */
    private Runnable getStartDragModeVisibleRunnable()
    {
        return new Runnable()
        {
            @Override
            public void run()
            {
                if (postEditorLayout == null || postEditorLayout.getVisibleViewController() == null)
                {
                    return;
                }

                boolean isAnimating = postEditorLayout.getVisibleViewController().isActive();

                if (isAnimating)
                {
                    postEditorLayout.removeCallbacks(startDragModeVisibleRunnable);
                    postEditorLayout.postDelayed(startDragModeVisibleRunnable, 300);
                }
                else
                {
                    try
                    {
                        for (PostEditorViewData data : postEditorLayout.getVisibleViewController().getVisibleViews())
                        {
                            if (data instanceof PostEditorDragModeListener)
                            {
                                PostEditorDragModeListener listener = (PostEditorDragModeListener)data;
                                listener.onStartDragMode();
                            }
                        }
                    }
                    catch (Throwable e)
                    {
                    }
                }
            }
        };
    }

    /**
     * Same retry and notify pattern as the start runnable, calling onEndDragMode instead.
     */
    private Runnable getEndDragModeVisibleRunnable()
    {
        return new Runnable()
        {
            @Override
            public void run()
            {
                if (postEditorLayout == null || postEditorLayout.getVisibleViewController() == null)
                {
                    return;
                }

                boolean isAnimating = postEditorLayout.getVisibleViewController().isActive();

                if (isAnimating)
                {
                    postEditorLayout.removeCallbacks(endDragModeVisibleRunnable);
                    postEditorLayout.postDelayed(endDragModeVisibleRunnable, 300);
                }
                else
                {
                    try
                    {
                        for (PostEditorViewData data : postEditorLayout.getVisibleViewController().getVisibleViews())
                        {
                            if (data instanceof PostEditorDragModeListener)
                            {
                                PostEditorDragModeListener listener = (PostEditorDragModeListener)data;
                                listener.onEndDragMode();
                            }
                        }
                    }
                    catch (Throwable e)
                    {
                    }
                }
            }
        };
    }

    public float getScaleRate()
    {
        return scaleRate;
    }

    public boolean isDragMode()
    {
        return dragMode;
    }

    /**
     * Compares by identity; since dragView is null outside a drag, passing null then returns true.
     */
    public boolean isDragView(View view)
    {
        return dragView == view;
    }

    public boolean isDropAnimation()
    {
        return isDropAnimation;
    }
}
