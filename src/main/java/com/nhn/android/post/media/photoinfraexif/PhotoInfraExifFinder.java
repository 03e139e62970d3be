/*
 * Holds a URL pattern for numeric ids and one PhotoInfraExifDAO per finder.
 */
package com.nhn.android.post.media.photoinfraexif;

import java.util.regex.Pattern;

public class PhotoInfraExifFinder {

    public static final Pattern URL_ID_PATTERN = Pattern.compile("http://[^/]+/(\\d+).*$");

    public PhotoInfraExifDAO dao = new PhotoInfraExifDAO();

}
