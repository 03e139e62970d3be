/*
 * Animates the editor layout's visible children from their current bounds to the destination rects
 * stored in their layout params. At the same time it scrolls the layout so the dragged view's
 * destination centre ends up under the touch y. playAnimation collects the views that must move
 * and records each one's source rect. It then runs two statuses inside one PostEditorAnimation on
 * the layout: one interpolates child rects with a 0-to-1 progress, the other interpolates scrollY.
 * When the animation ends, or at once when there is nothing to animate, completeAnimation clears
 * the animating flag and notifies the registered listeners. onDestroy drops the layout, so later
 * calls and pending callbacks return early.
 */
package com.nhn.android.posteditor.animation;

import android.graphics.Rect;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

import com.nhn.android.posteditor.PostEditorChildMeasurer;
import com.nhn.android.posteditor.PostEditorLayout;
import com.nhn.android.posteditor.PostEditorViewData;
import com.nhn.android.posteditor.util.PostEditorAnimation;
import com.nhn.android.posteditor.util.PostEditorAnimationStatus;
import com.nhn.android.posteditor.util.PostEditorValidator;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 변경된 위치로 animation 적용.
 * 
 */
public class PostEditorAnimatedUpdater {
    /**
     * Animation length in milliseconds, passed to setDuration.
     */
    private static final int DURATION = 500;

    private PostEditorLayout postEditorLayout;
    /**
     * True from the start of playAnimation until completeAnimation runs. isAnimatingLayout reports
     * this flag.
     */
    private boolean animating = false;

    private List<PostEditorAnimatedUpdateListener> animatedUpdateListeners = new ArrayList<PostEditorAnimatedUpdateListener>();

    public PostEditorAnimatedUpdater(PostEditorLayout _layout) {
        this.postEditorLayout = _layout;
    }

    /**
     * library 종료시 호출
     */
    public void onDestroy() {
        this.animatedUpdateListeners.clear();
        this.postEditorLayout = null;
    }

    /**
     * play animation
     *
     * @param dragView The dragged view
     * @param eventY The 'y' value of the touched screen
     */
    public void playAnimation(final View dragView, final int eventY) {
        // After onDestroy this returns without notifying listeners, and the animating flag is left
        // unchanged.
        if (this.postEditorLayout == null) {
            return;
        }
        // The flag is set before the early-exit checks. The early-exit path resets it through
        // completeAnimation.
        this.animating = true;
        List<PostEditorViewData> animateViews = this.findAnimateViews();
        PostEditorLayout.LayoutParams draggedParams = PostEditorValidator.getLayoutParams(dragView);
        // findAnimateViews gives null only when the layout or its visible-view controller is
        // missing. In that case, with no view to move, or with an empty destination rect for the
        // dragged view, listeners are notified synchronously within this call.
        if (animateViews == null
                || animateViews.isEmpty()
                || draggedParams.getDestRect().isEmpty()) {
            this.completeAnimation(dragView, eventY);
            return;
        }
        PostEditorAnimationStatus viewLayoutStatus = this.findViewLayoutStatus(animateViews);
        PostEditorAnimationStatus scrollStatus = this.findScrollStatus(draggedParams, eventY);
        PostEditorAnimation animation = new PostEditorAnimation(viewLayoutStatus, scrollStatus);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation _animation) {
            }

            @Override
            public void onAnimationRepeat(Animation _animation) {
            }

            @Override
            public void onAnimationEnd(Animation _animation) {
                if (postEditorLayout == null) {
                    return;
                }

                // Listeners run after the layout's animation is cleared. Visible views are
                // recomputed after the listeners, against the final child positions and scroll.
                postEditorLayout.clearAnimation();
                completeAnimation(dragView, eventY);
                if (postEditorLayout.getVisibleViewController() != null) {
                    postEditorLayout.getVisibleViewController().computeVisibleViews();
                }
            }
        });
        animation.setDuration(DURATION);
        animation.setInterpolator(new DecelerateInterpolator());
        this.postEditorLayout.startAnimation(animation);
    }

    private PostEditorAnimationStatus findViewLayoutStatus(final List<PostEditorViewData> animateViews) {
        // The statuses span 0.0 to 1.0, and `now` is used as the progress fraction. For example,
        // with a source top of 100, a destination top of 300 and now at 0.5, the child's top
        // becomes 200.
        return new PostEditorAnimationStatus(0.0f, 1.0f) {
            @Override
            public void onAnimating(PostEditorAnimation _animation, Transformation _transformation, Object _event) {
                if (postEditorLayout == null) {
                    return;
                }

                for (PostEditorViewData viewData : animateViews) {
                    if (viewData == null || viewData.getView() == null) {
                        continue;
                    }
                    View view = viewData.getView();
                    PostEditorLayout.LayoutParams params = (PostEditorLayout.LayoutParams)view.getLayoutParams();
                    Rect sourceRect = params.getSourceRect();
                    Rect destRect = params.getDestRect();
                    int left = (int)(now * (destRect.left - sourceRect.left)) + sourceRect.left;
                    int top = (int)(now * (destRect.top - sourceRect.top)) + sourceRect.top;
                    int right = (int)(now * (destRect.right - sourceRect.right)) + sourceRect.right;
                    int bottom = (int)(now * (destRect.bottom - sourceRect.bottom)) + sourceRect.bottom;

                    // The child is re-measured at its exact interpolated size only when the
                    // animation changes its size. Views that only move keep their existing
                    // measurement.
                    if (sourceRect.width() != destRect.width()
                            || sourceRect.height() != destRect.height()) {
                        PostEditorChildMeasurer.measureChild(view,
                                View.MeasureSpec.makeMeasureSpec(right - left, View.MeasureSpec.EXACTLY),
                                View.MeasureSpec.makeMeasureSpec(bottom - top, View.MeasureSpec.EXACTLY));
                    }
                    view.layout(left, top, right, bottom);
                    // The stored view rect is the outer bounds including margins, while layout()
                    // receives the inner bounds.
                    viewData.setViewRect(left - params.leftMargin,
                            top - params.topMargin,
                            right + params.rightMargin,
                            bottom + params.bottomMargin);
                }
            }
        };
    }

    private PostEditorAnimationStatus findScrollStatus(PostEditorLayout.LayoutParams draggedParams, int eventY) {
        int startY = postEditorLayout.getScrollY();
        // Example: scrollY 0, destination centre 800 and eventY 300 give endY 500. Content y 800
        // minus scroll 500 puts the destination centre at 300, the same offset as the touch.
        int endY = startY + draggedParams.getDestRect().centerY() - eventY;
        return new PostEditorAnimationStatus(startY, endY) {
            @Override
            public void onAnimating(PostEditorAnimation _animation, Transformation _transformation, Object _event) {
                if (postEditorLayout == null) {
                    return;
                }

                // Horizontal scroll is always forced to 0. Only the interpolated y is applied,
                // truncated to int.
                postEditorLayout.scrollTo(0, (int)now);
            }
        };
    }

    private void completeAnimation(View dragView, int eventY) {
        this.animating = false;
        // Listeners are called in registration order, on whichever thread calls completeAnimation.
        for (PostEditorAnimatedUpdateListener listener : this.animatedUpdateListeners) {
            listener.onCompleteAnimatedUpdate(dragView, eventY);
        }
    }

    /**
     * get the items to animate
     *
     * @return rtn_animateViews - 위치가 바뀌는 PostEditorViewData 목록, layout 이 없으면 null
     */
    private List<PostEditorViewData> findAnimateViews() {
        if (this.postEditorLayout == null
                || this.postEditorLayout.getVisibleViewController() == null) {
            return null;
        }
        // The list may be empty; playAnimation treats an empty list the same as null.
        List<PostEditorViewData> rtn_animateViews = new ArrayList<PostEditorViewData>();
        for (PostEditorViewData viewData : this.postEditorLayout.getVisibleViewController().getVisibleViews()) {
            View view = viewData.getView();
            // Views whose params are not editor layout params have no source or destination rect,
            // so they are skipped.
            if (!PostEditorValidator.isEditorLayoutParams(view)) {
                continue;
            }

            PostEditorLayout.LayoutParams params = PostEditorValidator.getLayoutParams(view);
            // These are the current laid-out bounds without margins. A view already at its
            // destination rect needs no animation.
            Rect rect = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
            if (rect.equals(params.getDestRect())) {
                continue;
            }
            // The source rect must be stored before the animation starts, because
            // findViewLayoutStatus interpolates from it on every frame.
            params.setSourceRect(rect);
            rtn_animateViews.add(viewData);
        }
        return rtn_animateViews;
    }

    public void addAnimdatedUpdateListener(PostEditorAnimatedUpdateListener _listener) {
        // Duplicates are not filtered, so a listener added twice is called twice. The list is
        // cleared only by onDestroy.
        this.animatedUpdateListeners.add(_listener);
    }

    public boolean isAnimatingLayout() {
        return this.animating;
    }
}
