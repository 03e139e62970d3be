/*
 * Holds the constants that pick a link card type and thumbnail size, along with helpers that build
 * thumbnail URLs, remove files from the OGTAG_CACHE directory and turn HTML-escaped text into
 * plain text.
 */
package com.nhn.android.post.write.oglink;

import android.text.Html;

import com.nhn.android.post.network.download.FileDownloadConstants;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class OGTagUtils {
    public static final int DELAY_API_CALL_TIME = 1000;
    public static final int OG_TAG_TEXT_TYPE_VIEW = 0;
    public static final int OG_TAG_LIST_TYPE_VIEW = 1;
    public static final int OG_TAG_THUMB_TYPE_VIEW = 2;

    private static final String URL_DTHUMB_PHINF_NAVER_COM = "https://imagethumb.example/";

    public static final String OGTAG_CACHE = FileDownloadConstants.Stream.DOWNLOAD_OGTAG_PATH;
    public static final String OG_TAG_REFERER = "blog.example";

    public static final String LIST_TYPE_THUMBNAIL_SIZE = "f220";
    public static final String THUMB_TYPE_THUMBNAIL_SIZE = "f560_336";

    /**
     * The source URL is UTF-8 form-encoded and wrapped in %22 (percent-encoded quotes). For
     * example, "a b" with size "f220" gives "...?src=%22a+b%22&type=f220". If the encoding is not
     * supported, the raw URL is appended instead.
     */
    public static String getOGTagThumbnailUrl(String requestUrl, String size) {
        StringBuilder url = new StringBuilder(URL_DTHUMB_PHINF_NAVER_COM + "?src=%22");

        try {
            String encoded = URLEncoder.encode(requestUrl, "UTF-8");
            url.append(encoded);
        } catch (UnsupportedEncodingException e) {
            url.append(requestUrl);
        }

        url.append("%22&type=").append(size);

        return url.toString();
    }

    public static void deleteCachedFile(String url) {
        try {
            // The file name is the decimal hashCode of the URL, which may carry a leading minus
            // sign. A null url throws here and is swallowed by the catch below.
            File file = new File(OGTAG_CACHE + String.valueOf(url.hashCode()));
            if (file.getName() != null && file.getName().contains(String.valueOf(url.hashCode())))
                file.delete();
        } catch (Throwable e) {
            // failure to delete a cached file is ignored
        }
    }

    public static void clearImageLoaderCache() {

        File imgCacheDir = new File(OGTAG_CACHE);
        // listFiles returns null when the path is not a readable directory, and then nothing is
        // deleted. Only entries directly in the directory are touched.
        File[] fileList = imgCacheDir.listFiles();
        if (fileList != null) {
            for (int i = 0; i < fileList.length; i++)
                fileList[i].delete();
        }
    }

    public static String specialCharacterReplace(String text) {
        if (text == null) return null;

        // Html.fromHtml parses the markup, and String.valueOf keeps only its characters, so
        // entities such as &amp; come back as & and tags are dropped.
        return String.valueOf(Html.fromHtml(text));
    }
}
