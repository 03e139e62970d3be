/*
 * Parses file names, extensions and MIME types out of URI or path strings. Drive-style URIs are
 * searched for an orgresource or subpath parameter, whose decoded value is cut at its last slash;
 * the image variant falls back to a numeric path segment. The other helpers take the last path
 * segment before any query, and getFileExtension, getMimeType and makeDecodedFileName all build on
 * that.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.utils;

import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GalleryPickerFileInfoParser {

    private static final String LOG_TAG = "FileInfoParser";

    public static String extractFileNameFromNDriveUri(String strFileUri) {
        String charset = GalleryPickerConstants.UTF8;
        String responseString;
        // The match includes the key. For example, subpath=%2Fa%2Fb.png decodes to
        // subpath=/a/b.png and yields b.png, while a decoded value without a slash comes back
        // whole, key included.
        String regex = "(orgresource=[^&]*)|(subpath=[^&]*)";
        String strRtn;

        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(strFileUri);

        if (matcher.find()) {
            responseString = matcher.group(0);
            try {
                strRtn = URLDecoder.decode(responseString, charset);
                return strRtn.substring(strRtn.lastIndexOf("/") + 1);
            } catch (Exception e) {
                Log.e(LOG_TAG, "error while extractFileNameFromNDriveUri fileUri : "+strFileUri, e);
                return responseString;
            }
        }
        return strFileUri;
    }

    public static String extractImageFileNameFromNDriveUri(String strFileUri) {
        String charset = GalleryPickerConstants.UTF8;
        String responseString;
        String regex = "(orgresource=[^&]*)|(subpath=[^&]*)";

        // Matches digits preceded by com/ and followed by ?type, so .../com/12345?type=w yields
        // 12345.jpg. It is tried only when no orgresource or subpath parameter is found.
        String regex2 = "(?<=com\\/)[0-9]+(?=\\?type)";

        Pattern pattern = Pattern.compile(regex);
        Pattern pattern2 = Pattern.compile(regex2);

        Matcher matcher = pattern.matcher(strFileUri);
        Matcher matcher2 = pattern2.matcher(strFileUri);

        if (matcher.find()) {
            responseString = matcher.group(0);
            try {
                strFileUri = URLDecoder.decode(responseString, charset);
                int lastIDX = strFileUri.lastIndexOf("/");
                return strFileUri.substring(lastIDX + 1);
            } catch (Exception e) {
                Log.e(LOG_TAG, "error while extractFileNameFromNDriveUri fileUri : "+strFileUri, e);
                return responseString;
            }
        }else if(matcher2.find()) {
            responseString = matcher2.group(0);

            return responseString + ".jpg";
        }
        return strFileUri;
    }

    public static String getFileExtension(String fileName) {
        String makeFileName = makeFileName(fileName);
        // Splits on literal dots and keeps the last piece: a.tar.gz gives gz, and a name without a
        // dot comes back whole.
        String[] fileNameSplit = makeFileName.split(Pattern.quote("."));

        int last = fileNameSplit.length - 1;
        return fileNameSplit[last];
    }

    public static String getMimeType(String fileName) {
        String type = null;
        String extension = getFileExtension(fileName);
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }
        return type;
    }

    public static int parseFileIconResId(String fileName) {
        return 0;
    }

    public static String makeDecodedFileName(String fileName) {
        String makeFileName = GalleryPickerFileInfoParser.makeFileName(fileName);
        String decodedAttachedFileName = makeFileName;
        try {
            // Decodes as EUC-KR, not UTF-8. Malformed percent escapes leave the name undecoded.
            decodedAttachedFileName = URLDecoder.decode(makeFileName, "EUC-KR");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
        }
        return decodedAttachedFileName;
    }

    public static String makeFileName(String fileName) {
        String[] fileNameSplit = fileName.split(Pattern.quote("/"));
        return fileNameSplit[fileNameSplit.length - 1].split(Pattern.quote("?"))[0];
    }
}
