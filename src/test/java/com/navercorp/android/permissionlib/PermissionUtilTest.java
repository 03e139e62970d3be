/*
 * Robolectric tests of the permission flow: PermissionUtil starts RuntimePermissionActivity from a
 * caller, and each test builds that activity from the started intent. The listener writes each
 * answer into a string, so an assertion shows both which callbacks came and in what order. One
 * test grants the permission beforehand; the other feeds a denial and answers the alert that
 * follows.
 */
package com.navercorp.android.permissionlib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** PermissionUtil asks RuntimePermissionActivity and hears granted or denied back. */
@RunWith(RobolectricTestRunner.class)
public class PermissionUtilTest {

    /**
     * Empty until a callback runs; each grant or denial appends its own token.
     */
    private final StringBuilder answers = new StringBuilder();
    private final PermissionUtil.PermissionListener listener = new PermissionUtil.PermissionListener() {
        @Override
        public void onPermissionGranted() {
            answers.append("granted;");
        }

        @Override
        public void onPermissionDenied() {
            answers.append("denied;");
        }
    };

    private RuntimePermissionActivity ask(String permission) {
        // The caller is a plain activity; the intent it would start is taken from its shadow,
        // because Robolectric does not launch it.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionUtil.checkPermission(caller, permission, listener);
        Intent started = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(RuntimePermissionActivity.class, started).setup().get();
    }

    @Test
    public void grantedPermissionIsReportedGranted() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        RuntimePermissionActivity activity = ask(Manifest.permission.RECORD_AUDIO);
        // Runs the posted main-thread work so that the grant reaches the listener before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("granted;", answers.toString());
        assertEquals(true, activity.isFinishing());
    }

    @Test
    public void deniedPermissionShowsAlertAndIsReportedDenied() {
        RuntimePermissionActivity activity = ask(Manifest.permission.RECORD_AUDIO);
        // Calls the permission result directly, the way the system dialog would answer it.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment alert = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment) {
                alert = (DialogFragment) fragment;
            }
        }
        // Nothing is reported while the alert is up; only its negative button sends the denial.
        assertEquals("", answers.toString());
        ((AlertDialog) alert.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("denied;", answers.toString());
    }
}
