/*
 * Contract for the five values that NClicksHelper sends as parameters of each click-tracking
 * request.
 */
package com.nhn.android.post.nclick;

public interface NClicksDataInterface {
    String getClickName();

    String getId();

    String getNsc();

    String getM();

    String getUrl();
}
