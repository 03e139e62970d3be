package com.nhn.android.post;

import androidx.work.Configuration;
import androidx.work.WorkManager;

/**
 * The application Robolectric starts (robolectric.properties). On a device the WorkManager library's
 * provider (AndroidManifest.xml) starts WorkManager before BaseApplication.onCreate schedules the notice
 * worker; Robolectric starts no provider first, so this does what the provider does, once per test JVM.
 */
public class TestBaseApplication extends BaseApplication {
    @Override
    public void onCreate() {
        try {
            WorkManager.getInstance();
        } catch (IllegalStateException notStarted) {
            WorkManager.initialize(this, new Configuration.Builder().build());
        }
        super.onCreate();
    }
}
