/*
 * Runs a 3, 2, 1, "Go!" countdown, then dismisses itself and calls the finish listener. Before
 * counting it may show a coach layer once: the SHOW_PAGE_RECORD_COACH argument picks the
 * page-record variant or the headset variant, and each variant has its own preference flag that
 * the start button sets. Every tick is posted on the single countDownHandler, so cancelCountDown,
 * the back key and onDestroyView stop the whole sequence by clearing that handler.
 */
package com.nhn.android.soundplatform.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.nhn.android.soundplatform.R;
import com.nhn.android.soundplatform.preference.SPPreference;

public class SPCountDownDialog extends SPTransparentDialogFragment {

    /**
     * Number of numeric ticks; the digit shown is COUNT_TIME minus the tick index.
     */
    public static final int COUNT_TIME = 3;
    public static final int LAST_GO_DURATION_MILLI = 400;

    /**
     * Argument key. A true boolean selects pageRecordCountDown, while a missing key or no
     * arguments at all selects normalCountDown.
     */
    public static final String SHOW_PAGE_RECORD_COACH = "com.nhn.android.soundplatform.SHOW_PAGE_RECORD_COACH";

    private View btnClose;
    private View btnStart;
    private TextView tvCountNo;
    private View coachLayer;

    private View ivEarphoneIcon;
    private TextView tvCoachDescription;

    public interface OnFinishCountDownListener {
        void onFinishCountDown();
    }

    private OnFinishCountDownListener onFinishCountListener;
    private Handler countDownHandler;


    @Override
    public int getLayoutResId() {
        return R.layout.dialog_cound_down;
    }

    @Override
    public void initView() {

        // Created before any tick is posted; cancelCountDown and onDestroyView both use it, so
        // they rely on initView having run.
        countDownHandler = new Handler();
        coachLayer = findViewById(R.id.dialog_layer_ear_coach);
        tvCountNo = (TextView) findViewById(R.id.dialog_tv_count_number);
        btnStart = findViewById(R.id.dialog_btn_start_countdown);
        btnClose = findViewById(R.id.dialog_btn_count_cancel);

        ivEarphoneIcon = findViewById(R.id.dialog_iv_earphone);
        tvCoachDescription = (TextView) findViewById(R.id.dialog_tv_coach_description);

        // bottom padding of the status bar height
        coachLayer.setPadding(0, 0, 0, getStatusBarHeight());

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelCountDown();
            }
        });
        setDismissOnClickBackground(false);

        if (getArguments() != null && getArguments().getBoolean(SHOW_PAGE_RECORD_COACH)) {
            pageRecordCountDown();
        } else {
            normalCountDown();
        }

    }

    /**
     * On the first run the coach layer hides the count and the close button until start is tapped.
     * Once the headset flag is true, the count starts at once.
     */
    private void normalCountDown() {

        if (!getPreference().getRecordHeadsetCoachMark()) {
            coachLayer.setVisibility(View.VISIBLE);
            btnClose.setVisibility(View.GONE);
            tvCountNo.setVisibility(View.GONE);
            btnStart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    coachLayer.setVisibility(View.GONE);
                    btnClose.setVisibility(View.VISIBLE);
                    tvCountNo.setVisibility(View.VISIBLE);

                    // The flag is stored before counting, so a later cancel still keeps the coach
                    // from showing again.
                    getPreference().setRecordHeadsetCoachMark(true);

                    startCount();
                }
            });
        } else {
            startCount();
        }

    }

    /**
     * Same flow as normalCountDown with its own flag, except that the earphone icon is hidden and
     * the page-record text replaces the description.
     */
    private void pageRecordCountDown() {

        if (!getPreference().getRecordPageAgain()) {
            coachLayer.setVisibility(View.VISIBLE);
            btnClose.setVisibility(View.GONE);
            tvCountNo.setVisibility(View.GONE);

            ivEarphoneIcon.setVisibility(View.GONE);
            tvCoachDescription.setText(getString(R.string.dialog_page_record_coach));

            btnStart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    coachLayer.setVisibility(View.GONE);
                    btnClose.setVisibility(View.VISIBLE);
                    tvCountNo.setVisibility(View.VISIBLE);

                    getPreference().setRecordPageAgain(true);

                    startCount();
                }
            });

        } else {
            startCount();
        }

    }

    private void cancelCountDown() {
        // A null token removes every pending tick, the "Go!" step and the finish callback, so the
        // listener never fires after a cancel.
        countDownHandler.removeCallbacksAndMessages(null);
        dismiss();
    }

    /**
     * Trace with COUNT_TIME 3: i=0 shows 3 at 0 ms, i=1 shows 2 at 900 ms, and i=2 shows 1 at 1600
     * ms and schedules the last step.
     */
    private void startCount() {

        for (int i = 0; i < COUNT_TIME; i++) {
            int delay = i * 800;
            if (i == 1) {
                // the second count comes slightly later
                delay += 100;
            }
            final int finalIndex = i;
            countDownHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tvCountNo.setVisibility(View.VISIBLE);
                    String countNo = COUNT_TIME - finalIndex + "";
                    tvCountNo.setText(countNo);
                    // The fixed index 2 is the last tick only while COUNT_TIME is 3.
                    if (finalIndex == 2) {
                        doLastCount();
                    }
                }
            }, delay);

        }
    }

    /**
     * "Go!" appears 800 ms after the last digit, at 2400 ms, and the dialog closes 300 ms later,
     * at 2700 ms from the start.
     */
    private void doLastCount() {

        countDownHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tvCountNo.setVisibility(View.VISIBLE);
                tvCountNo.setText("Go!");

                countDownHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // If the host activity is finishing, neither dismiss nor the listener
                        // runs.
                        if (getActivity().isFinishing()) {
                            return;
                        }
                        // Dismiss comes first, so the listener runs with the dialog already
                        // closing.
                        dismiss();

                        if (onFinishCountListener != null) {
                            onFinishCountListener.onFinishCountDown();
                        }
                    }
                }, 300L);
            }
        }, 800L);

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The back key goes through cancelCountDown, so pending ticks are cleared instead of being
        // left to run.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                cancelCountDown();
            }
        };
    }

    @Override
    public void onDestroyView() {
        // Pending ticks, "Go!" and the finish callback go with the view, so none runs once the
        // fragment has left its activity (a screen turn, or the activity closing).
        countDownHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    public int getStatusBarHeight() {
        int statusBarHeight = 0;
        // Looks up the platform's status bar dimension by name; getIdentifier returns 0 when it is
        // absent, which leaves the height at 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    private SPPreference getPreference() {
        return SPPreference.getInstance(getActivity());
    }

    /**
     * Called only after a full countdown; cancelling with the close button or the back key never
     * calls it.
     */
    public void setOnFinishCountListener(OnFinishCountDownListener onFinishCountListener) {
        this.onFinishCountListener = onFinishCountListener;
    }
}
