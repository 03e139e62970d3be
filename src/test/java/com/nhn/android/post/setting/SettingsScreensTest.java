/*
 * Drives the settings screens in Robolectric: each test taps views, takes the intent the tap
 * started, builds the activity it names from that intent and checks what it shows. Tests with a
 * signed-in ReadingFixture wait on its server's per-call counts before reading state. They read
 * saved push configs back through fixture.post, and they stop the fixture in finally so a failing
 * assertion still shuts it down.
 */
package com.nhn.android.post.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.TextView;

import com.navercorp.nid.login.info.NidLoginInfoActivity;
import com.nhn.android.post.R;
import com.nhn.android.post.ReadingFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** The settings screens, as the settings menu opens them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsScreensTest {

    @Test
    public void versionScreenShowsTheVersionAndOpensTheLicenceText() {
        // setup() runs the lifecycle through resume, so the layout is inflated before views are
        // looked up.
        VersionInfoActivity versionInfo = Robolectric.buildActivity(VersionInfoActivity.class).setup().get();
        String shown = ((TextView) versionInfo.findViewById(R.id.version_text)).getText().toString();
        // The text must begin with the localized current-version label, a space and 1.4.0; the
        // shown text is the failure message.
        assertTrue(shown, shown.startsWith(versionInfo.getString(R.string.current_version) + " 1.4.0"));

        ReadingFixture.tap(versionInfo.findViewById(R.id.button_golegalnotice));
        // getNextStartedActivity returns the intent the tap started, or null if none was, which
        // then fails at getComponent.
        Intent next = shadowOf(versionInfo).getNextStartedActivity();
        assertEquals(LegalNoticeActivity.class.getName(), next.getComponent().getClassName());

        LegalNoticeActivity legalNotice = Robolectric.buildActivity(LegalNoticeActivity.class, next).setup().get();
        String licences = ((TextView) legalNotice.findViewById(R.id.tv_legal_notice)).getText().toString();
        assertTrue(licences, licences.contains("Apache License"));
    }

    @Test
    public void noticeSettingsTurnAPushCategoryOffOnTheServer() throws Exception {
        ReadingFixture fixture = new ReadingFixture().signIn();
        try {
            // The device registers with a token first; the screen is opened only after the server
            // has logged npushfirstinitialize.
            ReadingFixture.registerPush("device-token-2");
            ReadingFixture.waitFor(() -> fixture.server.getCounts().containsKey("npushfirstinitialize"));
            SettingNoticeActivity screen = Robolectric.buildActivity(SettingNoticeActivity.class).setup().get();
            // The checked state is read only once npushgetallconfigs has been served.
            ReadingFixture.waitFor(() -> fixture.server.getCounts().containsKey("npushgetallconfigs"));
            SettingNoticeView comments = screen.findViewById(R.id.layout_noti_comment);
            // The starting state is recorded so the test works whichever way the server holds this
            // category.
            boolean before = comments.isChecked();
            CheckBox box = comments.findViewById(R.id.cb_menu_on_off);
            // getCurrent() is the drawable for the box's present state; after the tap a different
            // object is expected.
            Drawable look = box.getButtonDrawable().getCurrent();
            ReadingFixture.picture(screen.getWindow().getDecorView(), "settings-notice");

            // The tap goes to the row's layout_menu, not to the check box itself.
            ReadingFixture.tap(comments.findViewById(R.id.layout_menu));
            // on and off look different
            assertNotSame(look, box.getButtonDrawable().getCurrent());
            ReadingFixture.waitFor(() -> fixture.server.getCounts().containsKey("npushsavecategorygroupconfig"));

            assertEquals(!before, comments.isChecked());
            // The stored configs are fetched again, and group 3 must hold the flipped value: Y if
            // the row started off, N if it started on.
            String saved = fixture.post("/api/npushGetAllConfigs.json", "").path("result").path("configAggregator")
                    .path("categoryGroupConfigs").toString();
            assertTrue(saved, saved.contains("\"groupId\":3,\"allowYn\":\"" + (before ? "N" : "Y") + "\""));

            // The back image finishes the screen.
            ReadingFixture.tap(screen.findViewById(R.id.img_back));
            assertTrue(screen.isFinishing());
        } finally {
            fixture.stop();
        }
    }

    @Test
    public void etiquetteTime_thePickedQuietHoursAreSavedAndShownInTheNoticeSettings() throws Exception {
        ReadingFixture fixture = new ReadingFixture().signIn();
        try {
            ReadingFixture.registerPush("device-token-4");
            ReadingFixture.waitFor(() -> fixture.server.getCounts().containsKey("npushfirstinitialize"));
            // The controller is kept so the screen can be paused and resumed later.
            ActivityController<SettingNoticeActivity> noticeScreen = Robolectric.buildActivity(SettingNoticeActivity.class).setup();
            SettingNoticeActivity notice = noticeScreen.get();
            // the time row shows once quiet hours are on
            ReadingFixture.waitFor(() -> fixture.server.getCounts().containsKey("npushgetallconfigs"));
            // Quiet hours are switched on through the on/off row's inner layout_menu; the time row
            // is tapped only once it is shown.
            ReadingFixture.tap(notice.findViewById(R.id.layout_etiquette_on_off).findViewById(R.id.layout_menu));
            ReadingFixture.waitFor(() -> notice.findViewById(R.id.layout_etiquette_time_setting).isShown());
            ReadingFixture.tap(notice.findViewById(R.id.layout_etiquette_time_setting));
            ShadowActivity.IntentForResult opened = shadowOf(notice).getNextStartedActivityForResult();
            // The time row opens the picker for a result with request code 10050.
            assertEquals(10050, opened.requestCode);
            EtiquetteTimeSettingActivity picker = Robolectric.buildActivity(EtiquetteTimeSettingActivity.class, opened.intent).setup().get();

            ReadingFixture.tap(picker.findViewById(R.id.layout_setting_etiquette_start_time));
            // The start-time row asks for managed dialog 1100.
            assertEquals(Integer.valueOf(1100), shadowOf(picker).getLastShownDialogId());
            // Robolectric's showDialog builds a managed dialog through onCreateDialog(int) alone, so the
            // dialog of 1100 is built here with the arguments that the click hands over
            Bundle args = new Bundle();
            args.putBoolean("com.nhn.android.post.isStartTimeSetDialog", true);
            TimePickerDialog dialog = (TimePickerDialog) picker.onCreateDialog(1100, args);
            dialog.show();
            // Setting 22:30 and pressing OK runs the dialog's time callback; the label must then
            // read PM 10:30, the same form the helper test expects.
            dialog.updateTime(22, 30);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertEquals("PM 10:30", ((TextView) picker.findViewById(R.id.textview_etiquette_start_time)).getText().toString());

            // Save finishes the picker with RESULT_OK; the server's startTime must then be
            // 81,000,000 ms, which is 22:30 after midnight.
            ReadingFixture.tap(picker.findViewById(R.id.button_save_end_finish));
            ReadingFixture.waitFor(picker::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
            assertEquals((22 * 60 + 30) * 60 * 1000, fixture.post("/api/npushGetAllConfigs.json", "").path("result")
                    .path("configAggregator").path("etiquetteTimeConfig").path("startTime").asInt());

            // Pausing and resuming the notice screen is expected to make it show the saved time;
            // the text is waited for before the assertion.
            noticeScreen.pause().resume();
            TextView shown = notice.findViewById(R.id.textview_etiquette_time_setting);
            ReadingFixture.waitFor(() -> shown.getText().toString().contains("PM 10:30"));
            assertTrue(shown.getText().toString(), shown.getText().toString().contains("PM 10:30"));
        } finally {
            fixture.stop();
        }
    }

    @Test
    public void loginSetting_showsTheSignedInIdAndItsTapOpensTheSignInInfo() throws Exception {
        ReadingFixture fixture = new ReadingFixture().signIn();
        try {
            LoginSettingActivity screen = Robolectric.buildActivity(LoginSettingActivity.class).setup().get();
            // The login id shown must equal the id ReadingFixture signs in with.
            assertEquals(ReadingFixture.ID, ((TextView) screen.findViewById(R.id.settings_loginid)).getText().toString());

            ReadingFixture.tap(screen.findViewById(R.id.settingsLoginTextView));
            ShadowActivity.IntentForResult info = shadowOf(screen).getNextStartedActivityForResult();
            // Tapping the id opens the sign-in info activity for a result, with request code
            // 10003.
            assertEquals(10003, info.requestCode);
            assertEquals(NidLoginInfoActivity.class.getName(), info.intent.getComponent().getClassName());
        } finally {
            fixture.stop();
        }
    }
}
