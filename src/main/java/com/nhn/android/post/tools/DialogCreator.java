/*
 * Builds the app's standard dialogs with AlertDialog.Builder and ProgressDialog: confirm-only,
 * confirm/cancel, item lists, photo-attachment choices and an upload progress bar. Each factory
 * returns an unshown dialog, so the caller decides when to show it.
 * addDismissListenerForDialogRemove ties a dialog built for Activity's managed-dialog API to
 * removeDialog. getPhotoUploadDialog reuses getGeneralProgressBarDialog and sets its message and
 * maximum.
 */
package com.nhn.android.post.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.nhn.android.post.R;

public class DialogCreator {
    /**
     * A horizontal bar with the app's custom drawable. Back can cancel it, but a touch outside
     * cannot.
     */
    public static ProgressDialog getGeneralProgressBarDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setProgressDrawable(context.getResources().getDrawable(R.drawable.custom_progress_bar_horizontal));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    //confirm/cancel
    public static Dialog getGeneralConfirmCancelDialog(Context context, String message,
                                                      DialogInterface.OnClickListener comfirmListener, DialogInterface.OnClickListener cancelListener) {

        // The title and the positive button both use R.string.confirm. Either listener may be
        // null, and the builder then just dismisses on that button.
        Dialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.confirm)
                .setMessage(message)
                .setPositiveButton(R.string.confirm, comfirmListener).setNegativeButton(R.string.cancel, cancelListener)
                .create();
        return dialog;
    }



    //confirm
    public static Dialog getGeneralConfirmDialog(Context context, String message) {
        // The button listener only dismisses the dialog, so the caller gets no callback when the
        // user confirms.
        Dialog dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .create();

        return dialog;

    }

    //confirm
    public static Dialog getGeneralConfirmDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        Dialog dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.confirm, listener)
                .create();

        return dialog;
    }

    /**
     * Neither Back nor an outside touch closes this dialog, so the user has to press the confirm
     * button.
     */
    public static Dialog getGeneralConfirmDialogWithoutCancelable(Context context, String message, DialogInterface.OnClickListener listener) {
        Dialog dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.confirm, listener)
                .create();

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }


    /**
     * The listener receives the index of the tapped item in items.
     */
    public static Dialog getGeneralItemDialog(Context context, String title, String[] items, DialogInterface.OnClickListener listener) {
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setTitle(title);
        dialogBuilder.setItems(items, listener);

        return dialogBuilder.create();
    }

    /**
     * dialog가 dismiss되면 activity에서 해당 dialog를 제거한다.
     */
    public static void addDismissListenerForDialogRemove(Dialog dialog, final int dialogId,
                                                         final Activity parentActivity) {
        // Clears the Activity's cached managed dialog on dismiss, so the next showDialog with the
        // same id creates a fresh dialog instead of reusing the old one. A null activity makes
        // dismissal do nothing extra.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (parentActivity != null) {
                    parentActivity.removeDialog(dialogId);
                }
            }
        });
    }


    /**
     * Every entry except the last two is prefixed with the title string and a space. For example,
     * with four entries, only indexes 0 and 1 get the prefix, and the last two are shown as they
     * are.
     */
    public static Dialog getPhotoAttachmentDialogWithoutDelete(Context context, int title, DialogInterface.OnClickListener listener) {
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        String[] photoUploadTypeArray = context.getResources().getStringArray(R.array.photo_attachment_type_array_without_delete);

        for (int index = 0; index < photoUploadTypeArray.length-2; index++) {
            photoUploadTypeArray[index] = context.getString(title) + " " + photoUploadTypeArray[index];
        }

        dialogBuilder.setTitle(R.string.dialog_photo_attachment_title);
        dialogBuilder.setItems(photoUploadTypeArray, listener);
        return dialogBuilder.create();
    }

    /**
     * The maximum of 100 means callers report progress as a percentage.
     */
    public static Dialog getPhotoUploadDialog(Context context) {
        ProgressDialog dialog = getGeneralProgressBarDialog(context);
        dialog.setCancelable(true);
        dialog.setMessage(context.getString(R.string.dialog_upload_photo));
        dialog.setMax(100);
        return dialog;
    }
}
