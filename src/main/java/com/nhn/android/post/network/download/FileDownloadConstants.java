/*
 * Central settings for the download code: HTTP timeouts, the Range header name, storage paths
 * under the app's external files directory, and the result enums. The paths are built once when
 * Stream is loaded. The editor paths are format templates that the getters fill with a post id
 * and, for clip paths, also a clip id.
 */
package com.nhn.android.post.network.download;

import com.nhn.android.post.comm.ContextHolder;
import com.nhn.android.post.imageviewer.util.DataManagerUtils;

public class FileDownloadConstants {

	public static class Connection {
		/**
		 * Socket read timeout in milliseconds (60000 ms = 60 s). FileDownloadOption uses it as the
		 * default for socketTimeout.
		 */
		public static final Integer DOWNLOAD_TIME_OUT_SOCKET = 60000;
		/**
		 * Connection timeout in milliseconds (15 s). It is the default for
		 * FileDownloadOption.connectionTimeout.
		 */
		public static final Integer DOWNLOAD_TIME_OUT_CONNECTION = 15000;
	}

	public static class Http {
		/**
		 * FileDownloadTask sends this header to resume a partial file from its current length.
		 */
		public static final String HEADER_RANGE = "Range";
	}

	public static class Stream {
		/**
		 * Resolved once, when Stream is first used, so every path below shares that one directory.
		 */
		public static final String EXTERNAL_FILES_DIR = DataManagerUtils.getExternalFilesDir(ContextHolder.get())
				.getAbsolutePath();

		/**
		 * Chunk size for the read loop in FileDownloadTask.
		 */
		public static final int DEFAULT_FILE_READ_BUFFER_SIZE = 16 * 1024; // 16KB

		/**
		 * FileDownloadOption falls back to this directory when no save path is set.
		 */
		public static final String TEMP_DIR_PATH = EXTERNAL_FILES_DIR + "/" + "temp" + "/";
		public static final String SOUND_PLATFORM_TEMP_PATH = TEMP_DIR_PATH + "record" + "/";
		public static final String SOUND_PLATFORM_NOTI_THUMBNAIL_PATH = TEMP_DIR_PATH + "noti" + "/";
		public static final String COMMENT_IMAGE_TEMP_PATH = TEMP_DIR_PATH + "comment" + "/";

		public static final String DOWNLOAD_OGTAG_PATH = EXTERNAL_FILES_DIR + "/" + "ogtag" + "/";
		public static final String DOWNLOAD_BADGE_PATH = EXTERNAL_FILES_DIR + "/" + "badge" + "/";

		public static final String EDITOR_POST_TEMP_PATH = EXTERNAL_FILES_DIR + "/" + "editor" + "/";

		/**
		 * The %d is the post id. getTempClipPath fills it, and the clip paths below build on this
		 * template.
		 */
		private static final String EDITOR_POST_TEMP_POST_PATH = EXTERNAL_FILES_DIR + "/" + "editor" + "/%d" + "/";

		private static final String EDITOR_CLIP_THUMBNAIL_PATH = EDITOR_POST_TEMP_POST_PATH + "clipthumbnail" + "/";
		private static final String EDITOR_CLIP_COVER_IMAGE_PATH = EDITOR_POST_TEMP_POST_PATH + "cover" + "/";
		/**
		 * This template has two placeholders, first the post id and then the clip id.
		 * getClipResizedImagePath(7, 3) gives EXTERNAL_FILES_DIR + "/editor/7/3/resizedimage/".
		 */
		private static final String EDITOR_CLIP_RESIZED_IMAGE_PATH = EDITOR_POST_TEMP_POST_PATH + "%d" + "/" + "resizedimage" + "/";
		private static final String EDITOR_CLIP_DOWNLOAD_IMAGE_PATH = EDITOR_POST_TEMP_POST_PATH + "%d" + "/" + "downloadimage" + "/";

		public static final String getClipThumbPath(long postId) {
			return String.format(EDITOR_CLIP_THUMBNAIL_PATH, postId);
		}

		public static final String getCoverImagePath(long postId) {
			return String.format(EDITOR_CLIP_COVER_IMAGE_PATH, postId);
		}

		public static final String getClipResizedImagePath(long postId, long clipId) {
			return String.format(EDITOR_CLIP_RESIZED_IMAGE_PATH, postId, clipId);
		}

		public static final String getClipDownloadImagePath(long postId, long clipId) {
			return String.format(EDITOR_CLIP_DOWNLOAD_IMAGE_PATH, postId, clipId);
		}
		
		public static final String getTempClipPath(long postId) {
			return String.format(EDITOR_POST_TEMP_POST_PATH, postId);
		}		
	}

	/**
	 * Outcome of one download run, stored in FileDownloadResult and sent to listeners.
	 */
	public static enum Result {
		SUCCESS, FAIL, CANCELED, FILE_ALREADY_EXIST, FAIL_NETWORK_UNAVAILABLE
	}

	/**
	 * Outcome codes for starting a download, kept apart from the per-run Result.
	 */
	public static enum FileDownloadExecuteResult {
		SUCCESS, FAIL_QUEUE_SIZE_LIMIT, FAIL_DOWNLOAD_KEY_DUPLICATED,
		// 기기의 free 용량이 부족한 경우 실패 처리
		FAIL_NOT_ENOUGH_DEVICE_FREE_SPACE
		;

	}
	
}
