/*
 * Maps an animation's interpolated time onto a value between start and end. Subclasses read that
 * value from now inside onAnimating.
 */
package com.nhn.android.posteditor.util;

import android.view.animation.Transformation;

public abstract class PostEditorAnimationStatus {

	private float start;

	private float end;

	private float before;

	protected float now = 0;

	public PostEditorAnimationStatus(float start, float end) {
		this.start = start;
		this.end = end;
		this.before = start;
	}

	public void afterChange() {
		before = now;
	}

	public float getNow() {
		return now;
	}

	public abstract void onAnimating(PostEditorAnimation animation,
			Transformation transformation, Object object);

	public void setInterpolatedTime(float interpolatedTime) {
		// This is linear interpolation. For example, start 255, end 0 and time 0.4 give 255 + 0.4
		// * (0 - 255) = 153.
		now = start + (interpolatedTime * (end - start));
	}

}
