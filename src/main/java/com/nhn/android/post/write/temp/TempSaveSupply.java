/*
 * Declares what a temp-savable item must expose: its attach type, size, saved JSON and tag list.
 */
package com.nhn.android.post.write.temp;

import com.nhn.android.post.write.attach.Attach;

import java.util.List;

public interface TempSaveSupply {

    Attach.ATTACH_TYPE getType();

    long getSize();

    String getTempSavedJson();

    List<String> getTags();
}
