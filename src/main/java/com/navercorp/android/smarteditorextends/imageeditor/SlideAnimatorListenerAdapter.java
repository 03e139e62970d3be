/*
 * Forwards an animation's start and end to a SlideAnimatorAction chosen once, by direction, at
 * construction. A cancelled animation still reaches onEnd, because Animator calls onAnimationEnd
 * after onAnimationCancel, so the toggling flag is always cleared.
 */
package com.navercorp.android.smarteditorextends.imageeditor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.navercorp.android.smarteditorextends.imageeditor.presenter.MainPresenter;

public class SlideAnimatorListenerAdapter extends AnimatorListenerAdapter {
    private SlideAnimatorAction mSlideAnimatorAction;

    SlideAnimatorListenerAdapter(View view, MainPresenter presenter, boolean slideDown) {
        mSlideAnimatorAction = SlideAnimatorAction.newInstance(view, presenter, slideDown);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        mSlideAnimatorAction.onStart();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        mSlideAnimatorAction.onEnd();
        super.onAnimationEnd(animation);
    }
}
