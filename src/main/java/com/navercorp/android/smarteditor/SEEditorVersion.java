/*
 * Shows a long toast with two fixed build strings, timestamp and hash, separated by a blank line.
 */
package com.navercorp.android.smarteditor;

import android.content.Context;
import android.widget.Toast;

public class SEEditorVersion {

    public static void showVersionToast(Context context) {
        String versionInfo = String.format("%s\n\n%s", build_timestamp(), git_hash());
        // Uses the application context, so the toast does not hold on to the calling Activity or
        // view.
        Toast.makeText(context.getApplicationContext(), versionInfo, Toast.LENGTH_LONG).show();
    }

    public static String build_timestamp() {
        return "#THIS_IS_BUILD_TIMESTAMP_TO_BE_REPLACED_AT_BUILDTIME";
    }

    public static String git_hash() {
        return "#THIS_IS_GIT_HASH_TO_BE_REPLACED_AT_BUILDTIME";
    }

}
