/*
 * Lets the user pick the start and end of the push etiquette window. Each resume reloads both
 * times from the launching intent's extras and redraws their labels. Tapping either row opens a
 * time picker whose result updates the matching fields and label. Saving converts both times to
 * milliseconds since midnight and sends them through PostPushBO with etiquette switched on. On
 * success the activity returns the four values to the caller as its result and finishes.
 */
package com.nhn.android.post.setting;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.nhn.android.post.BaseActivity;
import com.nhn.android.post.R;
import com.nhn.android.post.comm.PostApiErrorResult;
import com.nhn.android.post.constants.DialogIds;
import com.nhn.android.post.network.http.HttpFailure;
import com.nhn.android.post.network.http.HttpResult;
import com.nhn.android.post.network.utils.NetworkUtil;
import com.nhn.android.post.push.PostPushApiCallback;
import com.nhn.android.post.push.PostPushApiErrorResult;
import com.nhn.android.post.push.PostPushBO;
import com.nhn.android.post.push.PostPushLifeCycleManager;
import com.nhn.android.post.tools.DialogCreator;

/**
 * 에티켓(방해금지) 시간 설정할 수 있는 액티비티
 */
public class EtiquetteTimeSettingActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout settingEtiquetteStartTimeLayout;
    private RelativeLayout settingEtiquetteEndTimeLayout;

    private TextView startTimeTextView;
    private TextView endTimeTextView;

    /**
     * The start and end fields hold hour of day (0–23) and minute; they are read from the intent,
     * changed by the picker and sent on save.
     */
    private int etiquetteStartHour; // 초기값 0
    private int etiquetteStartMinute; // 초기값 0

    private int etiquetteEndHour;   // 초기값 0
    private int etiquetteEndMinute; // 초기값 0

    /**
     * Passed to TimePickerDialogCustomInterval as its interval argument.
     */
    private static final int TIME_PICKER_INTERVAL = 1;

    /**
     * One instance serves both the save request and the push re-initialisation retry.
     */
    private PostPushBO postPushBO = new PostPushBO();                   // 푸시 비지니스로직

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the fields and labels go back to the intent's values each time
        // the screen returns.
        getCurrentEtiquetteTimes();
        setStartEndTimeText();
    }

    /**
     * Finds the text views, so it must run before onResume draws the texts; onCreate running first
     * guarantees that order.
     */
    public void initViews() {
        setContentView(R.layout.activity_etiquette_time_setting);
        settingEtiquetteStartTimeLayout = (RelativeLayout) findViewById(R.id.layout_setting_etiquette_start_time);
        settingEtiquetteEndTimeLayout = (RelativeLayout) findViewById(R.id.layout_setting_etiquette_end_time);
        startTimeTextView = (TextView) findViewById(R.id.textview_etiquette_start_time);
        endTimeTextView = (TextView) findViewById(R.id.textview_etiquette_end_time);
        settingEtiquetteStartTimeLayout.setOnClickListener(this);
        settingEtiquetteEndTimeLayout.setOnClickListener(this);
    }

    private void getCurrentEtiquetteTimes() {
        etiquetteStartHour = getIntent().getIntExtra("com.nhn.android.post.pushEtiquetteStartHour", 0);
        etiquetteStartMinute = getIntent().getIntExtra("com.nhn.android.post.pushEtiquetteStartMinute", 0);
        etiquetteEndHour = getIntent().getIntExtra("com.nhn.android.post.pushEtiquetteEndHour", 0);
        etiquetteEndMinute = getIntent().getIntExtra("com.nhn.android.post.pushEtiquetteEndMinute", 0);
    }

    // 설정한 시간을 저장하고 종료
    public void onSaveAndFinish(View v) {
        // When offline, the save is dropped with no request and no message.
        if (!NetworkUtil.isOnline()) {
            return;
        }

        showLoading();

        // For 07:30 this gives (7 × 3600 + 30 × 60) × 1000 = 27,000,000.
        int startEtiquetteMillis = getEtiquetteTimeForMillis(etiquetteStartHour, etiquetteStartMinute);
        int endEtiquetteMillis = getEtiquetteTimeForMillis(etiquetteEndHour, etiquetteEndMinute);
        // The first argument switches etiquette on together with the new window.
        postPushBO.setEtiquetteOnOff(
                true,
                startEtiquetteMillis,
                endEtiquetteMillis,
                new PostPushApiCallback<HttpResult>(this) {

                    @Override
                    public void onSucceedBeforeProcess() {
                        super.onSucceedBeforeProcess();
                        hideLoading();
                    }

                    @Override
                    public void onSucceedErrorStatus(PostApiErrorResult errorResult) {
                        showNetworkErrorDialog();
                    }

                    @Override
                    public void onSucceedProcess(HttpResult result) {
                        // Returns the values under the same extra keys that
                        // getCurrentEtiquetteTimes reads, so the caller can pass them straight
                        // back on the next launch.
                        Intent settingData = new Intent();
                        settingData.putExtra("com.nhn.android.post.pushEtiquetteStartHour", etiquetteStartHour);
                        settingData.putExtra("com.nhn.android.post.pushEtiquetteStartMinute", etiquetteStartMinute);
                        settingData.putExtra("com.nhn.android.post.pushEtiquetteEndHour", etiquetteEndHour);
                        settingData.putExtra("com.nhn.android.post.pushEtiquetteEndMinute", etiquetteEndMinute);
                        setResult(RESULT_OK, settingData);
                        finish();
                    }

                    @Override
                    public void onFailedProcess(HttpFailure httpFailure) {
                        // On failure the loading indicator is hidden and the network error dialog
                        // is shown; the screen stays open so the user can save again.
                        hideLoading();
                        showNetworkErrorDialog();
                    }

                    @Override
                    public void isNeedRetryFirstInitialize(PostPushApiErrorResult postPushApiErrorResult) {
                        // Re-registers push with the current registration id when the callback
                        // reports that first initialization must be retried; the save itself is
                        // not resent here.
                        postPushBO.firstPushInitialize(PostPushLifeCycleManager.getInstance().getRegistrationId());
                    }
                });
    }

    /**
     * 시작시간 끝 시간 텍스트 초기화
     * */
    private void setStartEndTimeText() {
        setStartTimeText();
        setEndTimeText();
    }

    @Override
    protected Dialog onCreateDialog(final int dialogID, Bundle args) {
        // Returns null for any id other than ETIQUETTE_TIMEPICKER.
        Dialog dialog = null;
        switch (dialogID) {
        case DialogIds.ETIQUETTE_TIMEPICKER:
            // The flag set in onClick decides which bound the picker edits and which hour and
            // minute it opens at.
            boolean isStartTimeSet = args.getBoolean("com.nhn.android.post.isStartTimeSetDialog");

            Integer[] startTime = {
                    etiquetteStartHour, etiquetteStartMinute
            };
            Integer[] endTime = {
                    etiquetteEndHour, etiquetteEndMinute
            };
            // A fresh listener is made for each dialog, so its fire-once flag starts cleared.
            dialog = new TimePickerDialogCustomInterval(this,
                    getNewTimeSetListener(isStartTimeSet),
                    isStartTimeSet ? startTime[0] : endTime[0],
                    isStartTimeSet ? startTime[1] : endTime[1],
                    false,
                    TIME_PICKER_INTERVAL);

            // Neither a back press nor a tap outside dismisses the picker.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            DialogCreator.addDismissListenerForDialogRemove(dialog, dialogID, this);
            break;
        }

        return dialog;
    }

    /**
     * onTimeSet이 한 번만 처리되도록 하는 리스너를 만든다.
     */
    public TimePickerDialog.OnTimeSetListener getNewTimeSetListener(final boolean isStartTimeSetDialog) {
        return new TimePickerDialog.OnTimeSetListener() {
            // Per-listener flag: the first onTimeSet call updates the fields and label, and any
            // later call on the same listener is ignored.
            boolean isFiredOnTimeSet = false;

            @Override
            public void onTimeSet(TimePicker view, int newHour, int newMinute) {
                if (isFiredOnTimeSet) {
                    return;
                }
                isFiredOnTimeSet = true;

                if (isStartTimeSetDialog) {
                    etiquetteStartHour = newHour;
                    etiquetteStartMinute = newMinute;
                    setStartTimeText();
                } else {
                    etiquetteEndHour = newHour;
                    etiquetteEndMinute = newMinute;
                    setEndTimeText();
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        // Both rows open the same dialog id; only the isStartTimeSetDialog flag in the arguments
        // differs.
        switch (v.getId()) {
        case R.id.layout_setting_etiquette_start_time:
            Bundle args = new Bundle();
            args.putBoolean("com.nhn.android.post.isStartTimeSetDialog", true);
            showValidDialog(DialogIds.ETIQUETTE_TIMEPICKER, args);
            break;

        case R.id.layout_setting_etiquette_end_time:
            Bundle endSettingsArgs = new Bundle();
            endSettingsArgs.putBoolean("com.nhn.android.post.isStartTimeSetDialog", false);
            showValidDialog(DialogIds.ETIQUETTE_TIMEPICKER, endSettingsArgs);
            break;
        }
    }

    public void setEndTimeText() {
        endTimeTextView.setText(EtiquetteSettingHelper.getHourMinuteText(etiquetteEndHour, etiquetteEndMinute));
    }

    public void setStartTimeText() {
        startTimeTextView.setText(EtiquetteSettingHelper.getHourMinuteText(etiquetteStartHour, etiquetteStartMinute));
    }

    /**
     * Only moves focus to the tapped view.
     */
    public void onClickSettingEtiquetteStartTime(View view) {
        view.requestFocus();
    }

    public void onClickSettingEtiquetteEndTime(View view) {
        view.requestFocus();
    }

    /**
     * Inverse of the helper's hour and minute split; 23:59, the largest input, gives 86,340,000,
     * well within int range.
     */
    public int getEtiquetteTimeForMillis(int hourOfDay, int minute) {
        int hourBySeconds = hourOfDay * 3600;
        int minuteBySeconds = minute * 60;

        int totalTimeBySeconds = hourBySeconds + minuteBySeconds;
        return (totalTimeBySeconds * 1000);
    }

}
