package com.nhn.android.videosdklib.util;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.StatFs;

import com.nhn.android.videosdklib.EncodeParam;
import com.nhn.android.videosdklib.VideoSDK;

import java.io.File;

/** File, space and network checks of the SDK's jobs. */
public class Utils {
	private Utils() {
	}

	public static boolean isAnyNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) VideoSDK.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** Creates the folder the file at path goes into. */
	public static void checkParentFolder(String path) {
		File parent = new File(path).getAbsoluteFile().getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
	}

	/** Free bytes on the storage that holds path (its nearest existing folder). */
	public static long getAvailableSpace(String path) {
		File dir = new File(path).getAbsoluteFile();
		while (dir != null && !dir.exists()) {
			dir = dir.getParentFile();
		}
		if (dir == null) {
			return 0;
		}
		StatFs stat = new StatFs(dir.getPath());
		return stat.getAvailableBytes();
	}

	/** Bytes the encoded video will take: its bit rates over the kept duration of src. */
	public static long estimateVideoSize(String src, EncodeParam param) {
		long durationMs = 0;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(src);
			String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			if (duration != null) {
				durationMs = Long.parseLong(duration);
			}
		} catch (RuntimeException e) {
			return new File(src).length();
		} finally {
			try {
				retriever.release();
			} catch (Exception ignored) {
			}
		}
		if (param.endTime > param.startTime) {
			durationMs = Math.min(durationMs, param.endTime - param.startTime);
		}
		long bitsPerSecond = (long) param.videoBitrate + (param.mute ? 0 : param.audioBitrate);
		return bitsPerSecond * durationMs / 8000L;
	}
}
