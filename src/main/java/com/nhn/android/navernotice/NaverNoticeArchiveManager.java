/*
 * Runs the notice archive fetch. One shared instance starts an HttpSender GET of the notice URL
 * and parses the response on the sender's callback. The result is posted to the main thread for
 * the registered handler. errorType 0 means success, 2 a parse failure or null list, 1 a failed
 * request. The handler is read when the post runs, so setting or clearing it before then takes
 * effect.
 */
package com.nhn.android.navernotice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.util.List;

/**
 * Fetches the whole notice list for the notice archive screen.
 */
public class NaverNoticeArchiveManager {
	/** errorType: 1 network error, 2 error response from the server. */
	public interface CompletedNaverNoticeArchive {
		void onCompletedNaverNotice(Long errorType, List<NaverNoticeData> list);
	}

	private static NaverNoticeArchiveManager instance;
	private CompletedNaverNoticeArchive completedHandler;
	private HttpSender httpSender;

	public static synchronized NaverNoticeArchiveManager getInstance() {
		if (instance == null) {
			instance = new NaverNoticeArchiveManager();
		}
		return instance;
	}

	public void setCompletedNaverNoticeHandler(CompletedNaverNoticeArchive handler) {
		completedHandler = handler;
	}

	public void requestNaverNotice(Context context) {
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		// A one-slot array lets the listener refer to the sender that is created together with it.
		final HttpSender[] sender = new HttpSender[1];
		sender[0] = new HttpSender(new HttpSender.Listener() {
			@Override
			public void onSuccess(String url, InputStream is) {
				List<NaverNoticeData> list = null;
				try {
					list = NoticeListReader.read(is);
				} catch (Exception e) {
					e.printStackTrace();
				}
				complete(mainHandler, list == null ? 2L : 0L, list);
				releaseSender(sender[0]);
			}

			@Override
			public void onFailure(String url) {
				complete(mainHandler, 1L, null);
				releaseSender(sender[0]);
			}
		}, "NaverNoticeArchiveThread");
		// httpSender tracks the latest request. releaseSender clears it only while it still points
		// at the sender that finished, so an older request ending keeps a newer one's reference.
		synchronized (this) {
			httpSender = sender[0];
		}
		sender[0].requestSendByGetMethod(NaverNoticeManager.getInstance().getNaverNoticeUrl());
	}

	private synchronized void releaseSender(HttpSender sender) {
		if (httpSender == sender) {
			httpSender = null;
		}
		// The finished sender is always quit, whether or not it was still the tracked one.
		sender.quit();
	}

	private void complete(Handler mainHandler, final long errorType, final List<NaverNoticeData> list) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (completedHandler != null) {
					completedHandler.onCompletedNaverNotice(errorType, list);
				}
			}
		});
	}
}
