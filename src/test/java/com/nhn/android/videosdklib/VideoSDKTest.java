/*
 * Points the application's native library folder at a path that does not exist. It then checks
 * that init still completes, while combine does no work and returns -2.
 */
package com.nhn.android.videosdklib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Init checks the app's native library folder for the engine and filter libraries. */
@RunWith(RobolectricTestRunner.class)
public class VideoSDKTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void initWithoutNativeLibraryFolderMarksPlatformUnsupported() {
        Application app = RuntimeEnvironment.getApplication();
        // The lib folder is never created under the temporary root, so no native library can be
        // found in it.
        app.getApplicationInfo().nativeLibraryDir = new File(folder.getRoot(), "lib").getPath();

        VideoSDK.init(app, false);

        assertTrue(VideoSDK.isInitialized());
        assertEquals(-2, VideoSDK.combine(new String[]{"a.mp4", "b.mp4"}, "c.mp4"));
    }
}
