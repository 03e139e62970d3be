/*
 * Turns a series-edit scheme into a launch of PostEditSeriesActivity that waits for a result under
 * MugRequestCode.EDIT_SERIES. The seriesNo query parameter, or "0" when it is absent, travels as a
 * string extra.
 */
package com.nhn.android.post.scheme;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.nhn.android.post.BaseActivity;
import com.nhn.android.post.constants.MugRequestCode;
import com.nhn.android.post.write.metainfo.PostEditSeriesActivity;

public class SeriesEditScheme implements PostScheme {

    private static final long serialVersionUID = -6217962189161632972L;

    private String seriesNo;

    public SeriesEditScheme(Uri uri) {
        seriesNo = PostSchemeUtils.getString(uri, "seriesNo", "0");
    }

    /**
     * Reuses the caller's intent, so any extras it already holds travel along; only the target
     * class and the series extra are set here.
     */
    public static void startEditSeriesActivity(Activity activity, Intent intent, String seriesNo) {
        intent.setClassName(activity, PostEditSeriesActivity.class.getName());
        intent.putExtra("com.nhn.android.post.SeriesNo", seriesNo);
        activity.startActivityForResult(intent, MugRequestCode.EDIT_SERIES);
    }

    @Override
    public boolean dispatchActivity(BaseActivity baseActivity, Intent intent) {
        startEditSeriesActivity(baseActivity, intent, seriesNo);
        return true;
    }
}
