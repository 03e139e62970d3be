/*
 * Checks that MediaFileChecker refuses a file whose only video track has a MIME type the test
 * expects no decoder to handle. The test writes eight bytes to a temporary file and registers a
 * video track for its path with ShadowMediaExtractor. It then expects UnTranscodableException
 * naming that type. tearDown evicts MediaInfoExtractor's caches so probe results do not carry into
 * later tests.
 */
package com.navercorp.vtech.vodsdk.decoder;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.media.MediaFormat;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

/** Media probing refuses a file whose video track no decoder on the device can play. */
@RunWith(RobolectricTestRunner.class)
public class MediaFileCheckerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void tearDown() {
        MediaInfoExtractor.evictMediaInfoCaches();
    }

    @Test
    public void fileWithoutDecoderIsRefused() throws Exception {
        File file = folder.newFile("clip.mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        MediaFormat format = MediaFormat.createVideoFormat("video/x-unknown", 320, 240);
        // KEY_DURATION is in microseconds, so the track lasts one second.
        format.setLong(MediaFormat.KEY_DURATION, 1_000_000L);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.getAbsolutePath()), format, new byte[16]);

        try {
            MediaFileChecker.getFeatureSupportList(MediaFileChecker.Policy.getDefault(), null, file.getAbsolutePath(), false);
            // fail throws AssertionError, which the catch below does not take, so reaching this
            // line fails the test.
            fail("a file with no decoder must be refused");
        } catch (MediaFileChecker.UnTranscodableException e) {
            // Passing the message as the assert text shows the actual message when it lacks the
            // MIME type.
            assertTrue(e.getMessage(), e.getMessage().contains("video/x-unknown"));
        }
    }
}
