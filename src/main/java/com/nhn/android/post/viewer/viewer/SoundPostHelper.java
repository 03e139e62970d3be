package com.nhn.android.post.viewer.viewer;

import android.view.View;
import android.widget.Toast;

import com.nhn.android.post.R;
import com.nhn.android.post.viewer.MugViewerActivity;
import com.nhn.android.soundplatform.dialog.SPConfirmDialog;
import com.nhn.android.soundplatform.model.RecordResult;

public class SoundPostHelper {

    /**
     * Dispatches on isMember; clickConfirm reaches only the member path.
     */
    public static void processWithStatus(MugViewerActivity activity, RecordResult.RecordAudioStatus status, View.OnClickListener clickConfirm, boolean isMember) {
        if (isMember) {
            processWithStatus(activity, status, clickConfirm);
        } else {
            processWithStatusForVisitor(activity, status);
        }
    }

    public static void processWithStatus(MugViewerActivity activity, RecordResult.RecordAudioStatus status, View.OnClickListener clickConfirm) {
        // Nothing is shown without a live activity and a status.
        if (activity == null || activity.isFinishing() || status == null) {
            return;
        }

        // One dialog is prepared with the common title and confirm listener; only the statuses
        // routed to showDialog use it, each adding its own subtitle.
        SPConfirmDialog dialog = new SPConfirmDialog();
        dialog.setChangeStatusBarColor(false);
        dialog.setTitleString(activity.getString(R.string.sound_platform_modify_confirm));
        dialog.setOnClickConfirm(clickConfirm);
        // No cancel handler is set, so the confirm listener is the only caller code the dialog
        // runs.
        dialog.setOnClickCancel(null);
        // Six statuses open the dialog and four show a toast; for example, DELETED shows the
        // dialog with the deleted message, while ENCODING only toasts.
        switch (status) {
            case VIOLATE_COPYRIGHT:
                showDialog(dialog, activity, R.string.sound_platform_error_violate_copyright);
                break;
            case VIOLATE_SEXUAL:
                showDialog(dialog, activity, R.string.sound_platform_error_violate_sexual);
                break;
            case AUTHENTICATION_EXPIRED_TIME:
                showToast(activity, R.string.sound_platform_error_authentication_expired_time);
                break;
            case DELETED:
                showDialog(dialog, activity, R.string.sound_platform_error_deleted);
                break;
            case ENCODING:
                showToast(activity, R.string.sound_platform_error_encoding);
                break;
            case ENCODING_ERROR:
                showDialog(dialog, activity, R.string.sound_platform_error_encoding_error);
                break;
            case ERROR_ACL:
                showToast(activity, R.string.sound_platform_error_acl);
                break;
            case ERROR_INVALID_PARAMETER:
                showToast(activity, R.string.sound_platform_error_invalid_parameter);
                break;
            case ERROR_NOT_FOUND_AUDIOINFO:
                showDialog(dialog, activity, R.string.sound_platform_error_not_found_audio_info);
                break;
            case ERROR_UNKNOWN:
                showDialog(dialog, activity, R.string.sound_platform_error_unkown);
            default:
                break;
        }
    }

    /**
     * Each of the ten listed statuses shows a toast; there is no dialog and no confirm action.
     */
    public static void processWithStatusForVisitor(MugViewerActivity activity, RecordResult.RecordAudioStatus status) {
        if (activity == null || activity.isFinishing() || status == null) {
            return;
        }

        switch (status) {
            case VIOLATE_COPYRIGHT:
                showToast(activity, R.string.sound_platform_error_violate_copyright_visitor);
                break;
            case VIOLATE_SEXUAL:
                showToast(activity, R.string.sound_platform_error_violate_sexual_visitor);
                break;
            case AUTHENTICATION_EXPIRED_TIME:
                showToast(activity, R.string.sound_platform_error_authentication_expired_time_visitor);
                break;
            case DELETED:
                showToast(activity, R.string.sound_platform_error_deleted_visitor);
                break;
            case ENCODING:
                showToast(activity, R.string.sound_platform_error_encoding_visitor);
                break;
            case ENCODING_ERROR:
                showToast(activity, R.string.sound_platform_error_encoding_error_visitor);
                break;
            case ERROR_ACL:
                showToast(activity, R.string.sound_platform_error_acl_visitor);
                break;
            case ERROR_INVALID_PARAMETER:
                showToast(activity, R.string.sound_platform_error_invalid_parameter_visitor);
                break;
            case ERROR_NOT_FOUND_AUDIOINFO:
                showToast(activity, R.string.sound_platform_error_not_found_audio_info_visitor);
                break;
            case ERROR_UNKNOWN:
                showToast(activity, R.string.sound_platform_error_unkown_visitor);
            default:
                break;
        }
    }

    /**
     * The subtitle carries the status message; the dialog is shown through the support
     * FragmentManager under the tag "SPConfirmDialog".
     */
    private static void showDialog(SPConfirmDialog dialog, MugViewerActivity activity, int string) {
        dialog.setSubTitleString(activity.getString(string));
        dialog.show(activity.getSupportFragmentManager(), "SPConfirmDialog");
    }

    /**
     * Shows a short toast from a string resource; the activity must not be null.
     */
    public static void showToast(MugViewerActivity activity, int resId) {
        Toast.makeText(activity, activity.getString(resId), Toast.LENGTH_SHORT).show();
    }
}
