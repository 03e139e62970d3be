/*
 * Shared constants for the HTTP layer: default timeouts, parameter and header names, and a
 * device-based User-Agent. It also holds the request method and upload status enums, and
 * HttpRequestOption takes its default timeouts and method from here.
 */
package com.nhn.android.post.network.http;

import android.os.Build;

public class HttpConstants {

    public static class Connection    {

        /**
         * Both defaults are 15000; they are copied into each HttpRequestOption, where setTimeout
         * can override them per request.
         */
        public static final Integer			HTTP_TIME_OUT_CONNECTION= 	15000;
        public static final Integer			HTTP_TIME_OUT_SOCKET    = 	15000;

        public static final String	    	HTTP_CONNECTION_TIME_OUT_PARAM = "http.connection.timeout";
        public static final String      	HTTP_SOCKET_TIME_OUT_PARAM = "http.socket.timeout";
    }

    public static class Http {
        public static final String RESPONSE_CONTENT_LENGTH  = "Content-Length";
        /**
         * Built once when the class loads, from the Android release, device maker and model.
         */
        public static final String REQUEST_DEFAULT_USER_AGENT = "apps (Android OS " + Build.VERSION.RELEASE + "; " + Build.MANUFACTURER + " " + Build.MODEL + ")";
    }

    public enum HttpMethod  {
        HTTP_GET,
        HTTP_POST,
        HTTP_DELETE
    }

    public enum UploadStatus
    {
        FILE_UPLOAD_STARTING,
        FILE_UPLOAD_STARTED,
        FILE_UPLOAD_CANCELLED, 
        FILE_UPLOAD_COMPLETED
    }
}
