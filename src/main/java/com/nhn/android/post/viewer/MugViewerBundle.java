/*
 * Gathers the parameters for opening MugViewerActivity and turns them into an intent. Every
 * constructor chains back to the three-argument one. The others add either push data, which also
 * sets the push flag, or a clip number, optionally with a search keyword and rank. Fields the
 * chosen constructor does not set stay null or false, and they are still written as extras.
 */
package com.nhn.android.post.viewer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class MugViewerBundle {

    public MugViewerBundle(String volumeNo, String memberNo, MugViewerViewType viewType) {
        this.volumeNo = volumeNo;
        this.authorNo = memberNo;
        this.viewType = viewType;
    }

    /**
     * Passing push data is what marks the viewer as opened from a push; no other constructor sets
     * fromPush.
     */
    public MugViewerBundle(String volumeNo, String memberNo, MugViewerViewType viewType, Bundle bundle) {
        this(volumeNo, memberNo, viewType);
        fromPush = true;
        pushBundle = bundle;
    }

    public MugViewerBundle(String volumeNo, String memberNo, MugViewerViewType viewType, String postClipNo) {
        this(volumeNo, memberNo, viewType);
        this.clipNo = postClipNo;
    }

    /**
     * Builds on the clip-number constructor, so clipNo is set as well as the search fields.
     */
    public MugViewerBundle(String volumeNo, String memberNo, MugViewerViewType viewType, String postClipNo, String searchKeyword, String searchRank) {
        this(volumeNo, memberNo, viewType, postClipNo);
        this.searchKeyword = searchKeyword;
        this.searchRank = searchRank;
    }

    private String volumeNo;
    private String authorNo;
    private String clipNo;
    private String searchKeyword;
    private String searchRank;
    private boolean fromPush = false;
    private Bundle pushBundle;
    private MugViewerViewType viewType;

    /**
     * Each call builds a new intent from the current field values, using context both as the
     * launch source and for the previousActivity extra.
     */
    public Intent makeViewerIntent(Context context) {
        Intent intent = new Intent(context, MugViewerActivity.class);
        intent.putExtra("com.nhn.android.post.authorMemberNo", authorNo);
        intent.putExtra("com.nhn.android.post.volumeNo", volumeNo);
        intent.putExtra("com.nhn.android.post.postClipNo", clipNo);
        // The enum's int code is stored rather than the enum itself; MugViewerViewType.find maps
        // it back. viewType must not be null here.
        intent.putExtra("com.nhn.android.post.isPreviewMug", viewType.getViewType());
        intent.putExtra("com.nhn.android.post.previousActivity", context.getClass().getSimpleName());
        intent.putExtra("com.nhn.android.post.searchKeyword", searchKeyword);
        intent.putExtra("com.nhn.android.post.searchRank", searchRank);
        intent.putExtra("com.nhn.android.post.isLaunchedFromPush", fromPush);
        intent.putExtra("com.nhn.android.post.bundleExtraFromPush", pushBundle);
        // If a MugViewerActivity is already in the task, the activities above it are closed
        // instead of a second viewer being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

}
