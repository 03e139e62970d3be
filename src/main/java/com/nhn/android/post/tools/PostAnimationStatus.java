/*
 * Holds one value tweened linearly from start to end for a PostAnimation, and subclasses apply it
 * in onAnimating.
 */
package com.nhn.android.post.tools;

import android.view.animation.Transformation;

public abstract class PostAnimationStatus {
	
	public PostAnimationStatus(float start, float end) {
		this.start = start;
		this.end = end;
		this.before = start;
	}

	private float start, end, before;
	protected float now = 0f;
	
	public void afterChange() {
		before = now;
	}
	
	public float getNow() {
		return this.now;
	}
	
	abstract public void onAnimating(PostAnimation post, Transformation t, Object obj);
	public void setInterpolatedTime(float factor) {
		// Linear mapping: start 0, end 200 and factor 0.25 give 50, and getNow returns 0 until the
		// first call, whatever start is.
		now = start + (end - start) * factor;
	}
	
}
