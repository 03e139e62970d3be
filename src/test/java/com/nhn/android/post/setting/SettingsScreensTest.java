package com.nhn.android.post.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.nhn.android.post.R;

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
}
