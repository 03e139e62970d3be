/*
 * Checks that AndroidMediaExtractor reports a track's codec config bytes exactly as registered, on
 * every open. The test registers one audio track with ShadowMediaExtractor for a temporary file
 * path. It then opens and releases an extractor twice and finally checks the registered buffer's
 * position.
 */
package com.navercorp.vtech.media.extractor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.media.MediaFormat;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.nio.ByteBuffer;

/** Track infos read from the platform extractor. */
@RunWith(RobolectricTestRunner.class)
public class AndroidMediaExtractorTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void codecConfigIsReadAsGivenEachTimeTheFileIsOpened() throws Exception {
        String path = folder.newFile("song.m4a").getAbsolutePath();
        MediaFormat format = MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2);
        ByteBuffer csd = ByteBuffer.allocate(16);
        // flip leaves position 0 and limit 2 in a 16-byte buffer, so only the two written bytes
        // count. The expected array has length 2, so a read up to the buffer's capacity would
        // fail.
        csd.put(new byte[]{0x12, 0x10}).flip();
        format.setByteBuffer("csd-0", csd);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), format, new byte[16]);

        for (int i = 0; i < 2; i++) {
            AndroidMediaExtractor extractor = new AndroidMediaExtractor(path);
            assertArrayEquals(new byte[]{0x12, 0x10}, extractor.getTrackInfos().get(0).getInitializationData().get(0));
            extractor.release();
        }
        // A position still at 0 after both opens shows that neither read advanced the registered
        // buffer.
        assertEquals(0, csd.position());
    }
}
