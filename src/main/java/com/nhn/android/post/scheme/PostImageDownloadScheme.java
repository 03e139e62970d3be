/*
 * Downloads an image named by a deep link into the device's public Pictures folder through the
 * system DownloadManager. The constructor keeps the imageUrl parameter. Dispatch calls
 * downloadImage, turns any failure, including a rejected file name, into a short error toast, and
 * returns true either way.
 */
package com.nhn.android.post.scheme;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.navercorp.android.smarteditorextends.gallerypicker.utils.GalleryPickerDataManagerUtils;
import com.nhn.android.post.BaseActivity;
import com.nhn.android.post.R;

import java.io.File;

public class PostImageDownloadScheme implements PostScheme {
	private static final long serialVersionUID = -5851415885676201523L;

	private String imageUrl;

	public PostImageDownloadScheme(Uri fullUri) {
		imageUrl = fullUri.getQueryParameter("imageUrl");
	}

	public static void downloadImage(Activity activity, String imageUrl) {
		DownloadManager downloadmanager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
		Uri uri = Uri.parse(imageUrl);

		DownloadManager.Request request = new DownloadManager.Request(uri);
		// Files go to a fixed subfolder of Pictures, named after the URL's file name as checked by
		// getDownloadFileName.
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, "NaverPost/" + getDownloadFileName(imageUrl));
		// The system notification stays visible while downloading and after completion.
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

		downloadmanager.enqueue(request);
	}

	/**
	 * Percent-decodes the URL's file name and throws if the result is empty, . or .., or contains
	 * a directory part. Example: ..%2Fx decodes to ../x, whose base name x differs, so it throws.
	 * The undecoded name is returned, and a null name skips the checks.
	 */
	private static String getDownloadFileName(String imageUrl) {
		String fileName = GalleryPickerDataManagerUtils.getFileNameFromUrl(imageUrl);
		if (fileName != null) {
			String decoded = Uri.decode(fileName);
			String baseName = new File(decoded).getName();
			if (!baseName.equals(decoded) || baseName.isEmpty() || ".".equals(baseName) || "..".equals(baseName)) {
				throw new IllegalArgumentException("Invalid file name");
			}
		}
		return fileName;
	}

	@Override
	public boolean dispatchActivity(BaseActivity activity, Intent serviceIntent) {
		try {
			downloadImage(activity, imageUrl);
		} catch (Throwable e) {
			Toast.makeText(activity, activity.getString(R.string.error_download_failed), Toast.LENGTH_SHORT).show();
		}

		return true;
	}
}
