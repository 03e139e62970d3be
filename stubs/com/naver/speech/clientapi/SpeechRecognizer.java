// Stand-in for the speech recognition SDK's client (outside SDK, not served by a registry): there is no recognition server here, so a session reports the network error after it starts.
package com.naver.speech.clientapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SpeechRecognizer {
	/** The code the SDK gives when the recognition server cannot be reached. */
	public static final int ERROR_NETWORK = 10;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private SpeechRecognitionListener listener;
	private boolean initialized;
	private boolean running;

	public SpeechRecognizer(Context context, String clientId) {
	}

	public void setRecognitionListener(SpeechRecognitionListener listener) {
		this.listener = listener;
	}

	public void initialize() {
		initialized = true;
	}

	public void release() {
		stop();
		initialized = false;
	}

	public boolean isRunning() {
		return running;
	}

	/**
	 * Starts a session: the client reports it is ready, then that the server cannot be reached.
	 */
	public boolean recognize() {
		if (!initialized || running || listener == null) {
			return false;
		}
		running = true;
		listener.onReady();
		handler.post(() -> {
			if (running) {
				listener.onError(ERROR_NETWORK);
				stop();
			}
		});
		return true;
	}

	public void stop() {
		if (!running) {
			return;
		}
		running = false;
		if (listener != null) {
			listener.onInactive();
		}
	}
}
