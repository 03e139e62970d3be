/*
 * Finds the app's launcher activity through the package manager and sends the badge broadcast,
 * naming its package and class along with the count.
 */
package com.nhn.android.post.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Shows the count of new notifications on the launcher icon, through the launcher's badge
 * broadcast.
 */
public class LauncherIconBadge {

	public static void updateIconBadgeCount(Context context, int count) {
		Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Without a launcher activity there is no icon to badge, so nothing is sent.
		if (launchIntent == null || launchIntent.getComponent() == null) {
			return;
		}
		ComponentName component = launchIntent.getComponent();
		Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		intent.putExtra("badge_count", count);
		intent.putExtra("badge_count_package_name", component.getPackageName());
		intent.putExtra("badge_count_class_name", component.getClassName());
		context.sendBroadcast(intent);
	}
}
