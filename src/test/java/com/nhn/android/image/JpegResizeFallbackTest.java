/*
 * Writes a 1600x1200 JPEG and confirms that the native resize call reports a library-load failure
 * in this environment. It then checks that the image utility still writes a file scaled to a 1280
 * width with the aspect ratio kept.
 */
package com.nhn.android.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.navercorp.android.smarteditor.utils.SEImageUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Without the native resize library a wide photo is still scaled down before it is added. */
@RunWith(RobolectricTestRunner.class)
public class JpegResizeFallbackTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void photoIsScaledWhenTheNativeLibraryIsMissing() throws Exception {
        Bitmap wide = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
        wide.eraseColor(Color.BLUE);
        File photo = folder.newFile("photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            wide.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The failing native call shows that the resize below cannot have gone through the native
        // library.
        assertEquals(JpegResizeWrapper.JPEGRESIZE_ERROR_LIB_LOAD_FAIL,
                JpegResizeWrapper.lanczosResizeBitmap(wide, Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888)));

        String resized = SEImageUtils.doImageResize(1280, photo.getPath(), folder.newFolder("gallery").getPath());
        assertTrue(new File(resized).isFile());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(resized, bounds);
        assertEquals(1280, bounds.outWidth);
        // The height follows the 4:3 ratio: 1200 * 1280 / 1600 = 960.
        assertEquals(960, bounds.outHeight);
    }
}
