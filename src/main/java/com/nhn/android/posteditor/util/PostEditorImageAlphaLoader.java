/*
 * Fades an ImageView in or out by driving its 0–255 integer alpha with a PostEditorAnimation that
 * holds a single status. That status calls setAlpha on each frame. An AccelerateInterpolator
 * shapes the change over the given duration, and the defaults are 250 ms and full opacity. When
 * the animation ends, the listener sets the exact final alpha and clears the animation, so the
 * last frame's truncated value is not what remains.
 */
package com.nhn.android.posteditor.util;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

public class PostEditorImageAlphaLoader {

	public static void load(final ImageView view) {
		load(view, 250);
	}

	public static void load(final ImageView view, long duration) {
		load(view, duration, 255f);
	}
	
	public static void hide(final ImageView view) {
		hide(view, 250);
	}

	public static void hide(final ImageView view, long duration) {

		if (view == null) return;

		PostEditorAnimationStatus imageAlpha = new PostEditorAnimationStatus(
				255f, 0f) {
			@Override
			public void onAnimating(final PostEditorAnimation animation,
					Transformation transformation, Object object) {

				if (view == null) return;

				// The cast truncates, so a now of 153.7 sets alpha 153.
				view.setAlpha((int) now);
			}
		};

		PostEditorAnimation animation = new PostEditorAnimation(imageAlpha);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (view == null) return;
				
				view.setAlpha(0);
				view.clearAnimation();
			}
		});
		animation.setDuration(duration);
		// With accelerate, the alpha changes slowly at first and fastest near the end.
		animation.setInterpolator(new AccelerateInterpolator());
		view.startAnimation(animation);
	}
	
	public static void load(final ImageView view, long duration, final Float toAlpha) {

		if (view == null) return;
		
		// Alpha goes to 0 before the animation starts, so the view does not flash at its old
		// opacity before the first frame; this matches the status start of 0.
		view.setAlpha(0);
		
		// toAlpha is a boxed Float that is unboxed here, so a null toAlpha throws
		// NullPointerException before any animation is built.
		PostEditorAnimationStatus imageAlpha = new PostEditorAnimationStatus(
				0f, toAlpha) {
			@Override
			public void onAnimating(final PostEditorAnimation animation,
					Transformation transformation, Object object) {

				if (view == null) return;

				view.setAlpha((int) now);
			}
		};

		PostEditorAnimation animation = new PostEditorAnimation(imageAlpha);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (view == null) return;
				
				// Pins the target value, for example 255f becomes 255, in case the last
				// interpolated frame was truncated below it.
				view.setAlpha(toAlpha.intValue());
				view.clearAnimation();
			}
		});
		animation.setDuration(duration);
		animation.setInterpolator(new AccelerateInterpolator());
		view.startAnimation(animation);
	}

}
