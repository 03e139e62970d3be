/*
 * Fetches the notice list once per call and counts the notices NaverNoticeUtil.isNewNotice accepts
 * against the visit time stored when the call began. On success the count is posted to the handler
 * on the main thread. Any exception leaves the count reached so far, 0 if parsing failed. On a
 * failed request the handler is not called, and the manager's checkNewNoticeCountFinished runs on
 * the main thread instead.
 */
package com.nhn.android.navernotice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.util.List;

/**
 * Fetches the notice list and counts the notices that started after the last visit of the notice archive.
 */
public class NewNoticeCountHandler {
	private HttpSender httpSender;

	public NewNoticeCountHandler() {
	}

	public void checkNewNoticeCount(final NaverNoticeManager.NewNoticeCountRequestHandler handler, final Context context) {
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		// The application context is captured for the background callback in place of the caller's
		// context, falling back to it when there is none.
		final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		// Read before the request, so every notice is compared with the same stored time.
		final long lastSeenTime = NaverNoticeUtil.getNewNoticeCountUpdateTime(appContext);
		httpSender = new HttpSender(new HttpSender.Listener() {
			@Override
			public void onSuccess(String url, InputStream is) {
				int count = 0;
				try {
					List<NaverNoticeData> list = NoticeListReader.read(is);
					for (NaverNoticeData data : list) {
						if (NaverNoticeUtil.isNewNotice(appContext, data, lastSeenTime)) {
							count++;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				final int newCount = count;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						handler.onNewNoticeCount(newCount);
					}
				});
				release();
			}

			@Override
			public void onFailure(String url) {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						NaverNoticeManager.getInstance().checkNewNoticeCountFinished();
					}
				});
				release();
			}
		}, "NewNoticeCountThread");
		// Each call replaces httpSender; release quits whichever sender the field holds at that
		// moment.
		httpSender.requestSendByGetMethod(NaverNoticeManager.getInstance().getNaverNoticeUrl());
	}

	private void release() {
		if (httpSender != null) {
			httpSender.quit();
			httpSender = null;
		}
	}
}
