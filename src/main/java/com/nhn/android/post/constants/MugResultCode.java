/*
 * Defines result codes as 20000 plus small offsets, for example SERIES_DELETE = 20014; the
 * separate base keeps them apart from the request codes near 10000.
 */
package com.nhn.android.post.constants;

/**
 * BASE_REQUEST_CODE 를 기준으로 증가 연산.
 */
public class MugResultCode {
    private static final int BASE_REQUEST_CODE = 20000;

    public static final int MOVE_TO_SERVICE_HOME = BASE_REQUEST_CODE + 10;
    public static final int MOVE_TO_WRITER_HOME = BASE_REQUEST_CODE + 11;

    public static final int FINISH_AND_REFRESH = BASE_REQUEST_CODE + 13;
    public static final int SERIES_DELETE = BASE_REQUEST_CODE + 14;
    public static final int SERIES_MODIFIED = BASE_REQUEST_CODE + 15;
}
