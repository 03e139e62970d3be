package com.navercorp.android.smarteditor.volley;

import com.android.volley.VolleyError;

/**
 * An editor API failure; the message, when there is one, is the server's text for the user.
 */
public class SEApiError extends VolleyError {
	public SEApiError(String message) {
		super(message);
	}

	public SEApiError(String message, Throwable cause) {
		super(message, cause);
	}

	public boolean hasMessage() {
		return getMessage() != null && getMessage().length() > 0;
	}
}
