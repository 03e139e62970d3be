/*
 * Handles the INSTALL_REFERRER broadcast registered by SplashActivity. It saves a non-empty
 * referrer string to the general preference, then runs the app initializer with the receiving
 * context.
 */
package com.nhn.android.post;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.nhn.android.post.comm.AppInitializer;
import com.nhn.android.post.comm.preference.PreferenceManager;

public class TrackingReceiver extends BroadcastReceiver {
    private static final String KEY_REFERRER = "referrer";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        if ("com.android.vending.INSTALL_REFERRER".equals(action)) {
            String referrer;
            Bundle bundle = intent.getExtras();
            // Bundle.EMPTY is compared by reference. A different empty bundle gets past this check
            // and then fails the key check below.
            if (bundle == null || bundle == Bundle.EMPTY) {
                return;
            }

            if (bundle.containsKey(KEY_REFERRER)) {
                referrer = bundle.getString(KEY_REFERRER);
                // A null or empty referrer stores nothing and skips initialization.
                if (!TextUtils.isEmpty(referrer)) {
                    PreferenceManager.getInstance().getGeneralPreference().setInstallReferrer(referrer);
                    AppInitializer.callAppInitialize(context);
                }
            }
        }
    }
}
