/*
 * Static helpers that animate views appearing, disappearing and pulsing in scale. The hide helpers
 * play an animation and apply the target visibility only when it ends. The show helpers set
 * VISIBLE first and then animate the view in. Every helper catches any exception, and most fall
 * back to setting the target visibility directly. transVisibility alone keeps state across calls:
 * a weak map from each view to its pending delayed hide. It also creates a Handler, so it needs a
 * thread with a Looper.
 */
package com.nhn.android.soundplatform.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;

import java.util.Map;
import java.util.WeakHashMap;

import com.nhn.android.soundplatform.R;

/**
 * Animation Utils
 */
public class SPAnimationUtil {

    /**
     * Weak keys let a view be garbage collected while a hide is pending; the stored runnable is
     * the only one still allowed to hide that view.
     */
    private static final Map<View, Runnable> pendingHides = new WeakHashMap<View, Runnable>();

    /**
     * Hides the view with the scale_down_fade_out animation. tobeVisibility is applied only in
     * onAnimationEnd, so the view keeps its old visibility and stays drawn while it shrinks and
     * fades.
     */
    public static void hideViewScaleDown(final int tobeVisibility, final View view, final int durationMilli) {

        try {

            // already visibility set
            if (view.getVisibility() == tobeVisibility) {
                return;
            }

            /* if view not shown,
             * don't need animation
             */
            if (!view.isShown()) {
                // When the view or an ancestor is not visible, or it is detached, an animation
                // would not be seen, so the visibility is set at once.
                view.setVisibility(tobeVisibility);
                return;
            }

            // 뷰가 사라진다... 애니메이션으로
            final Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.scale_down_fade_out);
            // Replaces whatever duration the animation resource declares.
            animation.setDuration(durationMilli);

            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.setVisibility(tobeVisibility);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            view.startAnimation(animation);
        } catch (Exception e) {
            // If loading or starting the animation fails, the caller still gets the requested
            // visibility.
            try {
                view.setVisibility(tobeVisibility);
            } catch (Exception e2) {
            }
        }
    }

    /**
     * Shrinks the view to 90% on both axes over durationMilli with property animators, so the new
     * scale stays after the animation ends; viewDownScaleUp undoes it.
     */
    public static void viewDownScaleDown(final View view, final int durationMilli) {

        try {
            // With a single value, ofFloat starts from the view's current scale, so repeated calls
            // continue from where the last one stopped.
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0.9f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0.9f);

            AnimatorSet scaleDown = new AnimatorSet();
            scaleDown.setDuration(durationMilli);
            scaleDown.playTogether(scaleX, scaleY);
            scaleDown.start();

        } catch (Exception e) {
        }
    }

    /**
     * Animates scaleX and scaleY back to 1.0 from whatever they are now.
     */
    public static void viewDownScaleUp(final View view, final int durationMilli) {

        try {
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f);

            AnimatorSet scaleDown = new AnimatorSet();
            scaleDown.setDuration(durationMilli);
            scaleDown.playTogether(scaleX, scaleY);
            scaleDown.start();

        } catch (Exception e) {
        }
    }

    /**
     * Pulses the view around its centre: it grows to 120% over durationMilli, then onAnimationEnd
     * shrinks it back to 100% over three times as long, with deceleration. For example, 100 gives
     * 100 ms up and 300 ms down. These are view animations, so the view's scale properties never
     * change.
     */
    public static void scaleUpAndDown(final View view, final int durationMilli) {
        try {
            Animation fadeAnim = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            fadeAnim.setDuration(durationMilli);
            fadeAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    Animation fadeAnim = new ScaleAnimation(1.2f, 1.0f, 1.2f, 1.0f,
                            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    fadeAnim.setInterpolator(new DecelerateInterpolator());
                    fadeAnim.setDuration(durationMilli * 3);
                    view.startAnimation(fadeAnim);
                }
            });
            view.startAnimation(fadeAnim);
        } catch (Exception e) {
        }
    }


    public static void viewUpScaleDown(final View view, final int durationMilli) {

        try {
            // setFillAfter keeps the final frame drawn after the animation ends, while layout and
            // touch bounds stay unchanged.
            Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.up_scale_down);
            animation.setDuration(durationMilli);
            animation.setFillAfter(true);
            view.startAnimation(animation);
        } catch (Exception e) {
        }
    }

    public static void viewUpScaleUp(final View view, final int durationMilli) {

        try {
            // Starts drawn at 110% and settles to normal size; only the drawing changes, not the
            // view's properties.
            Animation animation = new ScaleAnimation(1.1f, 1.0f, 1.1f, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

            animation.setInterpolator(new DecelerateInterpolator());
            animation.setDuration(durationMilli);

            view.startAnimation(animation);

        } catch (Exception e) {
        }
    }

    /**
     * Slides the view a little to the right and sets tobeVisibility when the animation ends.
     * Unlike hideViewScaleDown, a view that is not shown is left with its current visibility.
     */
    public static void hideViewToRight(final int tobeVisibility, final View view, final int durationMilli) {

        try {
            // already visibility set
            if (view.getVisibility() == tobeVisibility) {
                return;
            }

            /* if view not shown,
             * don't need animation
             */
            if (!view.isShown()) {
                return;
            }

            // 뷰가 사라진다... 애니메이션으로
            final Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.slide_right_out_a_little);
            animation.setDuration(durationMilli);

            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.setVisibility(tobeVisibility);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            view.startAnimation(animation);
        } catch (Exception e) {
            try {
                view.setVisibility(tobeVisibility);
            } catch (Exception e2) {
            }
        }
    }

    /**
     * Same flow as hideViewToRight, using the slide_out_to_bottom_and_fade_out animation.
     */
    public static void hideViewToBottomWithFadeOut(final int tobeVisibility, final View view,
                                                   final int durationMilli) {

        try {
            // already visibility set
            if (view.getVisibility() == tobeVisibility) {
                return;
            }

            /* if view not shown,
             * don't need animation
             */
            if (!view.isShown()) {
                return;
            }

            // 뷰가 사라진다... 애니메이션으로
            final Animation animation
                    = AnimationUtils.loadAnimation(view.getContext(), R.anim.slide_out_to_bottom_and_fade_out);
            animation.setDuration(durationMilli);

            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.setVisibility(tobeVisibility);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            view.startAnimation(animation);
        } catch (Exception e) {
            try {
                view.setVisibility(tobeVisibility);
            } catch (Exception e2) {
            }
        }
    }

    /**
     * Does nothing if the view is already on screen. Otherwise it makes the view VISIBLE before
     * animating, so the slide-in is drawn. isShown is also false under a hidden parent; in that
     * case the view is set VISIBLE and animated but still not seen.
     */
    public static void showViewFromRight(final View view, final int durationMilli) {

        try {
            // already shown
            if (view.isShown()) {
                return;
            }

            view.setVisibility(View.VISIBLE);

            final Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.slide_right_in_a_little);
            animation.setDuration(durationMilli);

            view.startAnimation(animation);
        } catch (Exception e) {
            try {
                view.setVisibility(View.VISIBLE);
            } catch (Exception e2) {
            }
        }
    }

    /**
     * Same flow as showViewFromRight, using the slide_in_from_bottom_and_fade_in animation.
     */
    public static void showViewFromBottomWithFadeIn(final View view, final int durationMilli) {

        try {
            // already shown
            if (view.isShown()) {
                return;
            }

            view.setVisibility(View.VISIBLE);

            final Animation animation
                    = AnimationUtils.loadAnimation(view.getContext(), R.anim.slide_in_from_bottom_and_fade_in);
            animation.setDuration(durationMilli);

            view.startAnimation(animation);
        } catch (Exception e) {
            try {
                view.setVisibility(View.VISIBLE);
            } catch (Exception e2) {
            }
        }
    }

    /**
     * Fades a view to tobeVisibility over durationMilli. To appear, the visibility is set at once
     * and alpha runs from 0 to 1. To disappear, alpha runs from 1 to 0 and a runnable is posted to
     * apply the visibility after durationMilli.
     */
    public static void transVisibility(final int tobeVisibility, final View view,
                                       final int durationMilli) {

        try {
            final Handler handler = new Handler();
            // Dropping any pending hide first makes a later show win. Example: hide, then show
            // within the duration: the view still reads VISIBLE, so this call returns early, but
            // the earlier runnable is no longer registered and does nothing when it runs.
            pendingHides.remove(view);

            /* similar with common behavier
             * if has already same visibility,
             * don't need anymore
             */
            if (view.getVisibility() == tobeVisibility) {
                return;
            }

            // Both alpha endpoints depend only on the target: hiding fades from 1 to 0, showing
            // from 0 to 1.
            boolean originDisappear = isGoneOrInvisible(tobeVisibility);
            float fromAlpha = originDisappear ? 1.0f : 0.0f;
            float toAlpha = isGoneOrInvisible(tobeVisibility) ? 0.0f : 1.0f;

            /* if disappearing, set tobeVisibility after the animation
             * to prevent disappearing with no animation
             */
            if (isGoneOrInvisible(tobeVisibility)) {
                Runnable hide = new Runnable() {
                    @Override
                    public void run() {
                        // Identity check, so only the runnable most recently registered for this
                        // view may hide it.
                        if (pendingHides.get(view) == this) {
                            pendingHides.remove(view);
                            view.setVisibility(tobeVisibility);
                        }
                    }
                };
                pendingHides.put(view, hide);
                // Delayed by the fade's duration, so the view disappears as the fade finishes
                // rather than before it is seen.
                handler.postDelayed(hide, (long)durationMilli);
            }
            /* if appear, set tobeVisibility first
             */
            else {
                // Made visible first so the fade-in can be drawn.
                view.setVisibility(tobeVisibility);
            }

            // true makes the set share its interpolator with the alpha animation it holds.
            AnimationSet animationSet = new AnimationSet(true);
            Animation animation = new AlphaAnimation(fromAlpha, toAlpha);
            animation.setDuration(durationMilli);
            animationSet.addAnimation(animation);

            view.startAnimation(animationSet);
        } catch (Exception e) {
            try {
                view.setVisibility(tobeVisibility);
            } catch (Exception e2) {
            }
        }
    }

    /**
     * Any value other than GONE or INVISIBLE, such as VISIBLE, counts as appearing.
     */
    private static boolean isGoneOrInvisible(final int visibility) {
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            return true;
        }

        return false;
    }
}
