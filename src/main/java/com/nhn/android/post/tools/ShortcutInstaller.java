/*
 * Builds a pinned launcher shortcut from the package's own launch intent, labelled with the given
 * name or the app name, and hands it to ShortcutManagerCompat to request the pin.
 */
package com.nhn.android.post.tools;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.nhn.android.post.R;

/**
 * Asks the launcher to pin a home-screen shortcut that starts the app the way its icon does.
 */
public class ShortcutInstaller {

	public static void installShortcut(Activity activity, String name) {
		// An empty or null name falls back to the app_name string.
		String label = TextUtils.isEmpty(name) ? activity.getString(R.string.app_name) : name;
		Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
		// A package with no launcher activity has nothing to start, so no shortcut is requested.
		if (launchIntent == null) {
			return;
		}
		launchIntent.setAction(Intent.ACTION_MAIN);
		ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(activity, "post_shortcut")
				.setShortLabel(label)
				.setIcon(IconCompat.createWithResource(activity, R.drawable.ic_launcher))
				.setIntent(launchIntent)
				.build();
		// With a null callback, no result intent is sent back when the user accepts the pin.
		ShortcutManagerCompat.requestPinShortcut(activity, shortcut, null);
	}
}
