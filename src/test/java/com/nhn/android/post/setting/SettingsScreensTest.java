package com.nhn.android.post.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.nhn.android.post.R;
import com.nhn.android.post.ReadingFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The settings screens, as the settings menu opens them. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    @Test
    public void versionScreenShowsTheVersionAndOpensTheLicenceText() {
        VersionInfoActivity versionInfo = Robolectric.buildActivity(VersionInfoActivity.class).setup().get();
        String shown = ((TextView) versionInfo.findViewById(R.id.version_text)).getText().toString();
        assertTrue(shown, shown.startsWith(versionInfo.getString(R.string.current_version) + " "));

        versionInfo.findViewById(R.id.button_golegalnotice).performClick();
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
            ReadingFixture.registerPush("device-token-2");
            ReadingFixture.waitFor(() -> fixture.server.getCounts().containsKey("npushfirstinitialize"));
            SettingNoticeActivity screen = Robolectric.buildActivity(SettingNoticeActivity.class).setup().get();
            ReadingFixture.waitFor(() -> fixture.server.getCounts().containsKey("npushgetallconfigs"));
            SettingNoticeView comments = screen.findViewById(R.id.layout_noti_comment);
            boolean before = comments.isChecked();

            comments.findViewById(R.id.layout_menu).performClick();
            ReadingFixture.waitFor(() -> fixture.server.getCounts().containsKey("npushsavecategorygroupconfig"));

            assertEquals(!before, comments.isChecked());
            String saved = fixture.post("/api/npushGetAllConfigs.json", "").path("result").path("configAggregator")
                    .path("categoryGroupConfigs").toString();
            assertTrue(saved, saved.contains("\"groupId\":3,\"allowYn\":\"" + (before ? "N" : "Y") + "\""));
        } finally {
            fixture.stop();
        }
    }
}
