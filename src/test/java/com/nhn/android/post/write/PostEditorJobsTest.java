package com.nhn.android.post.write;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.post.write.attach.PhotoViewData;
import com.nhn.android.posteditor.PostEditorLayout;
import com.nhn.android.posteditor.PostEditorViewData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import javax.imageio.ImageIO;

/** The post editor's jobs: a share into the app opens the editor with what was shared. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class PostEditorJobsTest {

    @Test
    public void twoSharedImagesOpenTheClipEditorWithBoth() throws Exception {
        ArrayList<Uri> images = new ArrayList<>();
        for (String name : new String[] {"first.jpg", "second.jpg"}) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", file);
            images.add(Uri.fromFile(file));
        }
        // What SplashActivity hands the editor for a share (directlyPostWriteCase).
        Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, images)
                .setClass(RuntimeEnvironment.getApplication(), PostEditorActivity.class);

        ClipEditorActivity clip = openClipEditor(share);

        int photos = 0;
        for (PostEditorViewData data : editorLayout(clip.getWindow().getDecorView()).getChildDataList()) {
            photos += data instanceof PhotoViewData ? 1 : 0;
        }
        assertEquals(2, photos);
    }

    private static ClipEditorActivity openClipEditor(Intent editorIntent) throws Exception {
        PostEditorActivity editor = Robolectric.buildActivity(PostEditorActivity.class, editorIntent).setup().get();
        idle();
        Intent clipIntent = shadowOf(editor).getNextStartedActivity();
        ClipEditorActivity clip = Robolectric.buildActivity(ClipEditorActivity.class, clipIntent).setup().get();
        idle();
        return clip;
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static PostEditorLayout editorLayout(View view) {
        if (view instanceof PostEditorLayout) {
            return (PostEditorLayout) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                PostEditorLayout found = editorLayout(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
