/*
 * Starts the video encoding service with an empty storyboard model and no-op callbacks. It then
 * checks that the notification it put in the foreground has a small icon whose resource id
 * resolves to a drawable in the application.
 */
package com.nhn.android.post;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;

import com.navercorp.cineditor.encoder.EncodingService;
import com.navercorp.vtech.vodsdk.editor.models.InternalStoryboardModel;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the program hands to the system through its manifest: the declarations its jobs read. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    /** The video export's foreground notice takes its small icon from the application's icon. */
    @Test
    public void videoExportNoticeShowsTheAppIcon() {
        Application app = RuntimeEnvironment.getApplication();
        EncodingService service = Robolectric.buildService(EncodingService.class).create().get();

        // The callbacks are left empty because only the foreground notification posted by encode
        // is inspected, not the encoding result.
        service.encode(new InternalStoryboardModel(), new File(app.getCacheDir(), "export.mp4").getPath(),
                new EncodingService.Callback() {
                    public void onProgress(int progress) { }
                    public void onEncodingFinished(String path) { }
                    public void onException(Exception exception) { }
                    public void onCanceled() { }
                });

        Notification notice = shadowOf(service).getLastForegroundNotification();
        assertNotNull(notice.getSmallIcon());
        // Resolving the id through the application checks that the icon resource exists in this
        // app's resources, not just that an icon object was set.
        assertNotNull(app.getDrawable(notice.getSmallIcon().getResId()));
    }
}
