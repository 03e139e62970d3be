/*
 * Checks AppActiveChecker after init on the application. An activity starting, going to the
 * background and coming back must produce the local broadcasts APP_STARTED, APP_DEACTIVATED and
 * APP_ACTIVATED in that order, and isBGChecked must follow the same moves. Calling destroy right
 * after init must not throw.
 */
package com.nhn.android.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The app's activities going to the background and back are broadcast as deactivated and activated. */
@RunWith(RobolectricTestRunner.class)
public class AppActiveCheckerTest {

    @Test
    public void startBackgroundAndForegroundAreBroadcast() {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> actions = new ArrayList<>();
        IntentFilter filter = new IntentFilter();
        filter.addAction(AppActiveChecker.ACTION_APP_STARTED);
        filter.addAction(AppActiveChecker.ACTION_APP_DEACTIVATED);
        filter.addAction(AppActiveChecker.ACTION_APP_ACTIVATED);
        // A LocalBroadcastManager receiver listens for the three actions and records each by its
        // short name.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // An action ending in .APP_STARTED becomes APP_STARTED, the text after the last
                // dot.
                actions.add(intent.getAction().substring(intent.getAction().lastIndexOf('.') + 1));
            }
        }, filter);

        // init is called before the activity is built, and the expected list shows that the
        // activity's first start is reported.
        AppActiveChecker.init(app);
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // pause then stop, with no other activity in front, takes the app to the background.
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idle();
        controller.start().resume();
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one broadcast for each step, in order.
        assertEquals("[APP_STARTED, APP_DEACTIVATED, APP_ACTIVATED]", actions.toString());
    }

    @Test
    public void appInTheForegroundIsNotReportedAsInTheBackground() {
        Application app = RuntimeEnvironment.getApplication();
        AppActiveChecker.init(app);
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Right after setup, with the activity in front, the flag is false.
        assertFalse(AppActiveChecker.isBGChecked());

        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idle();
        // After stop the flag is true, and after start and resume it goes back to false.
        assertTrue(AppActiveChecker.isBGChecked());

        controller.start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppActiveChecker.isBGChecked());
    }

    @Test
    public void destroyAfterLifecycleInitDoesNotCrash() {
        Application app = RuntimeEnvironment.getApplication();
        AppActiveChecker.init(app);

        // destroy straight after init, with no activity ever started, must not throw.
        AppActiveChecker.destroy(app);
    }
}
