/*
 * Drives a list of PostAnimationStatus objects from one Animation. On every frame, each non-null
 * status in array order gets the interpolated time, then its onAnimating callback with the shared
 * object, then afterChange.
 */
package com.nhn.android.post.tools;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public class PostAnimation extends Animation {
	
	private PostAnimationStatus[] statusArray;
	private Object object;
	
	public PostAnimation(PostAnimationStatus ... status) {
		this.statusArray = status;
	}
	
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);
		
		for(PostAnimationStatus status : statusArray) {
			if(status == null) continue;
			status.setInterpolatedTime(interpolatedTime);
			status.onAnimating(PostAnimation.this, t, object);
			status.afterChange();
		}
	}
	
	/**
	 * Clears both references; statusArray is read on every frame, so call this only after the
	 * animation has stopped running.
	 */
	public void onDestory() {
		statusArray = null;
		object = null;
	}
	
	public void setObject(Object obj) {
		this.object = obj;
	}
	
}
