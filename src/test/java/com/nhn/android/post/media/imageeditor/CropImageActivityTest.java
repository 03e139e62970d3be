/*
 * Drives the crop screen from start to finish under Robolectric. A one-byte file is given a faked
 * 200 by 100 size and passed to the activity with a 1:1 aspect request. The window is then laid
 * out at a fixed size and the save button is clicked. The test reads the path in the result intent
 * back through ImageIO and expects a 100 by 100 file, a square as tall as the wide picture's
 * shorter side.
 */
package com.nhn.android.post.media.imageeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.nhn.android.post.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/** The profile image crop: the picture is cut to the asked aspect and the cut file is handed back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class CropImageActivityTest {

    @Test
    public void squareCropOfAWidePictureComesBackAsAFile() throws Exception {
        // The file goes in the app's cache directory so that its absolute path is the key for the
        // size hint and also the path sent in the intent.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "wide.jpg");
        // The legacy graphics read a picture's size from this hint.
        Files.write(picture.toPath(), new byte[] {1});
        // The hint is keyed by the exact absolute path, so the intent below must carry the same
        // string or the hint is not found.
        ShadowBitmapFactory.provideWidthAndHeightHints(picture.getAbsolutePath(), 200, 100);

        // An aspect of 1 by 1 asks for a square, so a 200 by 100 picture can only give a 100 by
        // 100 result.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImageActivity.class)
                .putExtra("com.nhn.android.post.selectedImagePath", picture.getAbsolutePath())
                .putExtra("com.nhn.android.post.imageAttach.aspectX", 1)
                .putExtra("com.nhn.android.post.imageAttach.aspectY", 1);
        // setup() runs create, start and resume, and visible() attaches the window, so the views
        // exist before they are measured.
        CropImageActivity activity = Robolectric.buildActivity(CropImageActivity.class, intent).setup().visible().get();
        // Measuring and laying out the decor view by hand at 400 by 800 gives the crop views a
        // known, non-zero size before save is clicked.
        activity.getWindow().getDecorView().measure(
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        activity.getWindow().getDecorView().layout(0, 0, 400, 800);

        activity.findViewById(R.id.save).performClick();

        // Saving finishes the activity in the same call, so the result can be read at once without
        // waiting.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        String cropped = Shadows.shadowOf(activity).getResultIntent()
                .getStringExtra("com.nhn.android.post.selectedImagePath");
        // ImageIO decodes the written file on the JVM, apart from Android's decoding, so the size
        // checked is the size actually stored on disk.
        BufferedImage result = ImageIO.read(new File(cropped));
        assertEquals(100, result.getWidth());
        assertEquals(100, result.getHeight());
    }
}
