/*
 * Drives the image editor's correction submenu. It binds the auto, white balance, tone, sharpness,
 * temperature, blur and colour vignetting buttons and the two intensity sliders, and forwards
 * clicks, drags and touches to a presenter. The presenter calls back through the contract View
 * methods to set selections, applied-filter dots, the reset button and the visible intensity bar.
 * Views are bound in onViewCreated, but the presenter, touch controllers and all listeners are
 * created only in onActivityCreated, so nothing responds until a main presenter exists. The menu
 * has two screens, the correction list and the vignette type picker, and back and apply act
 * differently on each.
 */
package com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.correction;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.navercorp.android.smarteditorextends.imageeditor.R;
import com.navercorp.android.smarteditorextends.imageeditor.model.vfx.VfxCorrectionAWBFilterModel;
import com.navercorp.android.smarteditorextends.imageeditor.model.vfx.VfxCorrectionAutoFilterModel;
import com.navercorp.android.smarteditorextends.imageeditor.model.vfx.VfxFilterModel;
import com.navercorp.android.smarteditorextends.imageeditor.model.vfx.VfxFilterModel.FilterType;
import com.navercorp.android.smarteditorextends.imageeditor.utils.DeviceBlacklistUtils;
import com.navercorp.android.smarteditorextends.imageeditor.utils.NClicks;
import com.navercorp.android.smarteditorextends.imageeditor.view.customView.CenterStartSeekBar;
import com.navercorp.android.smarteditorextends.imageeditor.view.customView.CustomRangeSeekBar;
import com.navercorp.android.smarteditorextends.imageeditor.view.customView.TextThumbSeekBar;
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.SubMenuBaseFragment;
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.correction.CorrectionSubMenuContract.VignetteSubType;
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.correction.CorrectionSubMenuContract.VignetteType;

/**
 * Serves as the contract's View, so the presenter drives this screen through the overridden set,
 * show and clear methods below.
 */
public class CorrectionSubMenuFragment extends SubMenuBaseFragment implements CorrectionSubMenuContract.View {

    /**
     * Bound to the select_filter_layout view, whose measured height is reported as the submenu
     * height.
     */
    private View mContainer;

    /**
     * Only one of the two bars is visible at a time: the text bar for sharpness, both blur types
     * and colour vignetting, and the centre bar for every other filter.
     */
    private TextThumbSeekBar mTextIntensityBar;
    private CustomRangeSeekBar mCenterIntensityBar;

    /**
     * The vignette type layout and the reset layout are null-checked before use, so a layout
     * without them still shows the correction list.
     */
    private View mSelectCorrectionLayout;
    private View mSelectVignetteTypeLayout;
    private View mResetLayout;

    /**
     * Kept as a ViewGroup so that the enabled state can also be pushed to each child in
     * setResetButtonEnabled.
     */
    private ViewGroup mReset;
    private View mResetDivider;

    private View mAuto;
    private View mAutoWhiteBalance;
    private View mBrightness;
    private View mContrast;
    private View mSaturation;
    private View mSharpness;
    private View mColorTemperature;
    private View mBlur;
    private View mColorVignetting;

    // 블러 타입 관련 요소
    private View mRadialType;
    private View mLinearType;

    private View mVignettingAppliedDot;

    /**
     * Dots mark filters that are currently applied; they switch between VISIBLE and INVISIBLE, so
     * the buttons keep their spacing.
     */
    private View mAutoAppliedDot;
    private View mAwbAppliedDot;
    private View mBrightnessAppliedDot;
    private View mContrastAppliedDot;
    private View mSaturationAppliedDot;
    private View mSharpnessAppliedDot;
    private View mColorTemperatureAppliedDot;
    private View mBlurAppliedDot;

    /**
     * Touches with one pointer, or a pointer-up, go to the single controller, and touches with two
     * pointers go to the multi controller; both are released in onDestroy.
     */
    private CorrectionTouchController mSingleTouchController;
    private CorrectionTouchController mMultiTouchController;

    private CorrectionSubMenuContract.Presenter mPresenter;
    /**
     * Bound to the main looper so the delayed text-hiding runnable runs on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * True while hideTextRunnable is queued; set from postDelayed's result and cleared when the
     * runnable runs or is removed.
     */
    private boolean mTextHidingHandlerActive = false;
    /**
     * Blur filter that was already applied when the menu opened, or null if there was none;
     * onBackPressed uses it to decide which blur cache to keep.
     */
    private VfxFilterModel.FilterType mAppliedBlurFilter = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up later, in onViewCreated, once the inflated hierarchy is attached.
        return inflater.inflate(R.layout.submenu_correction_fragment, container, false);
    }

    @Override
    protected int getSubMenuHeight() {
        // Relies on initViews having set mContainer and on a completed measure pass; before that
        // the height is 0.
        return mContainer.getMeasuredHeight();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.se_ie_menu_correction);
        initViews(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With no main presenter, mPresenter stays null and no listeners are attached, so the
        // buttons stay inert; onDestroy null-checks the controllers for this case.
        if (getMainPresenter() == null) return;
        mPresenter = new CorrectionSubMenuPresenter(this, getMainPresenter());
        mSingleTouchController = new CorrectionSingleTouchController(this);
        mMultiTouchController = new CorrectionMultiTouchController(this);
        // The presenter initialises the view before the dots are refreshed. Listeners are attached
        // only after mPresenter exists, so no click can reach a null presenter.
        mPresenter.initializeView();
        mPresenter.setAllAppliedFilterDot();
        setIntensityBarEventListener();
        setClickListeners();
        // Snapshot taken once, at open time, before the user can change any blur filter.
        checkAppliedBlurFilter();
    }

    private void checkAppliedBlurFilter() {
        // Radial vignetting blur is checked first, so if both blur filters were applied, it is the
        // one recorded.
        if (mPresenter.isFilterApplied(VfxFilterModel.FilterType.VIGNETTING_BLUR_FILTER)) {
            mAppliedBlurFilter = VfxFilterModel.FilterType.VIGNETTING_BLUR_FILTER;
        } else if (mPresenter.isFilterApplied(VfxFilterModel.FilterType.TILT_SHIFT_BLUR_FILTER)) {
            mAppliedBlurFilter = VfxFilterModel.FilterType.TILT_SHIFT_BLUR_FILTER;
        }
    }

    private void initViews(View view) {
        mTextIntensityBar = view.findViewById(R.id.text_intensity_bar);
        mCenterIntensityBar = view.findViewById(R.id.center_intensity_bar);
        mContainer = view.findViewById(R.id.select_filter_layout);
        mSelectCorrectionLayout = view.findViewById(R.id.select_correction_layout);
        mSelectVignetteTypeLayout = view.findViewById(R.id.select_vignette_type_layout);
        mResetLayout = view.findViewById(R.id.v_reset_layout);
        mReset = view.findViewById(R.id.v_reset);
        mResetDivider = view.findViewById(R.id.v_reset_divider);
        mAuto = view.findViewById(R.id.v_auto);
        mAutoWhiteBalance = view.findViewById(R.id.v_auto_white_balance);
        mBrightness = view.findViewById(R.id.v_brightness);
        mContrast = view.findViewById(R.id.v_contrast);
        mSaturation = view.findViewById(R.id.v_saturation);
        mSharpness = view.findViewById(R.id.v_sharpness);
        mColorTemperature = view.findViewById(R.id.v_color_temperature);
        mBlur = view.findViewById(R.id.v_blur);
        mColorVignetting = view.findViewById(R.id.v_color_vignetting);
        // 블러 타입 관련 요소
        mRadialType = view.findViewById(R.id.correction_vignette_radial_type_layout);
        mLinearType = view.findViewById(R.id.correction_vignette_linear_type_layout);
        initAppliedFilterDots(view);
        // Runs after every view is bound, because it hides the auto and white balance buttons on
        // blacklisted models.
        blockBlackDeviceFeatures();
    }

    private void blockBlackDeviceFeatures() {
        if (DeviceBlacklistUtils.isBlacklistDevice(Build.MODEL)) {
            mAuto.setVisibility(View.GONE);
            mAutoWhiteBalance.setVisibility(View.GONE);
        }
    }

    /**
     * A dot missing from the layout stays null; setAppliedFilterDotVisibility skips null dots.
     */
    private void initAppliedFilterDots(View v) {
        this.mAutoAppliedDot = v.findViewById(R.id.correction_auto_applied_filter_dot);
        this.mAwbAppliedDot = v.findViewById(R.id.correction_awb_applied_filter_dot);
        this.mBrightnessAppliedDot = v.findViewById(R.id.correction_brightness_applied_filter_dot);
        this.mContrastAppliedDot = v.findViewById(R.id.correction_contrast_applied_filter_dot);
        this.mSaturationAppliedDot = v.findViewById(R.id.correction_saturation_applied_filter_dot);
        this.mSharpnessAppliedDot = v.findViewById(R.id.correction_sharpness_applied_filter_dot);
        this.mColorTemperatureAppliedDot = v.findViewById(R.id.correction_color_temperature_applied_filter_dot);
        this.mBlurAppliedDot = v.findViewById(R.id.correction_blur_applied_filter_dot);
        this.mVignettingAppliedDot = v.findViewById(R.id.correction_vignetting_applied_filter_dot);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The controllers are null when onActivityCreated returned early.
        if (mSingleTouchController != null) {
            mSingleTouchController.release();
        }
        if (mMultiTouchController != null) {
            mMultiTouchController.release();
        }
    }

    /**
     * One listener is shared by both bars, so every slider event reaches the same presenter calls
     * whichever bar is visible.
     */
    private void setIntensityBarEventListener() {
        final SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Programmatic changes such as setProgress in showIntensityBar are ignored, so
                // showing a bar does not feed a value back into the presenter.
                if (!fromUser) return;
                mPresenter.onIntensityChanged(progress);
                // Cancels any pending hide while the user is dragging, so the value text stays
                // visible until onStopTrackingTouch schedules a new hide.
                if (mTextHidingHandlerActive) {
                    mHandler.removeCallbacks(hideTextRunnable);
                    mTextHidingHandlerActive = false;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                showIntensityText();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                NClicks.broadcastCorrectionSliderNClick(getContext(), getSelectedFilter());
                // Hides the value text 3000 ms after release, then refreshes the dots, white blur
                // fade and reset button to match the new value.
                hideIntensityText(3000);
                mPresenter.setAllAppliedFilterDot();
                mPresenter.maybeFadeoutWhiteBlur();
                mPresenter.updateResetButton();
                // Converts the bar position back into a filter value. A CenterStartSeekBar reports
                // a signed range; for example, with minValue -100 and getMaxValue 100 the range is
                // 200, so a progress of 150 gives a ratio of 0.75, 0.75 times 200 rounds to 150,
                // and -100 plus 150 reports 50.
                int maxValue = seekBar.getMax();
                int minValue = 0;
                if (seekBar instanceof CenterStartSeekBar) {
                    minValue = ((CenterStartSeekBar) seekBar).getMinValue();
                    maxValue = ((CenterStartSeekBar) seekBar).getMaxValue() - minValue;
                }
                float progress = seekBar.getProgress();
                float max = maxValue;
                // With a range of 0, 0f/0f is NaN and Math.round(NaN) returns 0, so the reported
                // value falls back to minValue.
                float ratio = progress / max;
                mPresenter.updateLatestIntensity(minValue + Math.round(ratio * max));
            }
        };
        mCenterIntensityBar.setOnSeekBarChangeListener(listener);
        mTextIntensityBar.setOnSeekBarChangeListener(listener);
    }

    /**
     * Checks the buttons in a fixed order and returns the first one selected, or NOT_DEFINED if
     * none is. The blur button always maps to VIGNETTING_BLUR_FILTER, whichever subtype is chosen;
     * the result is only used for slider click logging.
     */
    private FilterType getSelectedFilter() {
        if (mAuto.isSelected()) {
            return FilterType.CORRECTION_AUTO_FILTER;
        }
        if (mAutoWhiteBalance.isSelected()) {
            return FilterType.CORRECTION_AUTO_WHITE_BALANCE_FILTER;
        }
        if (mBrightness.isSelected()) {
            return FilterType.BRIGHTNESS_FILTER;
        }
        if (mContrast.isSelected()) {
            return FilterType.CONTRAST_FILTER;
        }
        if (mSaturation.isSelected()) {
            return FilterType.SATURATION_FILTER;
        }
        if (mSharpness.isSelected()) {
            return FilterType.SHARPNESS_FILTER;
        }
        if (mBlur.isSelected()) {
            return FilterType.VIGNETTING_BLUR_FILTER;
        }
        if (mColorVignetting.isSelected()) {
            return FilterType.VIGNETTING_COLOR_FILTER;
        }
        if (mColorTemperature.isSelected()) {
            return FilterType.COLOR_TEMPERATURE_FILTER;
        }
        return FilterType.NOT_DEFINED;
    }

    private void setClickListeners() {
        if (getView() != null) {
            // Attached to the fragment root. Touches are handled only while the radial, linear or
            // colour vignetting button is selected; otherwise false is returned and the event is
            // not consumed.
            getView().setOnTouchListener((v, event) -> {
                if (!mRadialType.isSelected() && !mLinearType.isSelected() &&!mColorVignetting.isSelected()) return false;
                final int actionMasked = event.getActionMasked();
                final int pointerCount = event.getPointerCount();
                // A pointer-up goes to the single controller even when two fingers are down. Three
                // or more pointers match neither branch but are still consumed by returning true.
                if (pointerCount == 1 || actionMasked == MotionEvent.ACTION_POINTER_UP) {
                    mSingleTouchController.handleTouch(event);
                } else if (pointerCount == 2) {
                    mMultiTouchController.handleTouch(event);
                }
                return true;
            });
        }
        // Dots are refreshed after clearFilters so that every applied marker disappears with the
        // reset.
        mReset.setOnClickListener(v -> {
            mPresenter.clearFilters();
            NClicks.broadcastNclicks(getContext(), "3ca.reset");
            mPresenter.setAllAppliedFilterDot();
        });
        // Both auto buttons use the toggle rules in onAutoFilterClicked instead of the slider flow
        // used by the tone buttons.
        mAuto.setOnClickListener(v -> {
            onAutoFilterClicked(v, FilterType.CORRECTION_AUTO_FILTER);
            NClicks.broadcastNclicks(getContext(), "3ca.autolevel");
        });
        mAutoWhiteBalance.setOnClickListener(v -> {
            onAutoFilterClicked(v, FilterType.CORRECTION_AUTO_WHITE_BALANCE_FILTER);
            NClicks.broadcastNclicks(getContext(), "3ca.awb");
        });
        mBrightness.setOnClickListener(v -> {
            onCorrectionFilterSelected(v, FilterType.BRIGHTNESS_FILTER);
            NClicks.broadcastNclicks(getContext(), "3ca.bright");
        });
        mContrast.setOnClickListener(v -> {
            onCorrectionFilterSelected(v, FilterType.CONTRAST_FILTER);
            NClicks.broadcastNclicks(getContext(), "3ca.contrast");
        });
        mSaturation.setOnClickListener(v -> {
            onCorrectionFilterSelected(v, FilterType.SATURATION_FILTER);
            NClicks.broadcastNclicks(getContext(), "3ca.saturation");
        });
        mSharpness.setOnClickListener(v -> {
            onCorrectionFilterSelected(v, FilterType.SHARPNESS_FILTER);
            NClicks.broadcastNclicks(getContext(), "3ca.sharpness");
        });
        mColorTemperature.setOnClickListener(v -> {
            onCorrectionFilterSelected(v, FilterType.COLOR_TEMPERATURE_FILTER);
            NClicks.broadcastNclicks(getContext(), "3ca.temperature");
        });
        // Unlike the other buttons, blur does not toggle; it asks the presenter to switch to the
        // blur vignette type.
        mBlur.setOnClickListener(v -> {
            mPresenter.onVignetteTypeSelected(VignetteType.BLUR);
            NClicks.broadcastNclicks(getContext(), "3ca.blur");
        });
        mColorVignetting.setOnClickListener(v -> {
            onCorrectionFilterSelected(v, FilterType.VIGNETTING_COLOR_FILTER);
            NClicks.broadcastNclicks(getContext(), "3ca.vignette");
        });
        // The subtype buttons are null-checked because the layout may not contain them.
        if (mRadialType != null) {
            mRadialType.setOnClickListener(v -> mPresenter.onFilterSelected(FilterType.VIGNETTING_BLUR_FILTER));
        }
        if (mLinearType != null) {
            mLinearType.setOnClickListener(v -> mPresenter.onFilterSelected(FilterType.TILT_SHIFT_BLUR_FILTER));
        }
    }

    /**
     * Toggles a slider filter. An unselected button asks the presenter to select the filter; a
     * selected button clears the filter, refreshes the reset button, hides the bar and deselects
     * itself. Clearing brightness also clears the exposure filter.
     */
    private void onCorrectionFilterSelected(View v, FilterType filterType) {
        if (!v.isSelected()) {
            mPresenter.onFilterSelected(filterType);
        } else {
            if (filterType == FilterType.BRIGHTNESS_FILTER) mPresenter.clearFilter(FilterType.EXPOSURE_FILTER, false);
            mPresenter.clearFilter(filterType, false);
            mPresenter.setResetButton();
            hideIntensityBar();
            v.setSelected(false);
        }
        mPresenter.setAllAppliedFilterDot();
    }

    /**
     * Handles three cases: a filter applied while its button is unselected is cleared, an
     * unapplied filter is applied and enables reset, and a selected button clears its filter. In
     * every case the correction, vignette type and subtype selections are then reset, and the auto
     * buttons' own selection is left unchanged here.
     */
    private void onAutoFilterClicked(View v, FilterType type) {
        if (!v.isSelected()) {
            if (mPresenter.isFilterApplied(type)) {
                mPresenter.clearFilter(type);
                mPresenter.setResetButton();
                hideIntensityBar();
            } else {
                mPresenter.onFilterSelected(type);
                setResetButtonEnabled(true);
            }
        } else {
            mPresenter.clearFilter(type);
            mPresenter.setResetButton();
            hideIntensityBar();
        }
        setCorrectionButtonSelection(null);
        setVignetteTypeSelection(null);
        setVignetteSubTypeSelection(null);
    }

    // View methods

    @Override
    public void setCorrectionButtonSelection(FilterType correctionFilterType) {
        // Each button is compared with the same argument, so at most one ends up selected, and
        // null deselects all five.
        mBrightness.setSelected(FilterType.BRIGHTNESS_FILTER == correctionFilterType);
        mContrast.setSelected(FilterType.CONTRAST_FILTER == correctionFilterType);
        mSaturation.setSelected(FilterType.SATURATION_FILTER == correctionFilterType);
        mSharpness.setSelected(FilterType.SHARPNESS_FILTER == correctionFilterType);
        mColorTemperature.setSelected(FilterType.COLOR_TEMPERATURE_FILTER == correctionFilterType);
    }

    @Override
    public void setVignetteTypeSelection(VignetteType vignetteType) {
        // Correction buttons and colour vignetting are mutually exclusive, so choosing a vignette
        // type deselects every correction button. The blur and colour vignetting buttons follow the
        // chosen type.
        setCorrectionButtonSelection(null);
        mBlur.setSelected(vignetteType == VignetteType.BLUR);
        mColorVignetting.setSelected(vignetteType == VignetteType.COLOR);
    }

    @Override
    public void setAutoFilterSelection(FilterType correctionFilterType) {
        // Selects at most one of the two auto buttons; null deselects both.
        mAutoWhiteBalance.setSelected(FilterType.CORRECTION_AUTO_WHITE_BALANCE_FILTER == correctionFilterType);
        mAuto.setSelected(FilterType.CORRECTION_AUTO_FILTER == correctionFilterType);
    }

    @Override
    public void setVignetteSubTypeSelection(VignetteSubType vignetteSubType) {
        if (mRadialType != null) {
            // Radial and linear are compared with one argument, so at most one subtype is selected
            // and null clears both.
            mRadialType.setSelected(vignetteSubType == VignetteSubType.RADIAL);
        }
        if (mLinearType != null) {
            mLinearType.setSelected(vignetteSubType == VignetteSubType.LINEAR);
        }
    }

    @Override
    public void setAutoFilterSelection(boolean isActivated, FilterType autoFilterType) {
        // Both buttons are deselected when isActivated is false; the dots are then refreshed
        // through the presenter.
        mAuto.setSelected(isActivated && autoFilterType == FilterType.CORRECTION_AUTO_FILTER);
        mAutoWhiteBalance.setSelected(isActivated && autoFilterType == FilterType.CORRECTION_AUTO_WHITE_BALANCE_FILTER);
        mPresenter.setAllAppliedFilterDot();
    }

    @Override
    public void clearAllButtonSelection() {
        // Resets all four selection groups: the auto buttons, the correction buttons, the vignette
        // types and the subtypes.
        setAutoFilterSelection(null);
        setCorrectionButtonSelection(null);
        setVignetteTypeSelection(null);
        setVignetteSubTypeSelection(null);
    }

    @Override
    public void clearVignetteButtonSelection() {
        // Only the radial and linear subtype selection is cleared; the blur and colour vignetting
        // buttons keep their state.
        setVignetteSubTypeSelection(null);
    }

    @Override
    public void showSelectCorrectionView() {
        // Returns to the correction list. It shows the reset button again and passes 0 to addRule
        // to drop the CENTER_HORIZONTAL rule that showSelectVignetteTypeView adds, so the reset
        // layout goes back to its usual position.
        mSelectCorrectionLayout.setVisibility(View.VISIBLE);
        if (mSelectVignetteTypeLayout != null && mResetLayout != null) {
            setResetButtonVisibility(true);
            mSelectVignetteTypeLayout.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mResetLayout.getLayoutParams();
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
            mResetLayout.setLayoutParams(params);
        }
        setTitle(R.string.se_ie_menu_correction);
        // Reset is enabled only while the presenter reports an applied correction filter.
        setResetButtonEnabled(mPresenter.isCorrectionFilterApplied());
    }

    /**
     * Clickability follows visibility, so a hidden reset button cannot receive clicks.
     */
    private void setResetButtonVisibility(boolean visible) {
        mResetDivider.setVisibility(visible ? View.VISIBLE : View.GONE);
        mReset.setVisibility(visible ? View.VISIBLE : View.GONE);
        mReset.setClickable(visible);
    }

    @Override
    public void showSelectVignetteTypeView(VignetteType vignetteType) {
        // NONE leaves the current screen as it is. Only BLUR changes the title; the colour
        // vignette screen keeps the current title.
        if (vignetteType == VignetteType.NONE) return;
        if (mSelectVignetteTypeLayout != null && mResetLayout != null) {
            setResetButtonVisibility(false);
            mSelectVignetteTypeLayout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mResetLayout.getLayoutParams();
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            mResetLayout.setLayoutParams(params);
        }
        mSelectCorrectionLayout.setVisibility(View.GONE);
        if (vignetteType == VignetteType.BLUR) {
            setTitle(R.string.se_ie_submenu_correction_blur);
        }
    }

    @Override
    public void showIntensityBar(FilterType correctionFilterType, int value) {
        // Both bars are hidden first so that only the chosen one is visible afterwards.
        hideIntensityBar();
        if (correctionFilterType == FilterType.SHARPNESS_FILTER ||
             correctionFilterType == FilterType.VIGNETTING_BLUR_FILTER ||
             correctionFilterType == FilterType.VIGNETTING_COLOR_FILTER ||
             correctionFilterType == FilterType.TILT_SHIFT_BLUR_FILTER) {
            // The text bar takes the value as its raw progress, while the centre bar converts it
            // with setProgressByDisplayValue.
            mTextIntensityBar.setProgress(value);
            mTextIntensityBar.setVisibility(View.VISIBLE);
        } else {
            mCenterIntensityBar.setProgressByDisplayValue(value);
            mCenterIntensityBar.setVisibility(View.VISIBLE);
        }
        showIntensityText();
        // Shows the value briefly and hides it again after 3000 ms.
        hideIntensityText(3000);
    }

    @Override
    public void hideIntensityBar() {
        mTextIntensityBar.setVisibility(View.GONE);
        mCenterIntensityBar.setVisibility(View.GONE);
    }

    private void hideIntensityText(long duration) {
        // Removing the runnable before posting keeps at most one hide pending, and each call
        // restarts the delay.
        mHandler.removeCallbacks(hideTextRunnable);
        mTextHidingHandlerActive = mHandler.postDelayed(hideTextRunnable, duration);
    }

    /**
     * Hides the value text on both bars and uses postInvalidate to make them redraw without the
     * text.
     */
    private final Runnable hideTextRunnable = () -> {
        mTextIntensityBar.setTextVisible(false);
        mTextIntensityBar.postInvalidate();
        mCenterIntensityBar.setTextVisible(false);
        mCenterIntensityBar.postInvalidate();
        mTextHidingHandlerActive = false;
    };

    private void showIntensityText() {
        mTextIntensityBar.setTextVisible(true);
        mCenterIntensityBar.setTextVisible(true);
    }

    @Override
    public void setResetButtonEnabled(boolean enabled) {
        // Children are enabled or disabled too, so the icon and label inside the reset group match
        // the group's state.
        mReset.setEnabled(enabled);
        final int childCount = mReset.getChildCount();
        for (int i = 0; i < childCount; i++) {
            mReset.getChildAt(i).setEnabled(enabled);
        }
    }

    @Override
    public void setAppliedFilterDotVisibility(FilterType filterType, boolean needToShow) {
        // Filter types with no dot here, and dots absent from the layout, are ignored. Radial and
        // tilt-shift blur share the single blur dot.
        if (filterType == FilterType.CORRECTION_AUTO_FILTER && mAutoAppliedDot != null) {
            mAutoAppliedDot.setVisibility(needToShow ? View.VISIBLE : View.INVISIBLE);
        } else if (filterType == FilterType.CORRECTION_AUTO_WHITE_BALANCE_FILTER && mAwbAppliedDot != null) {
            mAwbAppliedDot.setVisibility(needToShow ? View.VISIBLE : View.INVISIBLE);
        } else if (filterType == FilterType.BRIGHTNESS_FILTER && mBrightnessAppliedDot != null) {
            mBrightnessAppliedDot.setVisibility(needToShow ? View.VISIBLE : View.INVISIBLE);
        } else if (filterType == FilterType.CONTRAST_FILTER && mContrastAppliedDot != null) {
            mContrastAppliedDot.setVisibility(needToShow ? View.VISIBLE : View.INVISIBLE);
        } else if (filterType == FilterType.SATURATION_FILTER && mSaturationAppliedDot != null) {
            mSaturationAppliedDot.setVisibility(needToShow ? View.VISIBLE : View.INVISIBLE);
        } else if (filterType == FilterType.SHARPNESS_FILTER && mSharpnessAppliedDot != null) {
            mSharpnessAppliedDot.setVisibility(needToShow ? View.VISIBLE : View.INVISIBLE);
        } else if (filterType == FilterType.COLOR_TEMPERATURE_FILTER && mColorTemperatureAppliedDot != null) {
            mColorTemperatureAppliedDot.setVisibility(needToShow ? View.VISIBLE : View.INVISIBLE);
        } else if ((filterType == FilterType.VIGNETTING_BLUR_FILTER || filterType == FilterType.TILT_SHIFT_BLUR_FILTER) && mBlurAppliedDot != null) {
            mBlurAppliedDot.setVisibility(needToShow ? View.VISIBLE : View.INVISIBLE);
        } else if (filterType == FilterType.VIGNETTING_COLOR_FILTER && mVignettingAppliedDot != null) {
            mVignettingAppliedDot.setVisibility(needToShow ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // On the vignette type screen, back undoes this session's vignette edits. If the colour
        // vignette has a cache, it is rolled back and both blur filters and their recent caches
        // are dropped; otherwise the presenter rolls back the blur filters. The screen then
        // returns to the correction list with the subtype selection matching what is still
        // applied.
        if (mSelectVignetteTypeLayout != null && mSelectVignetteTypeLayout.isShown()) {
            if (mPresenter.hasCache(FilterType.VIGNETTING_COLOR_FILTER)) {
                mPresenter.rollbackFilter(FilterType.VIGNETTING_COLOR_FILTER);
                mPresenter.clearRecentCache(FilterType.VIGNETTING_BLUR_FILTER);
                mPresenter.clearRecentCache(FilterType.TILT_SHIFT_BLUR_FILTER);
                mPresenter.clearFilter(FilterType.VIGNETTING_BLUR_FILTER);
                mPresenter.clearFilter(FilterType.TILT_SHIFT_BLUR_FILTER);
            } else {
                mPresenter.rollbackBlurFilters();
            }
            mPresenter.setAllAppliedFilterDot();
            mPresenter.onVignetteTypeSelected(VignetteType.NONE);
            updateBlurFilterSelection();
            hideIntensityBar();
            showSelectCorrectionView();
        } else {
            // Leaving the whole menu first drops any blur cache recorded through the vignette
            // flow.
            if (mPresenter.isBlurCachedByVignetting()) {
                FilterType blurFilterType = mPresenter.getFilterTypeOfRecentlyCachedByVignetting();
                mPresenter.clearRecentCache(blurFilterType);
            }
            // Keeps the cache only for the blur filter that was applied when the menu opened; with
            // none applied, both blur caches are cleared.
            if (mAppliedBlurFilter == null) {
                mPresenter.clearCache(FilterType.TILT_SHIFT_BLUR_FILTER);
                mPresenter.clearCache(FilterType.VIGNETTING_BLUR_FILTER);
            } else if (mAppliedBlurFilter == FilterType.TILT_SHIFT_BLUR_FILTER) {
                mPresenter.clearCache(FilterType.VIGNETTING_BLUR_FILTER);
            } else {
                mPresenter.clearCache(FilterType.TILT_SHIFT_BLUR_FILTER);
            }
            mPresenter.maybeAbortWhiteBlurFadeout();
            super.onBackPressed();
        }
    }

    @Override
    public void onApply() {
        // Apply on the vignette type screen rolls back and clears the colour vignette, returns to
        // the correction list, lets the presenter apply the vignette blur, and then syncs the dots
        // and subtype buttons. Applying on the correction list commits any pending blur before the
        // base class applies.
        if (mSelectVignetteTypeLayout != null && mSelectVignetteTypeLayout.isShown()) {
            rollbackAndClearVignetteFilter();
            hideIntensityBar();
            showSelectCorrectionView();
            mPresenter.maybeApplyVignetteBlurFilter();
            mPresenter.onVignetteTypeSelected(VignetteType.NONE);
            mPresenter.setAllAppliedFilterDot();
            updateBlurFilterSelection();
        } else {
            mPresenter.maybeApplyBlurImmediately();
            super.onApply();
        }
    }

    @Override
    public void onPreviewPageChanged(String lutIdentifier, int position) {
        // Only the page position is used, to resync the auto buttons with the newly shown image.
        scrollToSavedLutPosition(position);
    }

    private void scrollToSavedLutPosition(int position) {
        // Relies on mPresenter being a CorrectionSubMenuPresenter, the only type onActivityCreated
        // creates.
        setAutoFilters(position);
        ((CorrectionSubMenuPresenter) mPresenter).resetCurrentFilterIfNeeded();
    }

    /**
     * Both auto buttons are cleared first, then the first auto-type filter found in the image's
     * applied list selects its button. The break keeps at most one selected even if the image
     * carries both.
     */
    private void setAutoFilters(int position) {
        mAutoWhiteBalance.setSelected(false);
        mAuto.setSelected(false);
        for (VfxFilterModel filter : getMainPresenter().getImage(position).getAppliedVfxFilters()) {
            if (filter instanceof VfxCorrectionAWBFilterModel) {
                mAutoWhiteBalance.setSelected(true);
                break;
            } else if (filter instanceof VfxCorrectionAutoFilterModel) {
                mAuto.setSelected(true);
                break;
            }
        }
    }

    private void updateBlurFilterSelection() {
        // Syncs the subtype buttons with the filters actually applied, after a rollback or an
        // apply has changed them.
        mRadialType.setSelected(mPresenter.isFilterApplied(VfxFilterModel.FilterType.VIGNETTING_BLUR_FILTER));
        mLinearType.setSelected(mPresenter.isFilterApplied(VfxFilterModel.FilterType.TILT_SHIFT_BLUR_FILTER));
    }

    private void rollbackAndClearVignetteFilter() {
        // Rolls the colour vignette back to its cached state, then clears it.
        mPresenter.rollbackFilter(FilterType.VIGNETTING_COLOR_FILTER);
        mPresenter.clearFilter(FilterType.VIGNETTING_COLOR_FILTER);
    }

    /**
     * Null until onActivityCreated has run with a main presenter.
     */
    public CorrectionSubMenuContract.Presenter getPresenter() {
        return mPresenter;
    }
}
