/*
 * Drives SoundPlatformFloatView in a plain activity and records which listener callbacks fire. The
 * first test opens the menu, taps record and lets the permission activity that the tap starts run,
 * then expects the record callback. The second test closes the menu and makes the view editable at
 * once, then checks that the menu buttons still end up GONE.
 */
package com.nhn.android.soundplatform.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.navercorp.android.permissionlib.RuntimePermissionActivity;
import com.nhn.android.soundplatform.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The floating sound button opens record/attach and asks for the microphone before starting either. */
@RunWith(RobolectricTestRunner.class)
public class SoundPlatformFloatViewTest {

    @Test
    public void toggleThenRecordAsksMicrophoneAndStartsRecording() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The microphone permission is granted in the shadow application before the permission
        // activity is run.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        SoundPlatformFloatView floatView = new SoundPlatformFloatView(activity);
        activity.setContentView(floatView);
        final List<String> clicks = new ArrayList<>();
        floatView.setOnSPClickListener(new SoundPlatformFloatView.OnSPClickListener() {
            @Override public void onClickRecordSound() { clicks.add("record"); }
            @Override public void onClickAttachSound() { clicks.add("attach"); }
            @Override public void onClickToggle(boolean isSelected) { clicks.add("toggle " + isSelected); }
            @Override public void onClickEditSound() { clicks.add("edit"); }
        });

        floatView.findViewById(R.id.btn_sound_platform_toggle).performClick();
        floatView.findViewById(R.id.btn_sound_platform_record).performClick();
        // The record tap starts RuntimePermissionActivity, which is read here as the next activity
        // started from this one.
        Intent ask = shadowOf(activity).getNextStartedActivity();
        assertEquals(RuntimePermissionActivity.class.getName(), ask.getComponent().getClassName());
        // The permission activity is built from that same intent and taken through setup; once the
        // looper drains, the record callback must have fired.
        Robolectric.buildActivity(RuntimePermissionActivity.class, ask).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // The toggle reports true on opening, then the record callback follows; attach and edit
        // never fire.
        assertEquals("[toggle true, record]", clicks.toString());
    }

    @Test
    public void editableRightAfterClosingKeepsMenuClosed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SoundPlatformFloatView floatView = new SoundPlatformFloatView(activity);
        activity.setContentView(floatView);
        floatView.setOnSPClickListener(new SoundPlatformFloatView.OnSPClickListener() {
            @Override public void onClickRecordSound() { }
            @Override public void onClickAttachSound() { }
            @Override public void onClickToggle(boolean isSelected) { }
            @Override public void onClickEditSound() { }
        });

        // Opens the menu, then closes it; the buttons go GONE only after the slide back.
        floatView.findViewById(R.id.btn_sound_platform_toggle).performClick();
        floatView.findViewById(R.id.btn_sound_platform_toggle).performClick();
        // setEditable is called while the closing slide is still running, before the looper has
        // moved the animation on.
        floatView.setEditable(true);
        // Twice the animation duration covers the closing slide, so its end step, which hides the
        // buttons, has run by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SoundPlatformFloatView.ANIMATION_DURATION * 2));

        assertEquals(View.GONE, floatView.findViewById(R.id.btn_sound_platform_record).getVisibility());
        assertEquals(View.GONE, floatView.findViewById(R.id.btn_sound_platform_attach).getVisibility());
    }
}
