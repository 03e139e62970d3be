package com.nhn.android.post.soundplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

/** The viewer's sound buttons: the record screen opens on the post's pages, the attach screen first asks for a sound file. */
@RunWith(RobolectricTestRunner.class)
public class PostSoundScreensTest {

    @Test
    public void recordScreenOpensAndAttachScreenAsksForAFile() {
        // The extras of the viewer's onClickAddSound.
        ArrayList<String> pages = new ArrayList<>(Arrays.asList("http://127.0.0.1:18080/p1.xhtml", "http://127.0.0.1:18080/p2.xhtml"));
        Intent record = new Intent(RuntimeEnvironment.getApplication(), PostSoundPlatformActivity.class)
                .putStringArrayListExtra("com.nhn.android.soundplatform.constants.urLlist", pages)
                .putExtra("volumeNo", "5").putExtra("authorNo", "7").putExtra("voiceAuthorNo", "7");
        PostSoundPlatformActivity recordScreen = Robolectric.buildActivity(PostSoundPlatformActivity.class, record).setup().get();
        assertFalse(recordScreen.isFinishing());

        Intent attach = new Intent(record).setClass(RuntimeEnvironment.getApplication(), PostSoundPlatformAttachActivity.class);
        PostSoundPlatformAttachActivity attachScreen = Robolectric.buildActivity(PostSoundPlatformAttachActivity.class, attach).setup().get();
        ShadowActivity.IntentForResult picker = shadowOf(attachScreen).getNextStartedActivityForResult();
        assertEquals(50213, picker.requestCode);
        PostFileDirectoryActivity files = Robolectric.buildActivity(PostFileDirectoryActivity.class, picker.intent).setup().get();
        assertFalse(files.isFinishing());
    }
}
