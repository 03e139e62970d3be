/*
 * Opens the screen for a tapped push message in one of two ways. One path restarts through the
 * splash screen with the push extras attached. The other path opens a screen directly: the viewer
 * when the landing page ID calls for it, otherwise a modal SubActivity. That SubActivity loads a
 * URL built by PostPushLandingUrlGenerator.
 */
package com.nhn.android.post.push;

import android.content.Intent;
import android.os.Bundle;

import com.nhn.android.post.BaseActivity;
import com.nhn.android.post.SplashActivity;
import com.nhn.android.post.push.constants.PostPushConstants;
import com.nhn.android.post.sub.SubActivity;
import com.nhn.android.post.sub.SubTypeSelector;
import com.nhn.android.post.viewer.MugViewerActivity;
import com.nhn.android.post.viewer.MugViewerBundle;
import com.nhn.android.post.viewer.MugViewerViewType;

public class PostPushLandingProcessor {

	public static void messageLandViaSplash(BaseActivity activity, Bundle bundle) {

		Intent intent = new Intent(activity, SplashActivity.class);
		// Starts the splash screen in a new task, clearing any activities above it if it is
		// already in the task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Marks the launch as coming from a push so the splash can tell it apart from a normal
		// start.
		intent.putExtra("com.nhn.android.post.push.appStartByPush", true);
		if (bundle != null) {
			intent.putExtras(bundle);
		}

		activity.startActivity(intent);
	}

	public static void landMessageToActivityDirectly(BaseActivity activity, Intent intent) {

		Bundle bundle = intent.getExtras();
		// The "lid" extra selects the target; the viewer is opened from the "vol" and "aut"
		// numbers with the whole bundle passed along.
		if (PostPushConstants.LandingPageId.isOpenViewer(bundle.getInt("lid"))) {
			MugViewerActivity.open(
					activity,
					new MugViewerBundle(String.valueOf(bundle.getLong("vol")), String
							.valueOf(bundle.getLong("aut")), MugViewerViewType.getDefaultType(), bundle));
		} else {
			intent.setClass(activity, SubActivity.class);
			intent.putExtra("com.nhn.android.post.IsModalView", true);
			String path = PostPushLandingUrlGenerator.getLandingUrlBy(bundle);
			String url = "" + path;
			// The sub-screen type is derived from the generated path and the full URL is handed
			// over separately.
			intent.putExtra("com.nhn.android.post.subtype", SubTypeSelector.getSubTypeBy(path).getType());
			intent.putExtra("com.nhn.android.post.url", url);
			activity.startActivity(intent);
		}
	}
}
