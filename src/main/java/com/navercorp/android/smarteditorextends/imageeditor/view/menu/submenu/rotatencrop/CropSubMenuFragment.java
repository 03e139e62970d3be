/*
 * Shows the crop-and-rotate submenu: a reset button, a rotate button and eleven ratio presets
 * inside a horizontal scroll view. Views are bound in onViewCreated. onActivityCreated wires the
 * clicks, creates and subscribes the presenter, syncs button state and hides presets outside the
 * image's ratio limits, but only when a main presenter exists. The presenter calls back
 * setCropButtonSelected and setResetButtonEnabled. Apply and back re-apply cached vignette
 * filters, and destroying the view unsubscribes the presenter.
 */
package com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.rotatencrop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.navercorp.android.smarteditorextends.imageeditor.R;
import com.navercorp.android.smarteditorextends.imageeditor.presenter.MainPresenter;
import com.navercorp.android.smarteditorextends.imageeditor.utils.NClicks;
import com.navercorp.android.smarteditorextends.imageeditor.view.customView.filterview.RotateCropView;
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.SubMenuBaseFragment;

import java.util.List;

public class CropSubMenuFragment extends SubMenuBaseFragment implements CropRotateSubmenuContract.View {

    /**
     * Stays null when onActivityCreated finds no main presenter.
     */
    private CropRotateSubmenuContract.Presenter mPresenter;
    /**
     * Held as a ViewGroup so setResetButtonEnabled can also toggle its children.
     */
    private ViewGroup mReset;
    private View mRotate;
    private HorizontalScrollView mScrollView;
    private View mOriginalRatio;
    private View mFreeRatio;
    private View m16_9Ratio;
    private View m3_2Ratio;
    private View m4_3Ratio;
    private View m5_4Ratio;
    private View m1_1Ratio;
    private View m4_5Ratio;
    private View m3_4Ratio;
    private View m2_3Ratio;
    private View m9_16Ratio;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.submenu_crop_fragment, container, false);
    }

    @Override
    protected int getSubMenuHeight() {
        // Returns the container's measured height, which is zero until the view has been measured.
        return getView().findViewById(R.id.crop_container).getMeasuredHeight();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.se_ie_menu_crop_rotate);
        initViews(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without a main presenter, no listeners or presenter are created and every button stays
        // inert.
        if (null == getMainPresenter()) {
            return;
        }

        // The listeners read mPresenter only when clicked, so wiring them before the presenter
        // exists is fine.
        setClickListeners();
        mPresenter = new CropRotateSubMenuPresenter(CropSubMenuFragment.this, getMainPresenter());
        mPresenter.subscribe();
        // Brings the ratio selection and the reset button in line with the image's current
        // transform on first display.
        mPresenter.checkTransFactors();
        checkRatioLimits();
    }

    @Override
    public void onPreviewPageChanged(String pageEncId, int layoutCount) {

    }

    private void checkRatioLimits() {
        if (getMainPresenter().hasCropLimitation()) {
            List<CropRatio> imageRatioLimits = getMainPresenter().getImageRatioLimits();
            // Each preset stays visible only if its ratio is in the limit list. Without a crop
            // limitation, every button keeps its layout visibility.
            mOriginalRatio.setVisibility(imageRatioLimits.contains(CropRatio.ORIGINAL) ? View.VISIBLE : View.GONE);
            mFreeRatio.setVisibility(imageRatioLimits.contains(CropRatio.FREE) ? View.VISIBLE : View.GONE);
            m16_9Ratio.setVisibility(imageRatioLimits.contains(CropRatio.RATIO_16_9) ? View.VISIBLE : View.GONE);
            m3_2Ratio.setVisibility(imageRatioLimits.contains(CropRatio.RATIO_3_2) ? View.VISIBLE : View.GONE);
            m4_3Ratio.setVisibility(imageRatioLimits.contains(CropRatio.RATIO_4_3) ? View.VISIBLE : View.GONE);
            m5_4Ratio.setVisibility(imageRatioLimits.contains(CropRatio.RATIO_5_4) ? View.VISIBLE : View.GONE);
            m1_1Ratio.setVisibility(imageRatioLimits.contains(CropRatio.RATIO_1_1) ? View.VISIBLE : View.GONE);
            m4_5Ratio.setVisibility(imageRatioLimits.contains(CropRatio.RATIO_4_5) ? View.VISIBLE : View.GONE);
            m3_4Ratio.setVisibility(imageRatioLimits.contains(CropRatio.RATIO_3_4) ? View.VISIBLE : View.GONE);
            m2_3Ratio.setVisibility(imageRatioLimits.contains(CropRatio.RATIO_2_3) ? View.VISIBLE : View.GONE);
            m9_16Ratio.setVisibility(imageRatioLimits.contains(CropRatio.RATIO_9_16) ? View.VISIBLE : View.GONE);
            // Posted to the main thread queue so forcing a ratio runs after this setup pass
            // instead of inside it.
            getView().post(() -> {
                mPresenter.checkForceToRatio();
            });
        }
    }

    private void initViews(View view) {
        mReset = view.findViewById(R.id.v_reset);
        mRotate = view.findViewById(R.id.v_rotate);
        mOriginalRatio = view.findViewById(R.id.v_original_ratio);
        mFreeRatio = view.findViewById(R.id.v_free_ratio);
        m16_9Ratio = view.findViewById(R.id.v_16_9_ratio);
        m3_2Ratio = view.findViewById(R.id.v_3_2_ratio);
        m4_3Ratio = view.findViewById(R.id.v_4_3_ratio);
        m5_4Ratio = view.findViewById(R.id.v_5_4_ratio);
        m1_1Ratio = view.findViewById(R.id.v_1_1_ratio);
        m4_5Ratio = view.findViewById(R.id.v_4_5_ratio);
        m3_4Ratio = view.findViewById(R.id.v_3_4_ratio);
        m2_3Ratio = view.findViewById(R.id.v_2_3_ratio);
        m9_16Ratio = view.findViewById(R.id.v_9_16_ratio);
        mScrollView = view.findViewById(R.id.scrollView);
        // Lets setCropButtonFocused glide to the selected preset instead of jumping.
        mScrollView.setSmoothScrollingEnabled(true);
    }

    private void setClickListeners() {
        mReset.setOnClickListener(v -> {
            // Every listener calls the presenter and then reports the click through NClicks with
            // its own fixed key.
            mPresenter.resetTranslation();
            NClicks.broadcastNclicks(getContext(), "3cr.reset");
        });

        mRotate.setOnClickListener(v -> {
            mPresenter.rotateRightDegree();
            NClicks.broadcastNclicks(getContext(), "3cr.rotate90");
        });

        mOriginalRatio.setOnClickListener(v -> {
            mPresenter.setCropRatio(CropRatio.ORIGINAL);
            NClicks.broadcastNclicks(getContext(), "3cr.original");
        });
        mFreeRatio.setOnClickListener(v -> {
            mPresenter.setCropRatio(CropRatio.FREE);
            NClicks.broadcastNclicks(getContext(), "3cr.free");
        });
        m16_9Ratio.setOnClickListener(v -> {
            mPresenter.setCropRatio(CropRatio.RATIO_16_9);
            NClicks.broadcastNclicks(getContext(), "3cr.16to9");
        });
        m3_2Ratio.setOnClickListener(v -> {
            mPresenter.setCropRatio(CropRatio.RATIO_3_2);
            NClicks.broadcastNclicks(getContext(), "3cr.3to2");
        });
        m4_3Ratio.setOnClickListener(v -> {
            mPresenter.setCropRatio(CropRatio.RATIO_4_3);
            NClicks.broadcastNclicks(getContext(), "3cr.4to3");
        });
        m5_4Ratio.setOnClickListener(v -> {
            mPresenter.setCropRatio(CropRatio.RATIO_5_4);
            NClicks.broadcastNclicks(getContext(), "3cr.5to4");
        });
        m1_1Ratio.setOnClickListener(v -> {
            mPresenter.setCropRatio(CropRatio.RATIO_1_1);
            NClicks.broadcastNclicks(getContext(), "3cr.1to1");
        });
        m4_5Ratio.setOnClickListener(v -> {
            mPresenter.setCropRatio(CropRatio.RATIO_4_5);
            NClicks.broadcastNclicks(getContext(), "3cr.4to5");
        });
        m3_4Ratio.setOnClickListener(v -> {
            mPresenter.setCropRatio(CropRatio.RATIO_3_4);
            NClicks.broadcastNclicks(getContext(), "3cr.3to4");
        });
        m2_3Ratio.setOnClickListener(v -> {
            mPresenter.setCropRatio(CropRatio.RATIO_2_3);
            NClicks.broadcastNclicks(getContext(), "3cr.2to3");
        });
        m9_16Ratio.setOnClickListener(v -> {
            mPresenter.setCropRatio(CropRatio.RATIO_9_16);
            NClicks.broadcastNclicks(getContext(), "3cr.9to16");
        });
    }

    @Override
    public void setCropButtonSelected(CropRatio cropRatio) {
        // Compares against each preset in turn, so at most one button ends up selected.
        mOriginalRatio.setSelected(CropRatio.ORIGINAL == cropRatio);
        mFreeRatio.setSelected(CropRatio.FREE == cropRatio);
        m16_9Ratio.setSelected(CropRatio.RATIO_16_9 == cropRatio);
        m3_2Ratio.setSelected(CropRatio.RATIO_3_2 == cropRatio);
        m4_3Ratio.setSelected(CropRatio.RATIO_4_3 == cropRatio);
        m5_4Ratio.setSelected(CropRatio.RATIO_5_4 == cropRatio);
        m1_1Ratio.setSelected(CropRatio.RATIO_1_1 == cropRatio);
        m4_5Ratio.setSelected(CropRatio.RATIO_4_5 == cropRatio);
        m3_4Ratio.setSelected(CropRatio.RATIO_3_4 == cropRatio);
        m2_3Ratio.setSelected(CropRatio.RATIO_2_3 == cropRatio);
        m9_16Ratio.setSelected(CropRatio.RATIO_9_16 == cropRatio);

        // Posted so button positions are read after pending layout, which matters right after
        // visibility changes.
        mScrollView.post(() -> setCropButtonFocused(cropRatio));
    }

    private void setCropButtonFocused(CropRatio cropRatio) {
        int focusXPos;
        switch (cropRatio) {
            case ORIGINAL:
                // ORIGINAL aims at the button's left edge, while the other presets aim at their
                // center.
                focusXPos = mOriginalRatio.getLeft();
                break;
            case FREE:
                focusXPos = mFreeRatio.getLeft() + mFreeRatio.getWidth() / 2;
                break;
            case RATIO_16_9:
                focusXPos = m16_9Ratio.getLeft() + m16_9Ratio.getWidth() / 2;
                break;
            case RATIO_3_2:
                focusXPos = m3_2Ratio.getLeft() + m3_2Ratio.getWidth() / 2;
                break;
            case RATIO_4_3:
                focusXPos = m4_3Ratio.getLeft() + m4_3Ratio.getWidth() / 2;
                break;
            case RATIO_5_4:
                focusXPos = m5_4Ratio.getLeft() + m5_4Ratio.getWidth() / 2;
                break;
            case RATIO_1_1:
                focusXPos = m1_1Ratio.getLeft() + m1_1Ratio.getWidth() / 2;
                break;
            case RATIO_4_5:
                focusXPos = m4_5Ratio.getLeft() + m4_5Ratio.getWidth() / 2;
                break;
            case RATIO_3_4:
                focusXPos = m3_4Ratio.getLeft() + m3_4Ratio.getWidth() / 2;
                break;
            case RATIO_2_3:
                focusXPos = m2_3Ratio.getLeft() + m2_3Ratio.getWidth() / 2;
                break;
            case RATIO_9_16:
                focusXPos = m9_16Ratio.getLeft() + m9_16Ratio.getWidth() / 2;
                break;
            default:
                // Any ratio without its own button centers on the free button.
                focusXPos = mFreeRatio.getLeft() +  mFreeRatio.getWidth() / 2;
                break;
        }

        mScrollView.post(() -> {
            // Centers the target in the viewport. Example: a button at left 600 with width 120
            // gives 660; in a 720-wide scroll view it scrolls to 660 - 360 = 300. The scroll view
            // clamps this to its scroll range.
            mScrollView.smoothScrollTo(focusXPos - mScrollView.getWidth() /2, 0);
        });
    }

    @Override
    public void setResetButtonEnabled(boolean enabled) {
        mReset.setEnabled(enabled);
        // Children are toggled too, so their drawable states follow the button.
        for (int idx = 0; idx < mReset.getChildCount(); ++idx) {
            mReset.getChildAt(idx).setEnabled(enabled);
        }
    }

    @Override
    public RotateCropView.OnCanvasBoundChangedListener makeCanvasChangedListener(MainPresenter mainPresenter) {
        return new RotateCropView.OnCanvasBoundChangedListener() {
            @Override
            public void onCanvasBoundChangedStart() {
                // When the crop canvas starts changing bounds, the main presenter begins caching
                // the filtered image.
                mainPresenter.startFilteredImageCache();
            }

            @Override
            public void onCanvasBoundChangedEnd() {
            }
        };
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is missing when onActivityCreated returned early, hence the guard.
        if (null != mPresenter) {
            mPresenter.unsubscribe();
        }
    }

    @Override
    public void onApply() {
        super.onApply();
        // Applying or leaving the submenu re-applies the vignette filters that were cleared while
        // cropping.
        mPresenter.maybeApplyTempCachedFilters();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        mPresenter.maybeApplyTempCachedFilters();
    }
}
