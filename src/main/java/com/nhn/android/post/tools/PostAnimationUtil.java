/*
 * Fades and slides views in or out, and records in one static field the view whose animation
 * started last, so isViewAnimating can tell callers whether a view is mid-animation. Hides change
 * visibility only after the animation, through a delayed Runnable for fades or through the end
 * callback for slides. Shows make the view visible first so it can draw. Each method falls back to
 * setting visibility directly if anything throws.
 */
package com.nhn.android.post.tools;

import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;

import java.util.Map;
import java.util.WeakHashMap;

import com.nhn.android.post.R;

public class PostAnimationUtil {
	/**
	 * Only one view is tracked: a new start replaces it, and the end of any tracked animation
	 * clears it, even if another view started in between.
	 */
	private static View animatingView;

	/**
	 * Maps a view to its latest delayed hide. Weak keys let detached views be collected, and the
	 * entry is how a later call cancels an earlier hide.
	 */
	private static final Map<View, Runnable> pendingHides = new WeakHashMap<View, Runnable>();

	public static void registerAnimatingView(final View view, Animation animation) {
		animation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				setAnimatingView(view);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				setAnimatingView(null);
			}

		});
	}

	public static void transVisibility(final int visibility, final View view, int duration) {

		try {
			// new Handler() binds to the calling thread's Looper and throws on a thread without
			// one, which lands in the catch that sets visibility at once.
			Handler handler = new Handler();
			// Cancelling first lets a show cancel a pending hide: hide with 300 ms, show at 100
			// ms, and at 300 ms the old Runnable no longer matches the map entry and does nothing.
			// This also happens when the equality check below returns early.
			pendingHides.remove(view);
			if (view.getVisibility() == visibility) {
				return;
			}

			float startAlpha = isGoneOrInvisible(visibility) ? 1.0f : 0.0f;
			final float endAlpha = isGoneOrInvisible(visibility) ? 0.0f : 1.0f;

			if (isGoneOrInvisible(visibility)) {

				Runnable hide = new Runnable() {
					public void run() {
						// The identity check keeps a superseded hide from firing.
						if (pendingHides.get(view) == this) {
							pendingHides.remove(view);
							view.setVisibility(visibility);
						}
					}
				};
				pendingHides.put(view, hide);
				handler.postDelayed(hide, duration);
			} else {
				// The view is made visible before fading in from alpha 0, so the animation can be
				// seen.
				view.setVisibility(visibility);
			}
			final AnimationSet s = new AnimationSet(true);
			Animation animation = new AlphaAnimation(startAlpha, endAlpha);
			animation.setDuration(duration);
			registerAnimatingView(view, animation);

			s.addAnimation(animation);
			view.startAnimation(s);
		} catch (Exception ex) {
			try {
				view.setVisibility(visibility);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 알파값을 이용해 View를 천천히 그린다.
	 * 
	 * @param view
	 *            애니메이션을 적용할 View
	 * @param alphaBefore
	 *            시작 알파값
	 * @param alphaAfter
	 *            끝나는 알파값
	 * @param duration
	 *            애니메이션 시간
	 */
	public static void transAlpha(final View view, float alphaBefore, float alphaAfter, int duration) {
		if (view == null) {
			return;
		}
		try {
			final AnimationSet s = new AnimationSet(true);
			Animation animation = new AlphaAnimation(alphaBefore, alphaAfter);
			animation.setDuration(duration);
			registerAnimatingView(view, animation);
			s.addAnimation(animation);
			// No fill-after is set, so once the animation ends the view draws with its own alpha
			// again, and its visibility is left untouched.
			view.startAnimation(s);
		} catch (Exception e) {
		}
	}

	public static void hideViewToBottom(final int visibility, final View view, int duration) {
		hideViewToBottom(visibility, view, duration, null);
	}

	public static void hideViewToBottom(final int visibility, final View view, int duration,
			final AnimationListener listener) {
		try {
			if (view.getVisibility() == visibility) {
				return;
			}

			// isShown is false when the view or any ancestor is not visible, or when the view is
			// detached, so nothing happens in that case.
			if (!view.isShown()) {
				return;
			}

			final Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.slide_out_to_bottom);
			animation.setDuration(duration);
			// The listener is set directly rather than through registerAnimatingView because an
			// Animation keeps only one listener. The caller's listener runs before the visibility
			// changes.
			animation.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					if (listener != null)
						listener.onAnimationStart(animation);
					setAnimatingView(view);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
					if (listener != null)
						listener.onAnimationRepeat(animation);
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					if (listener != null)
						listener.onAnimationEnd(animation);
					view.setVisibility(visibility);
					setAnimatingView(null);
				}
			});
			view.startAnimation(animation);
		} catch (Exception e) {
			try {
				view.setVisibility(visibility);
			} catch (Exception ex) {
			}
		}
	}

	public static void hideViewToTop(final int visibility, final View view, int duration) {

		try {
			if (view.getVisibility() == visibility) {
				return;
			}

			if (!view.isShown()) {
				return;
			}

			final Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.slide_out_to_top);
			animation.setDuration(duration);
			animation.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					setAnimatingView(view);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					view.setVisibility(visibility);
					setAnimatingView(null);
				}
			});
			view.startAnimation(animation);
		} catch (Exception e) {
			try {
				view.setVisibility(visibility);
			} catch (Exception ex) {
			}
		}
	}

	public static void showViewFromTop(final View view, int duration) {
		try {

			// A view that is VISIBLE under a hidden parent still counts as not shown and gets
			// animated.
			if (view.isShown()) {
				return;
			}

			view.setVisibility(View.VISIBLE);
			Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.slide_in_from_top);
			registerAnimatingView(view, animation);
			animation.setDuration(duration);
			view.startAnimation(animation);
		} catch (Exception e) {
			try {
				view.setVisibility(View.VISIBLE);
			} catch (Exception ex) {
			}
		}
	}

	public static void showViewFromBottom(final View view, int duration) {

		try {
			if (view.isShown()) {
				return;
			}

			view.setVisibility(View.VISIBLE);
			Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.slide_in_from_bottom);
			registerAnimatingView(view, animation);
			animation.setDuration(duration);
			view.startAnimation(animation);
		} catch (Exception e) {
			try {
				view.setVisibility(View.VISIBLE);
			} catch (Exception ex) {
			}
		}
	}

	private static boolean isGoneOrInvisible(int visibility) {
		if (visibility == View.GONE) {
			return true;
		}
		if (visibility == View.INVISIBLE) {
			return true;
		}
		return false;
	}

	public static boolean isViewAnimating(View view) {
		// Reference comparison against the single tracked view; passing null returns true while
		// nothing is animating.
		return animatingView == view ? true : false;
	}

	private static void setAnimatingView(View view) {
		animatingView = view;
	}
}
