/*
 * A custom RelativeLayout that inflates the sound-recording screen, holds its pager, buttons,
 * shader, time label and attach time progress bar, and exposes methods a controller calls to move
 * the screen between idle, recording, preview and attach-edit states. These states are read back
 * from the views themselves: a selected record button means recording and a selected preview
 * button means previewing. Those two flags decide whether scroll events from the progress bar
 * update the mm:ss label and reach the delegate listener. Edit-mode callbacks from the bar hide or
 * restore controls here before being forwarded to an outside listener. Construction inflates the
 * layout, looks up the views, wires the bar and shows the coach mark, in that order.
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
import com.nhn.android.soundplatform.SPRecordController;
import com.nhn.android.soundplatform.bgm.SPBgmVO;
import com.nhn.android.soundplatform.model.TimeEvent;
import com.nhn.android.soundplatform.preference.SPPreference;
import com.nhn.android.soundplatform.utils.SPAnimationUtil;
import com.nhn.android.soundplatform.view.soundtime.SoundAttachInfoProgressView;
import com.nhn.android.soundplatform.view.soundtime.SoundAttachTimeProgressView;
import com.nhn.android.soundplatform.view.soundtime.SoundFloatMarkerView;
import com.nhn.android.soundplatform.view.soundtime.SoundTimeProgressView;
import com.nhn.android.soundplatform.view.soundtime.SoundTrashView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SoundPlatformView extends RelativeLayout {

    /**
     * Passed to the pager's setOffscreenPageLimit in initViews.
     */
    public static final int OFFSCREEN_PAGE_LIMIT = 6;
    private OneSideSwipableOnlyViewPager mPager;
    private TextView mTvPagerIndicator;
    private View mBtnPreview;
    private View mBtnStartRecord;
    private View mShader;
    private SoundEffectView mSoundEffectView;
    private View mBtnSoundEffectToggle;
    private View mRecordMenu;
    private TextView mTvTime;
    private View mBtnClose;
    private View mBtnComplete;
    private View mBtnDelete;
    private View mBtnBgm;
    private SoundAttachTimeProgressView mSoundTimeProgressView;
    private SoundFloatMarkerView mFloatMarkerView;

    private SPCoachMarkView mCoachMarkLayout;
    /**
     * Receives each edit-mode callback after this view has updated its own controls; it may be
     * null, and every forward checks for that.
     */
    private SoundAttachInfoProgressView.SoundEditAttachModeListener soundEditAttachModeListener;

    public SoundPlatformView(Context context) {
        this(context, null);
    }

    public SoundPlatformView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so every creation path runs init and inflates the layout.
     */
    public SoundPlatformView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * The pager and record menu are revealed only while the pager is not shown, so a repeated call
     * does not start the reveal again.
     */
    public void onFinishLoadUrl() {
        if (!mPager.isShown()) {
            SPAnimationUtil.transVisibility(View.VISIBLE, mPager, 500);
            SPAnimationUtil.transVisibility(View.VISIBLE, mRecordMenu, 300);
        }
    }

    public boolean isSoundTimeProgressViewInitialized() {
        return mSoundTimeProgressView.isInitialized();
    }

    /**
     * A null progress re-scrolls the bar to its own current play time; any other value scrolls to
     * that value, and startPreview passes 0.
     */
    public void setProgressTime(Integer progress) {
        if (progress == null) {
            mSoundTimeProgressView.scrollIntoTime(mSoundTimeProgressView.getPlayTime());
        } else {
            mSoundTimeProgressView.scrollIntoTime(progress);
        }
    }

    /**
     * This is the only accessor that guards against a missing bar, returning 0 in that case.
     */
    public int getProgressCurrentTime() {
        if (mSoundTimeProgressView == null) {
            return 0;
        }
        return mSoundTimeProgressView.getCurrentProgressTime();
    }

    /**
     * The preview button's selected flag is set in startPreview and cleared in stopPreview.
     */
    public boolean isPreviewing() {
        return mBtnPreview.isSelected();
    }

    public void hideShader() {
        SPAnimationUtil.transVisibility(View.GONE, mShader, 300);
    }

    /**
     * resId must name a color resource; the single-argument getColor is the older, theme-less
     * lookup.
     */
    private void changeShaderColor(int resId) {
        mShader.setBackgroundColor(getResources().getColor(resId));
    }

    public void showShader(int resId) {
        changeShaderColor(resId);
        SPAnimationUtil.transVisibility(View.VISIBLE, mShader, 300);
    }

    public void showDeleteBtn() {
        mBtnDelete.setVisibility(View.VISIBLE);
    }

    /**
     * A null listener is ignored, so this cannot be used to clear a listener already set.
     */
    public void setOnTouchViewPagerListener(OnTouchListener viewTouchListner) {
        if (viewTouchListner != null) {
            mPager.setOnTouchListener(viewTouchListner);
        }
    }

    /**
     * The bar is invalidated first, then asked to reorder its events.
     */
    public void invalidateTimeProgressAndReorder() {
        mSoundTimeProgressView.invalidate();
        mSoundTimeProgressView.reorderEvents();
    }

    /**
     * The time label's selected flag stands for an item hovering over the trash can and is cleared
     * by onItemGoneFromTrashCan.
     */
    public void onItemOnTrashCan() {
        mTvTime.setSelected(true);
    }

    public void onItemGoneFromTrashCan() {
        mTvTime.setSelected(false);
    }

    /**
     * Inflation must come first because initViews finds the inflated children, and
     * initTimeProgressBar needs the bar and float marker that initViews looks up.
     */
    private void init(Context context, AttributeSet attrs) {
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.view_sound_platform, this, true);
        initViews();
        initTimeProgressBar();
        initCoachMark();
    }

    private void initTimeProgressBar() {
        mSoundTimeProgressView.setScrollTimeLisener(new SoundAttachTimeProgressView.OnScrollTimeProgressBarListener() {

            @Override
            public void onScrollTimeProgress(int timeSec) {
                // While recording or previewing, scroll values reach neither the label nor the
                // delegate. The value goes straight to setTimeTvText, which treats it as
                // milliseconds.
                if (!isRecording() && !isPreviewing()) {
                    setTimeTvText(timeSec);
                    if (delegateScrollTimeProgressBarListener != null) {
                        delegateScrollTimeProgressBarListener.onScrollTimeProgress(timeSec);
                    }
                }
            }
        });

        mSoundTimeProgressView.setSoundEditAttachModeListener(new SoundAttachInfoProgressView.SoundEditAttachModeListener() {

            @Override
            public void onStartEdit() {
                // Entering edit mode hides the record, effect and BGM buttons, closes the effect
                // panel if it is open, darkens the screen, and then forwards the call.
                SPAnimationUtil.transVisibility(View.INVISIBLE, mBtnStartRecord, 150);
                SPAnimationUtil.transVisibility(View.INVISIBLE, mBtnSoundEffectToggle, 150);
                SPAnimationUtil.transVisibility(View.INVISIBLE, mBtnBgm, 150);

                // A selected toggle button means the effect panel is open; it is hidden and
                // toggled with both flags false.
                if (mBtnSoundEffectToggle.isSelected()) {
                    SPAnimationUtil.transVisibility(View.GONE, mSoundEffectView, 150);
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
                // Completing and cancelling both restore the controls through onFinishEditMode
                // before forwarding.
                onFinishEditMode();

                if (soundEditAttachModeListener != null) {
                    soundEditAttachModeListener.onCompleteEdit();
                }
            }

            // Restores the buttons and shader hidden in onStartEdit, then forwards.
            @Override
            public void onCancelEdit() {
                onFinishEditMode();

                if (soundEditAttachModeListener != null) {
                    soundEditAttachModeListener.onCancelEdit();
                }
            }
        });

        // Both maps use keys 1 through 5, so each key has one bar drawable and one edit-outline
        // drawable.
        Map<Integer, Integer> markerDrawables = new HashMap<Integer, Integer>();
        markerDrawables.put(1, R.drawable.p_s_effect_bar_btn_1);
        markerDrawables.put(2, R.drawable.p_s_effect_bar_btn_2);
        markerDrawables.put(3, R.drawable.p_s_effect_bar_btn_3);
        markerDrawables.put(4, R.drawable.p_s_effect_bar_btn_4);
        markerDrawables.put(5, R.drawable.p_s_effect_bar_btn_5);
        Map<Integer, Integer> outlineMarkerDrawables = new HashMap<Integer, Integer>();
        outlineMarkerDrawables.put(1, R.drawable.p_s_effect_edit_btn_1);
        outlineMarkerDrawables.put(2, R.drawable.p_s_effect_edit_btn_2);
        outlineMarkerDrawables.put(3, R.drawable.p_s_effect_edit_btn_3);
        outlineMarkerDrawables.put(4, R.drawable.p_s_effect_edit_btn_4);
        outlineMarkerDrawables.put(5, R.drawable.p_s_effect_edit_btn_5);
        // The float marker view is handed to the bar before the drawables are set.
        mSoundTimeProgressView.setFloatMarkerView(mFloatMarkerView);
        setMarkerDrawables(markerDrawables, outlineMarkerDrawables);
    }

    /**
     * Visibility is set at once, without animation, and the effect view is made visible whether or
     * not onStartEdit hid it; only the shader fades out.
     */
    private void onFinishEditMode() {
        mBtnStartRecord.setVisibility(View.VISIBLE);
        mBtnSoundEffectToggle.setVisibility(View.VISIBLE);
        mBtnBgm.setVisibility(View.VISIBLE);
        mSoundEffectView.setVisibility(View.VISIBLE);

        hideShader();
    }

    private void initViews() {
        mPager = (OneSideSwipableOnlyViewPager) findViewById(R.id.viewpager);
        mShader = findViewById(R.id.s_v_shader);
        mFloatMarkerView = (SoundFloatMarkerView) findViewById(R.id.sound_float_marker_view);
        mBtnSoundEffectToggle = findViewById(R.id.s_iv_sound_effect_toggle);
        mSoundEffectView = (SoundEffectView) findViewById(R.id.s_sev);
        mRecordMenu = findViewById(R.id.s_rl_record_menu);
        mBtnPreview = findViewById(R.id.s_iv_sound_preview);
        // Preview stays disabled until startEditMode, stopRecord or stopPreview enables it.
        mBtnPreview.setEnabled(false);
        mBtnStartRecord = findViewById(R.id.s_iv_startRecord);
        mBtnBgm = findViewById(R.id.s_iv_bgm_btn);
        mTvTime = (TextView) findViewById(R.id.s_tv_time);
        mBtnClose = findViewById(R.id.s_iv_close);
        mBtnComplete = findViewById(R.id.s_tv_complete);
        mBtnDelete = findViewById(R.id.s_tv_delete);
        mTvPagerIndicator = (TextView) findViewById(R.id.s_tv_page_indicator);
        mSoundTimeProgressView = (SoundAttachTimeProgressView) findViewById(R.id.s_hs_sound_edit);
        mCoachMarkLayout = (SPCoachMarkView) findViewById(R.id.sp_coach_mark);
        mPager.setOffscreenPageLimit(OFFSCREEN_PAGE_LIMIT);
    }

    /**
     * The coach mark is shown only when the stored preference flag is false; otherwise it keeps
     * the visibility given by the layout.
     */
    private void initCoachMark() {
        if (SPPreference.getInstance(getContext()).getRecoderCoachMark()) {
            return;
        }
        mCoachMarkLayout.setVisibility(View.VISIBLE);
    }

    /**
     * One shared listener serves six buttons and the effect view's toggle, so it has to tell them
     * apart by the clicked View. The effect toggle button instead gets its own listener, which
     * toggles the panel and never calls the shared one.
     */
    public void setOnClickListeners(OnClickListener listener) {
        setOnClickListener(mBtnPreview, listener);
        setOnClickListener(mBtnStartRecord, listener);
        setOnClickListener(mBtnClose, listener);
        setOnClickListener(mBtnComplete, listener);
        setOnClickListener(mBtnDelete, listener);
        setOnClickListener(mBtnBgm, listener);
        mSoundEffectView.setOnClickToggleListener(listener);
        mBtnSoundEffectToggle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mSoundEffectView.toggleSoundEffects(mBtnSoundEffectToggle);
            }
        });
    }

    private void setOnClickListener(View v, OnClickListener listener) {
        v.setOnClickListener(listener);
    }

    /**
     * The indicator is drawn from listSize, so setListSize should come first; with listSize still
     * 0 it reads "1/0".
     */
    public void setViewPagerAdapter(PagerAdapter pagerAdapter) {
        setPagerIndicator(0);
        mPager.setAdapter(pagerAdapter);
    }

    public void setSoundEffectListener(SoundEffectView.SoundEffectListener soundEffectListener) {
        mSoundEffectView.setListener(soundEffectListener);
    }

    /**
     * Recording state is the record button's selected flag, set by startRecord and cleared by
     * stopRecord and stopPreview.
     */
    public boolean isRecording() {
        return mBtnStartRecord.isSelected();
    }

    public void startEditMode() {
        mBtnPreview.setEnabled(true);
    }

    /**
     * Recording disables preview, BGM, delete, complete and long clicks on the bar. With
     * disableSwipe true the pager is locked completely; otherwise it may only swipe one way.
     */
    public void startRecord(boolean disableSwipe) {
        mBtnStartRecord.setSelected(true);
        mBtnPreview.setEnabled(false);
        mBtnBgm.setEnabled(false);
        mBtnDelete.setEnabled(false);
        mBtnComplete.setEnabled(false);
        mSoundTimeProgressView.disableLongClick(true);
        if (disableSwipe) {
            mPager.setDisableSwipe(true);
        } else {
            mPager.setOneSideSwipingOnly(true);
        }
    }

    /**
     * isShown is also false when any ancestor is hidden, in which case this shows the menu.
     */
    public void toggleRecordMenu() {
        if (mRecordMenu.isShown()) {
            hideRecordMenu();
        } else {
            showRecordMenu();
        }
    }

    public void showRecordMenu() {
        SPAnimationUtil.transVisibility(View.VISIBLE, mRecordMenu, 300);
    }

    private int listSize;
    private SoundTimeProgressView.OnScrollTimeProgressBarListener delegateScrollTimeProgressBarListener;

    /**
     * Negative input is clamped to 0 and the rest is truncated to whole seconds. For example,
     * 125999 becomes 125 s, which is "02:05". Minutes are not capped, so 6000000 gives "100:00".
     */
    public void setTimeTvText(int milisec) {
        if (milisec < 0) {
            milisec = 0;
        }
        milisec /= 1000;
        int min = milisec / 60;
        int sec = milisec % 60;
        String txt = String.format("%02d:%02d", min, sec);
        mTvTime.setText(txt);
    }

    public int getCurrentItem() {
        return mPager.getCurrentItem();
    }

    public void setCurrentItem(int position) {
        // Uses the pager's three-argument overload with 400 as the third value.
        mPager.setCurrentItem(position, true, 400);
    }

    /**
     * Replaces any earlier page listener; only page selection is handled, with the controller told
     * first and the indicator updated after.
     */
    @SuppressWarnings("deprecation")
    public void setOnPageSelected(final SPRecordController mController) {
        mPager.setOnPageChangeListener(new OneSideSwipableOnlyViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                mController.onPageSelected(position);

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

    private void setPagerIndicator(int position) {
        // The zero-based position is shown one-based, so position 2 with listSize 7 reads "3/7",
        // the two numbers in different greys.
        String html = "<font color='#4d4d4d'>" + (position + 1) + "</font>/<font color='#a09f9f'>" + listSize + "</font>";
        mTvPagerIndicator.setText(Html.fromHtml(html));
    }

    /**
     * Resuming keeps the current scroll position, while startPreview() resets it to 0.
     */
    public void resumePreview() {
        startPreview(false);
    }
    public void startPreview() {
        startPreview(true);
    }

    /**
     * Previewing disables record, BGM and long clicks on the bar, and sets the preview button
     * selected so isPreviewing returns true.
     */
    public void startPreview(boolean resetProgress) {
        mSoundTimeProgressView.disableLongClick(true);
        mBtnPreview.setSelected(true);
        mBtnStartRecord.setEnabled(false);
        mBtnBgm.setEnabled(false);
        if (resetProgress) {
            setProgressTime(0);
        }
    }

    /**
     * Clears the selected flag on both preview and record and re-enables them along with the
     * effect toggle and BGM, so it also ends a recording state.
     */
    public void stopPreview() {
        mSoundTimeProgressView.disableLongClick(false);
        mBtnPreview.setEnabled(true);
        mBtnPreview.setSelected(false);
        mBtnStartRecord.setEnabled(true);
        mBtnStartRecord.setSelected(false);
        mBtnSoundEffectToggle.setEnabled(true);
        mBtnBgm.setEnabled(true);
        showRecordMenu();
    }

    /**
     * Both swipe restrictions are cleared whichever one startRecord applied.
     */
    public void stopRecord() {
        mBtnStartRecord.setSelected(false);
        mBtnPreview.setEnabled(true);
        mBtnBgm.setEnabled(true);
        mBtnDelete.setEnabled(true);
        mBtnComplete.setEnabled(true);
        mSoundTimeProgressView.disableLongClick(false);
        showRecordMenu();
        mPager.setOneSideSwipingOnly(false);
        mPager.setDisableSwipe(false);
    }

    /**
     * The call runs 100 ms later on the bar's message queue with page -1, so the play time is left
     * alone. The list reference is captured, so changes made before the call runs are seen.
     */
    public void setSoundEditView(final List<TimeEvent> eventList) {
        mSoundTimeProgressView.postDelayed(new Runnable() {

            @Override
            public void run() {
                setSoundEditView(-1, eventList);
            }
        }, 100);
    }

    public void setFirstPageNo(int no) {
        mSoundTimeProgressView.setFirstPageNo(no);
    }

    /**
     * A negative pageNo skips setPlayTime; a non-negative one is passed to it as the play time
     * before the event list is replaced.
     */
    public void setSoundEditView(int pageNo, List<TimeEvent> eventList) {
        if (pageNo >= 0) {
            mSoundTimeProgressView.setPlayTime(pageNo);
        }
        mSoundTimeProgressView.setTimeEventList(eventList);
    }

    /**
     * Used during recording so the bar both takes the new time and scrolls to its end.
     */
    public void setPlayTimeWhileRecording(int milisec) {
        mSoundTimeProgressView.setPlayTimeMiliSecAndScrollToTheEnd(milisec);
    }

    public void setPlayTime(int milisec) {
        mSoundTimeProgressView.setPlayTime(milisec);
    }

    /**
     * Only animates when the menu is shown, so hiding an already hidden menu does nothing.
     */
    public void hideRecordMenu() {
        if (mRecordMenu.isShown()) {
            SPAnimationUtil.transVisibility(View.GONE, mRecordMenu, 300);
        }
    }

    public interface WebViewLoadListener {

        void onFinishLoadUrl();
    }

    /**
     * The BGM button is selected whenever a BGM is chosen, and a null selection clears it.
     */
    public void onSelectBGM(SPBgmVO bgm) {
        mBtnBgm.setSelected((bgm != null));
    }

    /**
     * Public so callers can replace the default drawables installed by initTimeProgressBar.
     */
    public void setMarkerDrawables(Map<Integer, Integer> markerDrawables, Map<Integer, Integer> outlineDrawables) {
        mSoundTimeProgressView.setMarkerDrawables(markerDrawables);
        mSoundTimeProgressView.setOutlineMarkerDrawables(outlineDrawables);
    }

    public boolean isScrollAtEdge() {
        return mSoundTimeProgressView.isScrollAtEdge();
    }

    public void setRemoveEventLisener(SoundTrashView.RemoveEventLisener lisener) {
        mSoundTimeProgressView.setRemoveEventLisener(lisener);
    }

    /**
     * listSize is only stored here and in setListSize; the indicator reads it the next time a page
     * is set or selected.
     */
    public int getListSize() {
        return listSize;
    }

    /**
     * The delegate gets scroll values only while the screen is neither recording nor previewing,
     * and it may be null.
     */
    public void setDelegateScrollTimeProgressBarListener(
            SoundTimeProgressView.OnScrollTimeProgressBarListener delegateScrollTimeProgressBarListener) {
        this.delegateScrollTimeProgressBarListener = delegateScrollTimeProgressBarListener;
    }

    public void setListSize(int listSize) {
        this.listSize = listSize;
    }

    public void setSoundEditAttachModeListener(SoundAttachInfoProgressView.SoundEditAttachModeListener listener) {
        this.soundEditAttachModeListener = listener;
    }
}
