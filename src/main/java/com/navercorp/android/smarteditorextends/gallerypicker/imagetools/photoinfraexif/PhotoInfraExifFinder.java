/*
 * Pulls identifiers out of image URLs. It reads a numeric first path segment with a regex and the
 * useridx query value by parsing the URI. Both methods return null on blank input or no match, and
 * log and return null on any thrown error. The DAO field can be replaced through setExifDAO.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.photoinfraexif;

import android.util.Log;

import java.net.URI;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class PhotoInfraExifFinder {
	
	private static final String LOG_TAG = "PhotoInfraExifFinder";
	
	private static final Pattern THUMBNAIL_PATTERN = Pattern.compile("http://[^/]+/(\\d+).*$");
	
	public static PhotoInfraExifFinder newInstance() {
		return new PhotoInfraExifFinder();
	}
	
	private PhotoInfraExifDAO exifDAO;
	
	public PhotoInfraExifFinder() {
		exifDAO = new PhotoInfraExifDAO();
	}
	
	/**
	 * 이미지 파일 주소로부터 PhotoInfra의 파일 아이디를 추출한다.
	 */
	public String findFileIdFromUrl(String imageUrl) {
		
		if(StringUtils.isBlank(imageUrl)) {
			return null;
		}
		
		try {
			Matcher m = THUMBNAIL_PATTERN.matcher(imageUrl);
			String fileId = null;
			// find searches anywhere in the string, and the pattern always has one group.
			if(m.find() && m.groupCount() >= 1) {
				fileId = m.group(1);
			}
			return fileId;
		} catch(Throwable t) {
			Log.e(LOG_TAG, "error while findFileIdFromUrl thumbnail url : " + imageUrl, t);
			return null;
		}
	}
	
	/**
	 * 이미지 파일 주소로부터 오리지널 이미지 주소로부터 사용자 아이디를 찾는다.
	 */
	public String findUserIdx(String originalUrl) {
		if(StringUtils.isBlank(originalUrl)) {
			return null;
		}
		
		try {
			// Query names are matched ignoring case and the first hit wins, so "?userIdx=abc"
			// gives "abc". A malformed URI throws and falls into the catch.
			List<NameValuePair> nvps = URLEncodedUtils.parse(new URI(originalUrl), "UTF-8");
			for(NameValuePair nvp : nvps) {
				if(StringUtils.equalsIgnoreCase(nvp.getName(), "useridx")) {
					return nvp.getValue();
				}
			}
		} catch (Throwable t) {
			Log.e(LOG_TAG, "error while findFileIdFromUrl original url : " + originalUrl, t);
			return null;
		}
		return null;
	}
	
	public void setExifDAO(PhotoInfraExifDAO exifDAO) {
		this.exifDAO = exifDAO;
	}
}
