package com.nhn.android.posteditor.animation;

import android.view.View;

/**
 * Animation 종료 이벤트 전달 Interface
 *
 */
public interface PostEditorAnimatedUpdateListener {

    /**
     * on complete animation
     * 
     * @param dragView The view being dragged
     * @param eventY The 'y' value of the touch on the screen
     */
	void onCompleteAnimatedUpdate(View dragView, int eventY);
}
