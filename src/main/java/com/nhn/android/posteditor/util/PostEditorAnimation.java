/*
 * Drives a set of value interpolators from one Android Animation. On each frame, every non-null
 * status gets the interpolated time and applies its value through onAnimating with the attached
 * object. It then keeps that value as its previous one.
 */
package com.nhn.android.posteditor.util;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public class PostEditorAnimation extends Animation {

	private Object object;

	private PostEditorAnimationStatus[] statusArray;

	public PostEditorAnimation(PostEditorAnimationStatus... statusArray) {
		this.statusArray = statusArray;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);

		for (PostEditorAnimationStatus s : statusArray) {
			// A null entry in the varargs array is skipped rather than stopping the whole frame.
			if (s == null) continue;
			s.setInterpolatedTime(interpolatedTime);
			s.onAnimating(this, t, object);
			s.afterChange();
		}
	}

	public void onDestory() {
		statusArray = null;
		object = null;
	}

	public void setObject(Object object) {
		this.object = object;
	}

}
