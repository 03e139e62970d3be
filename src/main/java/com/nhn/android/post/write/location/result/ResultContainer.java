/*
 * Holds four result strings, but only RESULT_CODE can be read from outside, through
 * getRESULT_CODE.
 */
package com.nhn.android.post.write.location.result;

public class ResultContainer {
    private String SCREENID;
    private String RESULT_CODE;
    private String RESULT_MESSAGE;
    private String DATE;

    public String getRESULT_CODE() {
        return RESULT_CODE;
    }
}
