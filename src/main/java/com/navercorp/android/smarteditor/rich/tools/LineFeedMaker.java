package com.navercorp.android.smarteditor.rich.tools;

import android.text.SpannableStringBuilder;

/**
 * Holds a reserved line feed and appends it on the next findLineFeed call.
 */
public class LineFeedMaker {

	private boolean reserved;

	/**
	 * Appends at most one newline per reservation. Several reservations before this call still add
	 * just one.
	 */
	public void findLineFeed(SpannableStringBuilder output) {
		if (reserved == false)	{
			return;
		}
		output.append("\n");
		reserved = false;
	}
	public void clearReservation() {
		reserved = false;
	}
	public boolean isReserved() {
		return reserved;
	}
	public void reservation() {
		reserved = true;
	}
}
