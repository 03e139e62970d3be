/*
 * A time picker dialog that snaps the minute to multiples of minuteInterval as the user scrolls,
 * rounding in the direction of the step and carrying over into the hour. The ignoreEvent flag
 * keeps the dialog's own picker updates from being rounded again.
 */
package com.nhn.android.post.setting;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TimePicker;

import com.nhn.android.post.R;

public class TimePickerDialogCustomInterval extends TimePickerDialog {

	private int minuteInterval;
	private boolean ignoreEvent = false;

	/**
	 * minuteInterval must be positive, because onTimeChanged divides by it.
	 */
	public TimePickerDialogCustomInterval(Context context, OnTimeSetListener callBack, int hourOfDay, int minute, boolean is24HourView, int minuteInterval) {

		super(context, callBack, hourOfDay, minute, is24HourView);

		this.minuteInterval = minuteInterval;

		// Cancel raises ignoreEvent, so the next onTimeChanged call, if any, skips rounding and
		// clears the flag, and then the dialog is dismissed.
		this.setButton(BUTTON_NEGATIVE, context.getText(R.string.cancel), new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				ignoreEvent = true;
				TimePickerDialogCustomInterval.this.dismiss();

			}
		});

		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {

			}
		});

	}

	@Override
	public void onTimeChanged(TimePicker timePicker, int hourOfDay, int minute) {

		super.onTimeChanged(timePicker, hourOfDay, minute);

		if (ignoreEvent) {
			ignoreEvent = false;
			return;
		}

		// 시간 간격 계산
		if (minute % minuteInterval != 0) {

			// Rounds down, then adds a full interval when the minute is exactly one past that
			// mark, treating it as an upward step. With an interval of 15, 31 becomes 45 and 44
			// becomes 30, while 46 becomes 60, which wraps to 0 and adds an hour, taking hour 23
			// to 0.
			int roundedMinute = minute - minute % minuteInterval;
			roundedMinute += minute == roundedMinute + 1 ? minuteInterval : 0;

			// 분이 60이 되면 1 시간 증가
			if (roundedMinute == 60) {
				roundedMinute = 0;
				if (++hourOfDay == 24) {
					hourOfDay = 0;
				}
			}

			// setCurrentMinute and setCurrentHour call back into onTimeChanged, so the flag is
			// raised around them to keep those calls from rounding again.
			ignoreEvent = true;
			timePicker.setCurrentMinute(roundedMinute);
			timePicker.setCurrentHour(hourOfDay);
			ignoreEvent = false;

		}

	}


}
