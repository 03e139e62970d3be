package com.nhn.android.post.tools;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Does no work: it only runs while the viewer sits in the background playing sound, so the
 * process keeps a started service and is less likely to be killed.
 */
public class DummyService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
