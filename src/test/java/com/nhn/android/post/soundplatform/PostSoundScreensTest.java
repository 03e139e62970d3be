/*
 * Drives the sound screens under Robolectric: each screen is built from the intent the previous
 * one started, and that intent is read back through the shadow activity. The tests then check
 * either the next request or the returned result. The first test shows the record screen staying
 * open on its page list and the attach screen asking for a file as soon as it is set up. The
 * second walks a text file from external storage through the file picker and back out of the
 * attach screen's result. The third gives two sounds a stored duration and checks that picking
 * both is refused with a toast.
 */
package com.nhn.android.post.soundplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.navercorp.android.smarteditor.attachment.FileDirectory;
import com.nhn.android.post.R;
import com.nhn.android.post.ReadingFixture;
import com.nhn.android.post.comm.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/** The viewer's sound buttons: the record screen opens on the post's pages, the attach screen first asks for a sound file. */
@RunWith(RobolectricTestRunner.class)
public class PostSoundScreensTest {

    @Test
    public void recordScreenOpensAndAttachScreenAsksForAFile() {
        // The extras of the viewer's onClickAddSound.
        ArrayList<String> pages = new ArrayList<>(Arrays.asList("http://127.0.0.1:18080/p1.xhtml", "http://127.0.0.1:18080/p2.xhtml"));
        // The attach intent below is copied from this one, so both screens receive the same page
        // list and the same volume and author numbers.
        Intent record = new Intent(RuntimeEnvironment.getApplication(), PostSoundPlatformActivity.class)
                .putStringArrayListExtra("com.nhn.android.soundplatform.constants.urLlist", pages)
                .putExtra("volumeNo", "5").putExtra("authorNo", "7").putExtra("voiceAuthorNo", "7");
        PostSoundPlatformActivity recordScreen = Robolectric.buildActivity(PostSoundPlatformActivity.class, record).setup().get();
        // After setup, isFinishing still being false means onCreate accepted these extras rather
        // than closing the screen at once.
        assertFalse(recordScreen.isFinishing());

        Intent attach = new Intent(record).setClass(RuntimeEnvironment.getApplication(), PostSoundPlatformAttachActivity.class);
        PostSoundPlatformAttachActivity attachScreen = Robolectric.buildActivity(PostSoundPlatformAttachActivity.class, attach).setup().get();
        // Setup alone must make the attach screen start the picker; if it started nothing this
        // returns null and the next line fails with a NullPointerException.
        ShadowActivity.IntentForResult picker = shadowOf(attachScreen).getNextStartedActivityForResult();
        // The request code is compared as a literal, so a change to the code the attach screen
        // uses must be mirrored here and in the second test.
        assertEquals(50213, picker.requestCode);
        // The picker is built from the very intent the attach screen sent, so it sees exactly the
        // extras the attach screen passes.
        PostFileDirectoryActivity files = Robolectric.buildActivity(PostFileDirectoryActivity.class, picker.intent).setup().get();
        assertFalse(files.isFinishing());
    }

    @Test
    public void fileFromTheDeviceIsListedAndReturnedByTheAttachScreen() throws Exception {
        // The file is created, parents first, before any screen exists, so it is already in the
        // folder when the picker lists it.
        File memo = new File(Environment.getExternalStorageDirectory(), "memo.txt");
        memo.getParentFile().mkdirs();
        Files.write(memo.toPath(), "notes from the harbour".getBytes(StandardCharsets.UTF_8));
        // Set before the attach screen is built, because its onCreate runs during the setup call
        // below.
        PreferenceManager.getInstance().getGeneralPreference().setSoundPlatformAgree(true);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // open starts the attach screen for result from the caller; the next line builds that
        // screen from the intent the caller recorded.
        PostAttachFileActivity.open(caller, PostAttachFileActivity.ATTACH_FILE_TYPE_DEVICE);
        PostAttachFileActivity attach = Robolectric.buildActivity(PostAttachFileActivity.class,
                shadowOf(caller).getNextStartedActivityForResult().intent).setup().get();
        ShadowActivity.IntentForResult picker = shadowOf(attach).getNextStartedActivityForResult();
        // Depending on the open type, the attach screen may start the picker during setup or wait
        // for its device button, so both paths are allowed as long as a picker request results.
        if (picker == null) {
            attach.findViewById(R.id.btn_add_file_from_device).performClick();
            picker = shadowOf(attach).getNextStartedActivityForResult();
        }
        assertEquals(50213, picker.requestCode);

        PostFileDirectoryActivity files = Robolectric.buildActivity(PostFileDirectoryActivity.class, picker.intent).setup().visible().get();
        ListView list = files.findViewById(R.id.file_list);
        // Idling the main looper runs the queued work that fills the list, so it has child views
        // to search.
        shadowOf(Looper.getMainLooper()).idle();
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            CheckBox check = list.getChildAt(i).findViewById(R.id.chk_select_file);
            // The row is matched by the file path in each checkbox's tag; untagged rows are
            // skipped, and if no row matches, row stays null.
            row = check.getTag() != null && ((FileDirectory) check.getTag()).path.endsWith("memo.txt") ? list.getChildAt(i).findViewById(R.id.area_file) : row;
        }
        ReadingFixture.tap(row);
        ReadingFixture.tap(files.findViewById(R.id.title_submit));
        // The two activities were built separately, so the picker's result code and intent are
        // handed to the attach screen by hand, under the picker's own intent.
        shadowOf(attach).receiveResult(picker.intent, shadowOf(files).getResultCode(), shadowOf(files).getResultIntent());

        attach.findViewById(R.id.attach_file_btn_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(attach).getResultCode());
        String attached = shadowOf(attach).getResultIntent().getStringExtra("com.navercorp.android.smarteditor.fileAttachInfo");
        // The attach info is a string; finding the file name in it shows that the chosen file came
        // through. The message argument prints the whole string on failure.
        assertTrue(attached, attached.contains("memo.txt"));
    }

    @Test
    public void soundsTogetherOverTheLengthLimitAreNotBothPicked() throws Exception {
        for (String name : new String[] {"tide.mp3", "wind.mp3"}) {
            File sound = new File(Environment.getExternalStorageDirectory(), name);
            sound.getParentFile().mkdirs();
            // Sixteen bytes are enough, because the shadow retriever answers from the metadata
            // registered for the path, not from the file's contents.
            Files.write(sound.toPath(), new byte[16]);
            // 40 minutes each
            ShadowMediaMetadataRetriever.addMetadata(sound.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2400000");
        }
        // the extras the attach screen passes in audio mode with nothing attached yet
        Intent audio = new Intent(RuntimeEnvironment.getApplication(), PostFileDirectoryActivity.class)
                .putExtra("com.navercorp.android.smarteditor.availableFileSize", 314572800L)
                .putExtra("com.navercorp.android.smarteditor.availableFileCount", 20)
                .putExtra("com.navercorp.android.smarteditor.fileAttachOpenType", 3);
        // The extras allow 314572800 bytes (300 × 1024 × 1024) and 20 files, so neither size nor
        // count can stop the second pick; only the summed duration can.
        PostFileDirectoryActivity files = Robolectric.buildActivity(PostFileDirectoryActivity.class, audio).setup().visible().get();
        ListView list = files.findViewById(R.id.file_list);
        shadowOf(Looper.getMainLooper()).idle();
        int checked = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            CheckBox check = list.getChildAt(i).findViewById(R.id.chk_select_file);
            if (check.getTag() != null) {
                // Every tagged row is tapped in list order, and the checkbox state is read right
                // after each tap.
                ReadingFixture.tap(list.getChildAt(i).findViewById(R.id.area_file));
                checked += check.isChecked() ? 1 : 0;
            }
        }

        // One checked out of two tapped: the first 40-minute sound is accepted, and the second
        // would bring the total to 80 minutes, so it stays unchecked.
        assertEquals(1, checked);
        // The refusal is reported by a toast with this string resource, so the test compares
        // against whatever text the resources hold.
        assertEquals(files.getString(R.string.sound_platform_audio_file_limit_total_duration), ShadowToast.getTextOfLatestToast());
    }
}
