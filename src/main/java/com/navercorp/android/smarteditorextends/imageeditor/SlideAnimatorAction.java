/*
 * Ties a bar's visibility and the presenter's toggling-animation flag to the start and end of a
 * slide animation. newInstance picks a subclass by direction, and the listener then calls onStart
 * and onEnd in that order. Sliding up makes the view visible before it moves; sliding down makes
 * it invisible only after it has moved out. Both set the toggling flag true at start and false at
 * end.
 */
package com.navercorp.android.smarteditorextends.imageeditor;

import android.view.View;

import com.navercorp.android.smarteditorextends.imageeditor.presenter.MainPresenter;

public abstract class SlideAnimatorAction {
    protected final View mView;
    protected final MainPresenter mMainPresenter;

    public SlideAnimatorAction(View view, MainPresenter presenter) {
        mView = view;
        mMainPresenter = presenter;
    }

    /**
     * slideDown true gives the hiding action and false the showing action.
     */
    public static SlideAnimatorAction newInstance(View view, MainPresenter presenter, boolean slideDown) {
        return slideDown ? new SlideDownAnimatorAction(view, presenter) : new SlideUpAnimatorAction(view, presenter);
    }

    abstract void onStart();
    abstract void onEnd();

    private static class SlideUpAnimatorAction extends SlideAnimatorAction {

         public SlideUpAnimatorAction(View view, MainPresenter presenter) {
            super(view, presenter);
        }

        @Override
        public void onStart() {
            mView.setVisibility(View.VISIBLE);
            mMainPresenter.setInTogglingAnimation(true);
        }

        @Override
        public void onEnd() {
            mMainPresenter.setInTogglingAnimation(false);
        }
    }

    private static class SlideDownAnimatorAction extends SlideAnimatorAction {

         public SlideDownAnimatorAction(View view, MainPresenter presenter) {
            super(view, presenter);
        }

        @Override
        public void onStart() {
            mMainPresenter.setInTogglingAnimation(true);
        }

        @Override
        public void onEnd() {
            mView.setVisibility(View.INVISIBLE);
            mMainPresenter.setInTogglingAnimation(false);
        }
    }
}
