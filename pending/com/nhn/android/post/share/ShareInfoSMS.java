/*
 * Shares the post's text by opening the device's messaging app with the body filled in and no
 * recipient set. It is offered in every dialog, and the click code it logs depends on which dialog
 * the tap came from.
 */
package com.nhn.android.post.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.nhn.android.post.R;
import com.nhn.android.post.nclick.NClicksData;
import com.nhn.android.post.nclick.NClicksHelper;
import com.nhn.android.post.share.model.ShareData;

public class ShareInfoSMS extends ShareInfo {

    public ShareInfoSMS() {
        super(R.string.sms, null);
    }

    @Override
    public boolean isAvailable(final Activity activity, final ShareInfoDialog.DialogType dialogType) {
        // SMS is offered for every activity and dialog type.
        return true;
    }

    @Override
    public void logShareClick(ShareInfoDialog.DialogType dialogType) {
        // POST_SHARE and THEME_SHARE both log SLA_SMS, RESULT logs LNK_SMS and INVITE logs
        // IVF_SMS; any other type logs nothing.
        if (ShareInfoDialog.DialogType.POST_SHARE == dialogType) {
            NClicksHelper.requestNClicks(NClicksData.SLA_SMS);
        } else if (ShareInfoDialog.DialogType.RESULT == dialogType) {
            NClicksHelper.requestNClicks(NClicksData.LNK_SMS);
        } else if (ShareInfoDialog.DialogType.INVITE == dialogType) {
            NClicksHelper.requestNClicks(NClicksData.IVF_SMS);
        } else if (ShareInfoDialog.DialogType.THEME_SHARE == dialogType) {
            NClicksHelper.requestNClicks(NClicksData.SLA_SMS);
        }
    }

    @Override
    public void share(final Activity activity, final ShareData shareData,
                      ShareInfoDialog.DialogType dialogType) {
        try {
            // ACTION_VIEW with a bare "smsto:" URI opens a compose screen with no recipient, so
            // the user chooses one, and the body comes from the "sms_body" extra.
            Intent smsIntent = new Intent(Intent.ACTION_VIEW);
            smsIntent.putExtra("sms_body", shareData.text);
            smsIntent.setData(Uri.parse("smsto:"));
            activity.startActivity(smsIntent);
        } catch (ActivityNotFoundException e) {
            // When no app can handle the intent, a short not_found_app toast is shown instead of
            // letting the exception escape.
            Toast.makeText(activity, activity.getResources().getString(R.string.not_found_app), Toast.LENGTH_SHORT).show();
        }
    }
}
