/*
 * Builds the sound attach screen from one inflated layout and passes the host's calls to the child
 * views: a page pager with an "n/total" indicator, a time progress strip, the sound effect panel,
 * a menu bar and a dimming shader. The constructor runs inflation, view lookup, progress-strip
 * wiring and the coach mark, in that order. Listeners registered on the progress strip handle
 * local UI changes first and then forward to the delegates set by the host. Preview state is kept
 * in the preview button's selected flag, and while it is set, scroll-driven time text and delegate
 * callbacks are held back.
 */
package com.nhn.android.soundplatform.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.nhn.android.soundplatform.R;
import com.nhn.android.soundplatform.SPAttachController;
import com.nhn.android.soundplatform.bgm.SPBgmVO;
import com.nhn.android.soundplatform.model.TimeEvent;
import com.nhn.android.soundplatform.preference.SPPreference;
import com.nhn.android.soundplatform.utils.SPAnimationUtil;
import com.nhn.android.soundplatform.view.soundtime.SoundAttachInfoProgressView;
import com.nhn.android.soundplatform.view.soundtime.SoundAttachTimeProgressView;
import com.nhn.android.soundplatform.view.soundtime.SoundFloatMarkerView;
import com.nhn.android.soundplatform.view.soundtime.SoundTrashView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The field listSize is read only by the pager indicator, so the host sets it through setListSize
 * before any indicator text is built.
 */
public class SoundPlatformAttachFileView extends RelativeLayout {
    private SoundAttachTimeProgressView mSoundTimeProgressView;
    private SafeOneSideSwipableOnlyViewPager mPager;
    private View mBtnSoundEffectToggle;
    private View mBtnPreview;
    private AnimatedImageView mBtnAddPage;
    private View mBtnClose;
    private View mBtnComplete;
    private View mBtnDelete;
    private TextView mBtnChangeFile;
    private TextView mTvPagerIndicator;
    private View mDivierLine;
    private View mBtnBgm;
    private View mMenu;
    private View mShader;
    private SoundFloatMarkerView mFloatMarkerView;
    private SoundEffectView mSoundEffectView;
    private SPPageCoachMarkView mCoachMarkLayout;

    private TextView mTvTotalTime;
    private TextView mTvTime;
    private int listSize;
    private SoundAttachTimeProgressView.OnScrollTimeProgressBarListener delegateScrollTimeProgressBarListener;
    private SoundAttachInfoProgressView.SoundEditAttachModeListener soundEditAttachModeListener;

    public SoundPlatformAttachFileView(Context context) {
        this(context, null);
    }

    public SoundPlatformAttachFileView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SoundPlatformAttachFileView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * The pager and menu are revealed only if the pager is not already shown, so repeated load
     * callbacks do not restart the animation. isShown is also false while an ancestor is hidden.
     */
    public void onFinishLoadUrl() {
        if (!mPager.isShown()) {
            SPAnimationUtil.transVisibility(View.VISIBLE, mPager, 500);
            SPAnimationUtil.transVisibility(View.VISIBLE, mMenu, 300);
        }

    }

    public boolean isSoundTimeProgressViewInitialized() {
        return mSoundTimeProgressView.isInitialized();
    }

    /**
     * A null time means the strip scrolls back to its own play time instead of to a given offset.
     */
    public void setProgressTime(Integer progressTime) {
        if (progressTime == null) {
            mSoundTimeProgressView.scrollIntoTime(mSoundTimeProgressView.getPlayTime());
        } else {
            mSoundTimeProgressView.scrollIntoTime(progressTime);
        }
    }

    /**
     * Returns 0 when the progress view is absent, so callers always get a usable time.
     */
    public int getProgressCurrentTime() {
        if (mSoundTimeProgressView == null) {
            return 0;
        }
        return mSoundTimeProgressView.getCurrentProgressTime();
    }

    public boolean isPreviewing() {
        return mBtnPreview.isSelected();
    }

    public void hideShader() {
        SPAnimationUtil.transVisibility(GONE, mShader, 300);
    }

    private void changeShaderColor(int changedColor) {
        mShader.setBackgroundColor(getResources().getColor(changedColor));
    }

    public void showShader(int color) {
        changeShaderColor(color);
        SPAnimationUtil.transVisibility(VISIBLE, mShader, 300);
    }

    /**
     * The paddings are mirrored. The change-file button gets the outside padding on its left and
     * the inside padding on its right, and the delete button gets the reverse, so the shared inner
     * edge uses the inside padding.
     */
    public void onEditMode() {
        mBtnDelete.setVisibility(View.VISIBLE);
        mDivierLine.setVisibility(View.VISIBLE);

        int editModePadding = getResources().getDimensionPixelSize(R.dimen.attach_gnb_edit_outside_padding);
        int editModeInsidePadding = getResources().getDimensionPixelSize(R.dimen.attach_gnb_edit_inside_padding);
        mBtnChangeFile.setBackgroundResource(R.drawable.btn_selector_attach_change_file);
        mBtnChangeFile.setPadding(
                editModePadding,
                0,
                editModeInsidePadding,
                0);

        mBtnDelete.setPadding(
                editModeInsidePadding,
                0,
                editModePadding,
                0);
    }

    /**
     * A null listener is ignored, so any listener already on the pager stays in place.
     */
    public void setOnTouchViewPagerListener(OnTouchListener onTouchListener) {
        if (onTouchListener != null) {
            mPager.setOnTouchListener(onTouchListener);
        }
    }

    public void invalidateTimeProgressAndReorder() {
        mSoundTimeProgressView.invalidate();
        mSoundTimeProgressView.reorderEvents();
    }

    public void setAddPageBtnEnabled(boolean enabled) {
        mBtnAddPage.setEnabled(enabled);
    }

    /**
     * Inflation must come first because initViews looks up children of the inflated layout, and
     * initTimeProgressBar needs the progress view found there.
     */
    private void init(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_sound_platform_attach, this, true);

        initViews();

        initTimeProgressBar();

        initCoachMark();
    }

    private void initTimeProgressBar() {
        // Scroll updates show the time text and reach the delegate only when no preview is
        // running.
        mSoundTimeProgressView.setScrollTimeLisener(new SoundAttachTimeProgressView.OnScrollTimeProgressBarListener() {
            @Override
            public void onScrollTimeProgress(int time) {
                if (isPreviewing()) { // 재생 버튼 눌린 상태에서는 text를 바꿀 수 없게 한다.
                    return;
                }
                setTimeTvText(time);
                if (delegateScrollTimeProgressBarListener != null) {
                    delegateScrollTimeProgressBarListener.onScrollTimeProgress(time);
                }
            }
        });

        // Entering edit mode on the strip hides the add-page, effect and BGM buttons. If the
        // effect panel is open (its toggle is selected), the panel is hidden and toggled off. A
        // 60% black shader then dims the screen before the host delegate is told.
        mSoundTimeProgressView.setSoundEditAttachModeListener(new SoundAttachInfoProgressView.SoundEditAttachModeListener() {
            @Override
            public void onStartEdit() {
                SPAnimationUtil.transVisibility(INVISIBLE, mBtnAddPage, 150);
                SPAnimationUtil.transVisibility(INVISIBLE, mBtnSoundEffectToggle, 150);
                SPAnimationUtil.transVisibility(INVISIBLE, mBtnBgm, 150);
                if (mBtnSoundEffectToggle.isSelected()) {
                    SPAnimationUtil.transVisibility(GONE, mSoundEffectView, 150);
                    mSoundEffectView.toggleSoundEffects(mBtnSoundEffectToggle, false, false);
                }
                showShader(R.color.shadow_black_alpha_60);

                if (soundEditAttachModeListener != null) {
                    soundEditAttachModeListener.onStartEdit();
                }
            }

            @Override
            public void refreshPageEvents() {
                if (soundEditAttachModeListener != null) {
                    soundEditAttachModeListener.refreshPageEvents();
                }
            }

            @Override
            public void onCompleteEdit() {
                // Completion and cancel both restore the buttons and shader before forwarding to
                // the delegate.
                onFinishEditMode();
                if (soundEditAttachModeListener != null) {
                    soundEditAttachModeListener.onCompleteEdit();
                }
            }

            @Override
            public void onCancelEdit() {
                onFinishEditMode();
                if (soundEditAttachModeListener != null) {
                    soundEditAttachModeListener.onCancelEdit();
                }
            }
        });

        // Marker images for the strip are keyed 1 to 5. One map holds the bar images and the other
        // holds the outline images used in edit mode, and the strip looks them up by the same key.
        Map<Integer, Integer> effectMarkerDrawables = new HashMap<>();
        effectMarkerDrawables.put(1, R.drawable.p_s_effect_bar_btn_1);
        effectMarkerDrawables.put(2, R.drawable.p_s_effect_bar_btn_2);
        effectMarkerDrawables.put(3, R.drawable.p_s_effect_bar_btn_3);
        effectMarkerDrawables.put(4, R.drawable.p_s_effect_bar_btn_4);
        effectMarkerDrawables.put(5, R.drawable.p_s_effect_bar_btn_5);

        Map<Integer, Integer> outlineMarkerDrawables = new HashMap<>();
        outlineMarkerDrawables.put(1, R.drawable.p_s_effect_edit_btn_1);
        outlineMarkerDrawables.put(2, R.drawable.p_s_effect_edit_btn_2);
        outlineMarkerDrawables.put(3, R.drawable.p_s_effect_edit_btn_3);
        outlineMarkerDrawables.put(4, R.drawable.p_s_effect_edit_btn_4);
        outlineMarkerDrawables.put(5, R.drawable.p_s_effect_edit_btn_5);

        mSoundTimeProgressView.setFloatMarkerView(mFloatMarkerView);

        setMarkerDrawables(effectMarkerDrawables, outlineMarkerDrawables);
    }

    /**
     * Edit completion and cancel both use this step. It sets the buttons and the effect view
     * visible at once, without animation, and only the shader fades out.
     */
    private void onFinishEditMode() {
        mBtnAddPage.setVisibility(View.VISIBLE);
        mBtnSoundEffectToggle.setVisibility(View.VISIBLE);
        mBtnBgm.setVisibility(View.VISIBLE);
        mSoundEffectView.setVisibility(View.VISIBLE);
        hideShader();
    }

    /**
     * Preview and add-page start disabled. They become usable only through startEditMode,
     * stopPreview or setAddPageBtnEnabled.
     */
    private void initViews() {
        mPager = (SafeOneSideSwipableOnlyViewPager) findViewById(R.id.viewpager);
        mShader = findViewById(R.id.s_v_shader);
        mFloatMarkerView = (SoundFloatMarkerView) findViewById(R.id.sound_float_marker_view);
        mBtnSoundEffectToggle = findViewById(R.id.s_iv_sound_effect_toggle);
        mSoundEffectView = (SoundEffectView) findViewById(R.id.s_sev);
        mMenu = findViewById(R.id.s_rl_record_menu);
        mBtnPreview = findViewById(R.id.s_iv_sound_preview);
        setPreviewBtnEnabled(false);
        mBtnAddPage = (AnimatedImageView) findViewById(R.id.s_iv_add_page);
        setAddPageBtnEnabled(false);
        mBtnBgm = findViewById(R.id.s_iv_bgm_btn);
        mTvTime = (TextView) findViewById(R.id.s_tv_time);
        mTvTotalTime = (TextView) findViewById(R.id.s_tv_total_time);
        mBtnClose = findViewById(R.id.s_iv_close);
        mBtnComplete = findViewById(R.id.s_tv_complete);
        mBtnDelete = findViewById(R.id.s_tv_delete);
        mBtnChangeFile = (TextView) findViewById(R.id.s_tv_change_file);
        mDivierLine = findViewById(R.id.s_v_edit_line);
        mTvPagerIndicator = (TextView) findViewById(R.id.s_tv_page_indicator);
        mSoundTimeProgressView = (SoundAttachTimeProgressView) findViewById(R.id.s_hs_sound_edit);
        mCoachMarkLayout = (SPPageCoachMarkView) findViewById(R.id.sp_page_coach_mark);
    }

    /**
     * The coach mark shows while the stored page-coach-mark flag is false. This class never writes
     * the flag.
     */
    private void initCoachMark() {
        SPPreference preference = SPPreference.getInstance(getContext());
        if (!preference.getPageCoachMark()) {
            mCoachMarkLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One listener serves seven buttons, so it must tell them apart by view. The effect toggle is
     * the exception: it toggles the effect panel locally, and the panel reports its own toggles to
     * the shared listener.
     */
    public void setOnClickListeners(OnClickListener onClickListener) {
        setOnClickListener(mBtnPreview, onClickListener);
        setOnClickListener(mBtnAddPage, onClickListener);
        setOnClickListener(mBtnClose, onClickListener);
        setOnClickListener(mBtnComplete, onClickListener);
        setOnClickListener(mBtnDelete, onClickListener);
        setOnClickListener(mBtnChangeFile, onClickListener);
        setOnClickListener(mBtnBgm, onClickListener);

        mSoundEffectView.setOnClickToggleListener(onClickListener);
        mBtnSoundEffectToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mSoundEffectView.toggleSoundEffects(mBtnSoundEffectToggle);
            }
        });
    }

    private void setOnClickListener(View btn, OnClickListener onClickListener) {
        btn.setOnClickListener(onClickListener);
    }

    /**
     * The indicator is reset to the first page using the current listSize before the adapter is
     * attached, so the size should be set first.
     */
    public void setViewPagerAdapter(PagerAdapter adapter) {
        setPagerIndicator(0);
        mPager.setAdapter(adapter);
    }

    public void setSoundEffectListener(SoundEffectView.SoundEffectListener soundEffectListener) {
        mSoundEffectView.setListener(soundEffectListener);
    }

    /**
     * Enables preview and labels the file button as change rather than add.
     */
    public void startEditMode() {
        setPreviewBtnEnabled(true);
        renameChangeFile(true);
    }

    public void toggleMenu() {
        if (mMenu.isShown()) {
            hideMenu();
        } else {
            showMenu();
        }
    }

    public void showMenu() {
        SPAnimationUtil.transVisibility(VISIBLE, mMenu, 300);
    }

    /**
     * The time is in milliseconds, and negative values are shown as 00:00. For 125000, minutes =
     * 125000 / 60000 = 2 and seconds = 125000 / 1000 % 60 = 5, which gives "02:05". Minutes are
     * not wrapped, so 3723000 shows "62:03".
     */
    public void setTimeTvText(int time) {
        if (time < 0) time = 0;
        String timeFormat = "%02d:%02d";

        String timeStr = String.format(timeFormat, time / (60 * 1000), time / 1000 % 60);

        mTvTime.setText(timeStr);
    }

    /**
     * Uses the same mm:ss formatting as setTimeTvText, but without clamping negative values.
     */
    public void setTotalTimeTvText(int time) {
        String totalTimeText = String.format("%02d:%02d", time / (60 * 1000), time / 1000 % 60);

        mTvTotalTime.setText(totalTimeText);
    }

    public int getCurrentItem() {
        return mPager.getCurrentItem();
    }

    /**
     * Scrolls the pager with animation, passing 400 to the pager's setCurrentItem as its third
     * argument.
     */
    public void setCurrentItem(int position) {
        mPager.setCurrentItem(position, true, 400);
    }

    /**
     * On each page change the controller is told first and then the indicator is updated. Scroll
     * offsets and state changes are ignored.
     */
    public void setOnPageSelected(final SPAttachController controller) {
        mPager.setOnPageChangeListener(new OneSideSwipableOnlyViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                controller.onPageSelected(position);
                setPagerIndicator(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Indicator text is 1-based. For position 0 with listSize 3 it shows "1/3", with the current
     * page in dark gray and the total in light gray.
     */
    private void setPagerIndicator(int currentPosition) {
        CharSequence format = "<font color='#4d4d4d'>" + (currentPosition + 1) + "</font>/<font color='#a09f9f'>" + listSize + "</font>";

        mTvPagerIndicator.setText(Html.fromHtml(format.toString()));
    }

    /**
     * Resuming keeps the current scroll position, while startPreview() rewinds the strip to time
     * 0.
     */
    public void resumePreview() {
        startPreview(false);
    }

    public void startPreview() {
        startPreview(true);
    }

    /**
     * While previewing, long clicks on the strip and the BGM button are disabled, and the selected
     * preview button marks the preview state that isPreviewing reads.
     */
    public void startPreview(boolean scrollToDefault) {
        mSoundTimeProgressView.disableLongClick(true);
        mBtnPreview.setSelected(true);
        mBtnBgm.setEnabled(false);

        if (scrollToDefault) {
            setProgressTime(0);
        }
    }

    /**
     * Undoes startPreview and goes further: it re-enables preview and the effect toggle, clears
     * add-page selection and shows the menu again.
     */
    public void stopPreview() {
        mSoundTimeProgressView.disableLongClick(false);
        setPreviewBtnEnabled(true);
        mBtnPreview.setSelected(false);
        mBtnAddPage.setSelected(false);
        mBtnSoundEffectToggle.setEnabled(true);
        mBtnBgm.setEnabled(true);
        showMenu();
    }

    public void setPreviewBtnEnabled(boolean isEnabled) {
        mBtnPreview.setEnabled(isEnabled);
    }

    /**
     * Passing -1 tells the two-argument form to keep the strip's current play time.
     */
    public void setSoundEditView(List<TimeEvent> list) {
        setSoundEditView(-1, list);
    }

    /**
     * Any play time is applied before the event list, so the list is laid out against the new
     * length.
     */
    public void setSoundEditView(int mPlayTime, List<TimeEvent> list) {
        if (mPlayTime >= 0) {
            mSoundTimeProgressView.setPlayTime(mPlayTime);
        }

        mSoundTimeProgressView.setTimeEventList(list);
    }

    public void scrollProgressToBegin() {
        mSoundTimeProgressView.scrollIntoTime(0);
    }

    public void setPlayTime(int mPlayTime) {
        mSoundTimeProgressView.setPlayTime(mPlayTime);
    }

    public void hideMenu() {
        if (mMenu.isShown()) {
            SPAnimationUtil.transVisibility(GONE, mMenu, 300);
        }
    }

    /**
     * The label shows change for a file that is already attached and add otherwise.
     */
    public void renameChangeFile(boolean isAlreadyAttachedFile) {
        if (isAlreadyAttachedFile) {
            mBtnChangeFile.setText(getContext().getString(R.string.change_file));
        } else {
            mBtnChangeFile.setText(getContext().getString(R.string.add_file));
        }
    }

    /**
     * The BGM button is selected whenever a BGM is chosen, and null clears it.
     */
    public void onSelectBGM(SPBgmVO bgm) {
        mBtnBgm.setSelected(bgm != null);
    }

    public void setMarkerDrawables(Map<Integer, Integer> markerDrawables, Map<Integer, Integer> outlineMarkerDrawables) {
        mSoundTimeProgressView.setMarkerDrawables(markerDrawables);
        mSoundTimeProgressView.setOutlineMarkerDrawables(outlineMarkerDrawables);
    }

    public boolean isScrollAtEdge() {
        return mSoundTimeProgressView.isScrollAtEdge();
    }

    public void setRemoveEventLisener(SoundTrashView.RemoveEventLisener removeEventLisener) {
        mSoundTimeProgressView.setRemoveEventLisener(removeEventLisener);

    }

    /**
     * Both time labels switch to their selected state while a dragged item is over the trash can,
     * and onItemGoneFromTrashCan clears it.
     */
    public void onItemOnTrashCan() {
        mTvTotalTime.setSelected(true);
        mTvTime.setSelected(true);
    }

    public void onItemGoneFromTrashCan() {
        mTvTotalTime.setSelected(false);
        mTvTime.setSelected(false);
    }

    /**
     * This listener goes to the add-page button's own dimmed-click hook, separate from its normal
     * click listener.
     */
    public void setOnClickDimmedListener(OnClickListener onClickDimmedListener) {
        mBtnAddPage.setOnClickDimmedListener(onClickDimmedListener);
    }

    public int getListSize() {
        return listSize;
    }

    public void setDelegateScrollTimeProgressBarListener(SoundAttachTimeProgressView.OnScrollTimeProgressBarListener delegateScrollTimeProgressBarListener) {
        this.delegateScrollTimeProgressBarListener = delegateScrollTimeProgressBarListener;
    }

    /**
     * Does not refresh the indicator. The new size appears at the next page selection or adapter
     * set.
     */
    public void setListSize(int listSize) {
        this.listSize = listSize;
    }

    public void setSoundEditAttachModeListener(SoundAttachInfoProgressView.SoundEditAttachModeListener soundEditAttachModeListener) {
        this.soundEditAttachModeListener = soundEditAttachModeListener;
    }
}
