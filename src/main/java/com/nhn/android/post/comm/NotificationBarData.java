/*
 * A plain holder of the three texts of a status bar notification, set through the constructor or
 * the setters; the no-argument constructor leaves all three null.
 */
package com.nhn.android.post.comm;

/**
 * The ticker, title and message of a status bar notification.
 */
public class NotificationBarData {
	private String tickerText;
	private String notificationTitle;
	private String notificationMessage;

	public NotificationBarData() {
	}

	/**
	 * Arguments come in ticker, title, message order; all three are strings, so a swap is not
	 * caught at compile time.
	 */
	public NotificationBarData(String tickerText, String notificationTitle, String notificationMessage) {
		this.tickerText = tickerText;
		this.notificationTitle = notificationTitle;
		this.notificationMessage = notificationMessage;
	}

	public String getTickerText() {
		return tickerText;
	}

	public void setTickerText(String tickerText) {
		this.tickerText = tickerText;
	}

	public String getNotificationTitle() {
		return notificationTitle;
	}

	public void setNotificationTitle(String notificationTitle) {
		this.notificationTitle = notificationTitle;
	}

	public String getNotificationMessage() {
		return notificationMessage;
	}

	public void setNotificationMessage(String notificationMessage) {
		this.notificationMessage = notificationMessage;
	}
}
