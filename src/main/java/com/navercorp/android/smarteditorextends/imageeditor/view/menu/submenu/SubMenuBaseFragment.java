/*
 * Common base for the editor's sub-menu panels. The static factory picks a concrete panel for a
 * MainMenu. Once the view exists, the panel fades in, binds its title, bottom bar and cancel and
 * apply buttons, and after layout reports its total height and a canvas listener to the main
 * presenter. Cancel and the system back key both roll back the sub-menu presenter and close
 * without applying, while apply closes with true and no rollback. setSubMenuPresenter has to be
 * called before any back or cancel event, since onBackPressed uses that presenter directly.
 */
package com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.navercorp.android.smarteditorextends.imageeditor.R;
import com.navercorp.android.smarteditorextends.imageeditor.presenter.MainPresenter;
import com.navercorp.android.smarteditorextends.imageeditor.utils.NClicks;
import com.navercorp.android.smarteditorextends.imageeditor.view.BaseFragment;
import com.navercorp.android.smarteditorextends.imageeditor.view.customView.filterview.RotateCropView;
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.MainMenu;
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.correction.CorrectionSubMenuFragment;
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.lookup.LutFilterSubMenuFragment;
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.mosaic.MosaicSubMenuFragment;
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.rotatencrop.CropSubMenuFragment;
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.sign.SignSubMenuFragment;

public abstract class SubMenuBaseFragment extends BaseFragment implements SubMenuBaseContract.View {
    private boolean mIsClosing = false;
    protected View mBottomBar;
    protected View cancelButton;
    protected View applyButton;
    private TextView mTitleView;
    private SubMenuBaseContract.Presenter mSubBasePresenter;

    /**
     * FILTER and every unmatched value, such as CLOSED or HISTORY, fall through to the lookup
     * filter panel.
     */
    public static SubMenuBaseFragment of(MainMenu menu) {
        SubMenuBaseFragment fragment;
        switch (menu) {
            case CROP:
                fragment = new CropSubMenuFragment();
                break;
            case CORRECTION:
                fragment = new CorrectionSubMenuFragment();
                break;
            case MOSAIC:
                fragment = new MosaicSubMenuFragment();
                break;
            case SIGN:
                fragment = new SignSubMenuFragment();
                break;
            case FILTER:
            default:
                fragment = new LutFilterSubMenuFragment();
                break;
        }
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // With the fragment as lifecycle owner, the dispatcher uses this callback only while the
        // fragment is started and drops it when the fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                SubMenuBaseFragment.this.onBackPressed();
            }
        });
    }

    /**
     * The total is the panel's own height plus the bottom bar's measured height, which stays 0
     * until a layout pass; for example 120 + 48 = 168. Without a bottom bar only the panel height
     * counts.
     */
    public int getBottomToolbarHeight() {
        if (mBottomBar != null) {
            return getSubMenuHeight() + mBottomBar.getMeasuredHeight();
        } else {
            return getSubMenuHeight();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reset so that a re-created view starts as not closing.
        mIsClosing = false;

        // Starting fully transparent, the view fades to opaque over 300 ms.
        view.setAlpha(0);
        view.animate()
                .setDuration(300)
                .alpha(1f);

        mTitleView = view.findViewById(R.id.tv_title);
        mBottomBar = view.findViewById(R.id.bottom_bar);

        cancelButton = view.findViewById(R.id.cancel);
        if (cancelButton != null) {
            // Cancel logs the open menu, then takes the same path as the back key.
            cancelButton.setOnClickListener(v -> {
                doTaskWithMainPresenter(presenter ->
                        NClicks.broadcastMenuCancel(getContext(), presenter.getOpenedMenu()));
                onBackPressed();
            });
        }
        applyButton = view.findViewById(R.id.apply);
        if (applyButton != null) {
            applyButton.setOnClickListener(v -> {
                doTaskWithMainPresenter(presenter ->
                        NClicks.broadcastMenuOk(getContext(), presenter.getOpenedMenu()));
                onApply();
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getView() != null) {
            // Posting defers the height report until after the view has been laid out, so the
            // bottom bar's measured height is real rather than 0.
            getView().post(() -> doTaskWithMainPresenter(presenter -> {
                presenter.updateBottomHeight(
                        getBottomToolbarHeight(),
                        makeCanvasChangedListener(presenter));
            }));
        }
    }

    @Override
    public RotateCropView.OnCanvasBoundChangedListener makeCanvasChangedListener(final MainPresenter mainPresenter) {
        // The presenter starts a filtered-image cache when a canvas bound change begins and
        // releases it when the change ends.
        return new RotateCropView.OnCanvasBoundChangedListener() {
            @Override
            public void onCanvasBoundChangedStart() {
                mainPresenter.startFilteredImageCache();
            }

            @Override
            public void onCanvasBoundChangedEnd() {
                mainPresenter.releaseFilteredImageCache();
            }
        };
    }

    @Override
    public void setTitle(int titleId) {
        if (mTitleView != null) {
            mTitleView.setText(titleId);
        }
    }

    /**
     * Marks the panel as closing and closes with true; unlike onBackPressed, it does not roll the
     * filter back.
     */
    public void onApply() {
        mIsClosing = true;
        doTaskWithMainPresenter(presenter -> presenter.closeSubMenu(true));
    }

    /**
     * The order matters: the sub-menu presenter restores the previous filter before the main
     * presenter closes with false.
     */
    public void onBackPressed() {
        mIsClosing = true;
        mSubBasePresenter.rollbackFilter();
        getMainPresenter().closeSubMenu(false);
    }

    protected abstract int getSubMenuHeight();

    /**
     * Reports true from the first apply, cancel or back event until onViewCreated runs again.
     */
    public boolean isClosing() {
        return mIsClosing;
    }

    @Override
    public void setSubMenuPresenter(SubMenuBaseContract.Presenter presenter) {
        mSubBasePresenter = presenter;
    }
}
