/*
 * Runs a permission request in an untouchable activity with no transition animations. It reads
 * target permissions and dialog texts from the launching intent, or from saved state after
 * recreation. The overlay permission is handled first through the system overlay settings screen,
 * and the remaining runtime permissions are requested afterward. Rationale and denied dialogs
 * appear only when their message texts are non-empty, and an optional Settings button sends the
 * user to the overlay screen or the app details screen, after which the missing permissions are
 * checked again. Every path ends in finishWithResult, which finishes the activity.
 */
package com.naver.login.core.permission;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.WindowManager.LayoutParams;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.nhn.android.login.R;

import java.util.ArrayList;

public class NidPermissionActivity extends Activity {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Request codes: 900 is the runtime permission request, 901 is the return from the app details
     * screen, 910 is the first overlay settings visit, and 911 is an overlay visit started from
     * the denied dialog.
     */
    private static final int RESULT_REQUEST_TARGET_PERMISSION = 901;
    private static final int RESULT_REQUEST_MISSING_PERMISSION = 900;
    private static final int RESULT_REQUEST_OVERLAY_RATIONALE = 910;
    private static final int RESULT_REQUEST_OVERLAY_SETTING = 911;

    /**
     * Filled in onCreate from intent extras or saved state; permissionTargets must be non-null,
     * because it is iterated without a check.
     */
    public String[] permissionTargets;
    public String rationaleTitle;
    public String rationaleMessage;
    public String rationaleButtonText;
    public String deniedTitle;
    public String deniedMessage;
    public String deniedButtonText;
    public boolean settingDialog;

    /**
     * Set once any rationale dialog has been shown, so requestMissingPermissions shows no second
     * one. It is not saved in instance state, so it resets to false after recreation.
     */
    public boolean dialogShown;
    /**
     * Records the Settings label whenever that button is added to a dialog.
     */
    public String positiveButtonText;
    public String packageName;

    /**
     * Callers pass null when nothing is missing and the list of missing permissions otherwise.
     */
    public final void finishWithResult(ArrayList<String> deniedPermissions) {
        finish();
    }

    /**
     * Any result other than PERMISSION_GRANTED counts as denied.
     */
    public static boolean isPermissionDenied(Context context, String target) {
        if (ContextCompat.checkSelfPermission(context, target) == PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }

    public final void requestMissingPermissions(boolean needToast) {
        final ArrayList<String> missingPermissions = new ArrayList<>();
        // The overlay permission cannot be granted through requestPermissions, so it is checked
        // with canDrawOverlays instead of checkSelfPermission.
        for (String permission : permissionTargets) {
            if (permission.equals(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                if (!Settings.canDrawOverlays(getApplicationContext())) {
                    missingPermissions.add(permission);
                }
            } else {
                if (isPermissionDenied(this, permission)) {
                    missingPermissions.add(permission);
                }
            }
        }
        // The early exits run in order. If nothing is missing, finish with null. After returning
        // from app settings (needToast), finish with the list without asking again. If only the
        // overlay is missing, finish, since a runtime request cannot grant it.
        if (missingPermissions.isEmpty()) {
            finishWithResult(null);
            return;
        }
        if (needToast) {
            finishWithResult(missingPermissions);
            return;
        }
        if (missingPermissions.size() == 1 && missingPermissions.contains(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
            finishWithResult(missingPermissions);
            return;
        }
        // Shows the rationale once, and only when a message exists; the request is then made from
        // the button click, so the method returns here.
        if (!dialogShown && TextUtils.isEmpty(rationaleMessage) == false) {
            new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert)
                    .setTitle(rationaleTitle).setMessage(rationaleMessage).setCancelable(false)
                    .setNegativeButton(rationaleButtonText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(NidPermissionActivity.this,
                                    missingPermissions.toArray(new String[missingPermissions.size()]),
                                    RESULT_REQUEST_MISSING_PERMISSION);
                        }
                    }).show();
            dialogShown = true;
            return;
        }
        ActivityCompat.requestPermissions(NidPermissionActivity.this,
                missingPermissions.toArray(new String[missingPermissions.size()]),
                RESULT_REQUEST_MISSING_PERMISSION);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called both before super and in finish to suppress enter and exit animations.
        this.overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        // The activity window itself takes no touches; dialogs are separate windows and stay
        // usable.
        getWindow().addFlags(LayoutParams.FLAG_NOT_TOUCHABLE);
        // On first launch the values come from intent extras, and on recreation they come from the
        // bundle written in onSaveInstanceState under the same keys. settingDialog defaults to
        // true in both cases.
        if (savedInstanceState == null) {
            this.permissionTargets = getIntent().getStringArrayExtra("permission_target");

            this.rationaleTitle = getIntent().getStringExtra("rationale_title");
            this.rationaleMessage = getIntent().getStringExtra("rationale_message");
            this.rationaleButtonText = getIntent().getStringExtra("rationale_button_text");
            this.deniedTitle = getIntent().getStringExtra("denied_title");
            this.deniedMessage = getIntent().getStringExtra("denied_message");
            this.deniedButtonText = getIntent().getStringExtra("denied_button_text");
            this.settingDialog = getIntent().getBooleanExtra("setting_dialog", true);
        } else {
            this.permissionTargets = savedInstanceState.getStringArray("permission_target");

            this.rationaleTitle = savedInstanceState.getString("rationale_title");
            this.rationaleMessage = savedInstanceState.getString("rationale_message");
            this.rationaleButtonText = savedInstanceState.getString("rationale_button_text");
            this.deniedTitle = savedInstanceState.getString("denied_title");
            this.deniedMessage = savedInstanceState.getString("denied_message");
            this.deniedButtonText = savedInstanceState.getString("denied_button_text");
            this.settingDialog = savedInstanceState.getBoolean("setting_dialog", true);
        }
        packageName = getPackageName();

        boolean overlay = false;
        for (String permission : permissionTargets) {
            if (permission.equals(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                if (!Settings.canDrawOverlays(getApplicationContext())) {
                    overlay = true;
                    break;
                }
            }
        }
        // The overlay is handled before any runtime request. Without a rationale message the
        // settings screen opens at once; otherwise the dialog's button opens it.
        if (overlay) {
            Uri packageUri = Uri.fromParts("package", packageName, null);
            Intent overlayIntent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", packageUri);
            // 건너뛰기가 없으니까 바로 설정화면으로
            if (TextUtils.isEmpty(rationaleMessage)) {
                startActivityForResult(overlayIntent, RESULT_REQUEST_OVERLAY_RATIONALE);
            } else {
                new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert)
                    .setMessage(rationaleMessage).setCancelable(false).setNegativeButton(rationaleButtonText,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivityForResult(overlayIntent, RESULT_REQUEST_OVERLAY_RATIONALE);
                            }
                        }).show();
                // Because this flag is set here, a later runtime request skips its own rationale.
                // For example, with targets overlay and CAMERA plus a rationale message, CAMERA is
                // requested straight after the overlay screen returns.
                dialogShown = true;
            }
        } else {
            requestMissingPermissions(false);
        }
    }

    @Override
    public void finish() {
        super.finish();
        this.overridePendingTransition(0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case RESULT_REQUEST_OVERLAY_RATIONALE:
                // Overlay still not granted: with a denied message, a dialog lets the user
                // continue with the remaining permissions or reopen overlay settings under code
                // 911. Without a message, the flow continues directly.
                if (!Settings.canDrawOverlays(getApplicationContext())) {
                    if (!TextUtils.isEmpty(deniedMessage)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert);
                        builder.setMessage(deniedMessage).setCancelable(false).setNegativeButton(deniedButtonText, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                requestMissingPermissions(false);
                            }
                        });
                        if (settingDialog) {
                            positiveButtonText = "Settings";
                            builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                                @Override
                                @TargetApi(23)
                                public void onClick(DialogInterface dialog, int which) {
                                    Uri packageUri = Uri.fromParts("package", packageName, null);
                                    Intent overlayIntent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", packageUri);
                                    startActivityForResult(overlayIntent, RESULT_REQUEST_OVERLAY_SETTING);
                                }
                            });
                        }
                        builder.show();
                    } else {
                        requestMissingPermissions(false);
                    }
                } else {
                    requestMissingPermissions(false);
                }
                break;
            case RESULT_REQUEST_TARGET_PERMISSION:
                // Returning from app details finishes the activity with whatever is still missing
                // and makes no new request.
                requestMissingPermissions(true);
                break;
            case RESULT_REQUEST_OVERLAY_SETTING:
                requestMissingPermissions(false);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, intent);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        final ArrayList<String> deniedPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if (isPermissionDenied(this, permission)) {
                deniedPermissions.add(permission);
            }
        }
        if (deniedPermissions.isEmpty()) {
            finishWithResult(null);
            return;
        }
        // Without a denied message, the activity finishes with the denied list and shows no
        // dialog.
        if (TextUtils.isEmpty(deniedMessage)) {
            finishWithResult(deniedPermissions);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert);
        builder.setTitle(deniedTitle).setMessage(deniedMessage).setCancelable(false).setNegativeButton(deniedButtonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finishWithResult(deniedPermissions);
            }
        });
        // The Settings button opens the app details screen under code 901, and on return
        // onActivityResult finishes with the permissions still missing.
        if (settingDialog) {
            positiveButtonText = "Settings";
            builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, RESULT_REQUEST_TARGET_PERMISSION);
                }
            });
        }
        builder.show();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putStringArray("permission_target", this.permissionTargets);

        outState.putString("rationale_title", this.rationaleTitle);
        outState.putString("rationale_message", this.rationaleMessage);
        outState.putString("rationale_button_text", this.rationaleButtonText);
        outState.putString("denied_title", this.deniedTitle);
        outState.putString("denied_message", this.deniedMessage);
        outState.putString("denied_button_text", this.deniedButtonText);
        outState.putBoolean("setting_dialog", this.settingDialog);
        super.onSaveInstanceState(outState);
    }
}
