package com.nhn.android.post.media.gallerypicker.imageeditor.module.collage;

import android.graphics.Rect;

import com.nhn.android.post.imageviewer.util.DataManagerUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Static helpers for the capture file name and the save directory.
 */
public class CameraHelper {

	/**
	 * 비디오와 사진에 대한 파일명을 생성한다.
	 * 비디오는 V(타임 포멧).3gp, 사진은 P(타임 포멧).jpg
	 * 
	 * @param isVideo
	 *            true 면 비디오, false 면 이미지 파일명을 생성한다.
	 * @param isExternal
	 *            저장 경로 선택에 전달된다.
	 * 
	 * @return 파일명을 리턴한다.
	 */
	public static String getGenerateFileName(boolean isVideo, boolean isExternal) {

		Date date = new Date();
		String fileExtension = "jpg";
		String fileNamePrefix = "P";
		 // The name has one-second resolution, so two calls in the same second produce the same
		 // path.
		 SimpleDateFormat  format  =  new  SimpleDateFormat (
		     "yyMMdd_HHmmss", Locale.KOREA);

		String path = getDefaultSavePath(isExternal);
		
		// The directory is created before the path is returned.
		ExternalStorageUtil.makeDriectorys(path);

		if (isVideo) {
			fileNamePrefix = "V";
			fileExtension = "3gp";
			return path + "/" + fileNamePrefix + format.format(date) + "." + fileExtension;
		}

		return path + "/" + fileNamePrefix + format.format(date) + "." + fileExtension;

	}

	public static final Rect DEFAULT_PICTURE_SIZE = new Rect(0, 0, 1024, 768);

	public static final String BUCKET_DISPLAY_NAME = "NaverCamera";

	/**
	 * 저장경로를 리턴한다.
	 * 
	 * @param isExternal
	 *            사용되지 않는다.
	 * @return 저장경로
	 */
	public static String getDefaultSavePath(boolean isExternal) {
		return DataManagerUtils.getNaverBlogDirectoryPath();
	}


}
