/*
 * Runs SPRecordController inside a small FragmentActivity host and checks its record screen. The
 * record button opens a countdown dialog that ends in recording, and a rotation during the
 * countdown drops the dialog. A download that returns nothing closes the loading dialog, and
 * cancelling marker edit brings back the record button. One test drives MediaRecorderManager
 * directly to check that a reset leaves only the newest take in the result file. Most tests build
 * the host, make a controller over a cache folder, call onResume and drain the main looper before
 * acting.
 */
package com.nhn.android.soundplatform;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.nhn.android.soundplatform.dialog.SPCountDownDialog;
import com.nhn.android.soundplatform.dialog.SPLoadingDialog;
import com.nhn.android.soundplatform.media.MediaRecorderManager;
import com.nhn.android.soundplatform.interfaces.OnResponseBgmListListener;
import com.nhn.android.soundplatform.interfaces.OnResponseUrlListener;
import com.nhn.android.soundplatform.interfaces.SPNetworkRequestInterface;
import com.nhn.android.soundplatform.interfaces.SoundActivityInterface;
import com.nhn.android.soundplatform.model.RecordModel;
import com.nhn.android.soundplatform.model.TimeEvent;
import com.nhn.android.soundplatform.view.OnNetworkResponsed;
import com.nhn.android.soundplatform.view.SoundPlatformView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The record screen counts down and then records the post's voice. */
@RunWith(RobolectricTestRunner.class)
public class SPRecordControllerTest {

    /** The host screen the controller runs in (the app's record activity plays this part). */
    public static class Host extends FragmentActivity implements SoundActivityInterface, SPNetworkRequestInterface {
        /**
         * The view tree returned by getActivityViews, built in onCreate and set as the content
         * view, so findViewById on the host reaches the controller's buttons.
         */
        SoundPlatformView views;
        /**
         * Callback from the last downloadAudioFile call, kept so a test can answer the download
         * itself; it stays null until the controller asks for a download.
         */
        OnNetworkResponsed download;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            views = new SoundPlatformView(this, null);
            setContentView(views);
        }

        @Override public void showToast(String message) { }
        @Override public void requestNclicks(String cId) { }
        /**
         * Any exception the controller reports through this hook fails the test at once instead of
         * being passed over.
         */
        @Override public void onExeptionOccur(String className, String methodName, Throwable throwable) { throw new AssertionError(throwable); }
        @Override public Context getContext() { return this; }
        @Override public SPNetworkRequestInterface getRequestListener() { return this; }
        @Override public SoundPlatformView getActivityViews() { return views; }
        /**
         * Uploads, list, path, image and delete requests do nothing, so none of them ever answers
         * the controller.
         */
        @Override public void uploadAudioFile(String filePath, OnNetworkResponsed onNetworkResponsed) { }
        @Override public void uploadRecordModel(RecordModel record, OnNetworkResponsed onResponsed) { }
        @Override public void downloadAudioFile(String uuid, OnNetworkResponsed onNetworkResponsed) { download = onNetworkResponsed; }
        @Override public void getBGMList(OnResponseBgmListListener listener) { }
        @Override public void getBGMPath(int bgmStyle, RecordModel recordModel, OnResponseUrlListener listener) { }
        @Override public void cancelDownloadAudioFile() { }
        @Override public void getImage(String imageUrl, ImageView imageView) { }
        @Override public void deleteSoundInfo(RecordModel recordModel, OnNetworkResponsed onNetworkResponsed) { }
    }

    @Test
    public void recordButtonCountsDownAndStartsRecording() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        String dir = host.getCacheDir().getPath() + "/sp/";
        // The folder is passed as a path string ending in a slash, and the model is a fresh
        // record-type model. The list 0, 1 and the final true are the same in every controller
        // built in these tests.
        SPRecordController controller = new SPRecordController(host, dir, new RecordModel(RecordModel.RecordModelType.TYPE_RECORD),
                false, new ArrayList<>(Arrays.asList(0, 1)), true);
        // The host screen resumes the controller with itself.
        controller.onResume();
        shadowOf(Looper.getMainLooper()).idle();
        // Resuming by itself must not start recording.
        assertFalse(controller.isRecording());

        // Tapping the record button does not record yet; it adds the countdown dialog fragment
        // under the tag SPCountDownDialog.
        controller.onClick(host.findViewById(R.id.s_iv_startRecord));
        shadowOf(Looper.getMainLooper()).idle();
        Fragment countDown = host.getSupportFragmentManager().findFragmentByTag("SPCountDownDialog");
        assertNotNull(countDown);
        ((SPCountDownDialog) countDown).findViewById(R.id.dialog_btn_start_countdown).performClick();
        // COUNT_TIME is used here as a number of seconds; running two seconds past it gives the
        // countdown time to end and recording to begin.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(SPCountDownDialog.COUNT_TIME + 2));

        assertTrue(controller.isRecording());
    }

    @Test
    public void turningTheScreenDuringTheCountdownEndsItQuietly() throws Exception {
        ActivityController<Host> screen = Robolectric.buildActivity(Host.class).setup();
        Host host = screen.get();
        String dir = host.getCacheDir().getPath() + "/sp/";
        SPRecordController controller = new SPRecordController(host, dir, new RecordModel(RecordModel.RecordModelType.TYPE_RECORD),
                false, new ArrayList<>(Arrays.asList(0, 1)), true);
        controller.onResume();
        shadowOf(Looper.getMainLooper()).idle();
        controller.onClick(host.findViewById(R.id.s_iv_startRecord));
        shadowOf(Looper.getMainLooper()).idle();
        ((SPCountDownDialog) host.getSupportFragmentManager().findFragmentByTag("SPCountDownDialog"))
                .findViewById(R.id.dialog_btn_start_countdown).performClick();
        // Half a second in, the countdown has started but is far from finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        // the screen turns while "2" is still to come
        screen.recreate();
        // Time runs past the whole countdown, so a countdown that outlived the rotation would have
        // had time to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(SPCountDownDialog.COUNT_TIME + 2));

        // The recreated activity's fragment manager must hold no countdown dialog, so the dialog
        // is not brought back after the rotation.
        assertNull(screen.get().getSupportFragmentManager().findFragmentByTag("SPCountDownDialog"));
    }

    @Test
    public void downloadThatLeavesNoFileClosesTheLoadingDialog() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        String dir = host.getCacheDir().getPath() + "/sp/";
        RecordModel saved = new RecordModel(RecordModel.RecordModelType.TYPE_RECORD);
        // The model carries a recorded audio id, and the controller's fourth argument is true
        // here, unlike in the other controller tests.
        saved.setRecordedAudioId("audio-1");
        SPRecordController controller = new SPRecordController(host, dir, saved, true, new ArrayList<>(Arrays.asList(0, 1)), true);
        controller.onResume();
        shadowOf(Looper.getMainLooper()).idle();
        // In this state onResume shows an SPLoadingDialog, taken here as the latest dialog, and
        // calls downloadAudioFile, which stores its callback in the host.
        SPLoadingDialog loading = (SPLoadingDialog) ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        // Answering the download with null means no file arrived; the controller must still close
        // the loading dialog and not leave it showing.
        host.download.onResponse(null);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(loading.isShowing());
    }

    @Test
    public void recordingAgainAfterResetKeepsOnlyTheNewTake() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        File dir = new File(host.getCacheDir(), "sp");
        File result = new File(dir, "result.m4a");
        // The recorder is made for result.m4a with 0 as its second argument, and no controller
        // takes part in this test.
        MediaRecorderManager recorder = new MediaRecorderManager(result.getPath(), 0);
        // The device writes each take into the file the recorder was prepared with.
        recorder.start();
        Files.write(result.toPath(), new byte[] {1, 1});
        recorder.pause();
        recorder.start();
        // After the pause and restart, the second take is written to 0.m4a in the same folder,
        // apart from the result file.
        Files.write(new File(dir, "0.m4a").toPath(), new byte[] {2, 2});
        recorder.pause();

        // reset drops the takes so far, and the next start writes into result.m4a again.
        recorder.reset();
        recorder.start();
        Files.write(result.toPath(), new byte[] {3, 3, 3});
        recorder.pause();

        // makeResultFile returns the result path, and the file holds exactly the three bytes of
        // the new take; neither {1, 1} nor the {2, 2} in 0.m4a is joined in.
        assertEquals(result.getPath(), recorder.makeResultFile());
        assertArrayEquals(new byte[] {3, 3, 3}, Files.readAllBytes(result.toPath()));
    }

    @Test
    public void cancellingMarkerEditBringsBackRecordButton() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        String dir = host.getCacheDir().getPath() + "/sp/";
        RecordModel record = new RecordModel(RecordModel.RecordModelType.TYPE_RECORD);
        record.setConvertedEventList(new ArrayList<TimeEvent>());
        SPRecordController controller = new SPRecordController(host, dir, record,
                false, new ArrayList<>(Arrays.asList(0, 1)), true);
        controller.onResume();
        // The view's load-finished callback is called directly before the main looper is drained.
        host.views.onFinishLoadUrl();
        shadowOf(Looper.getMainLooper()).idle();

        // A long press on the time bar starts editing the markers.
        ViewGroup timeBar = (ViewGroup) ((ViewGroup) ((ViewGroup) host.findViewById(R.id.s_hs_sound_edit)).getChildAt(1)).getChildAt(0);
        // The time bar is the first child of the second child of s_hs_sound_edit, and its second
        // child is the view that takes the touches.
        View infoView = timeBar.getChildAt(1);
        long now = SystemClock.uptimeMillis();
        // A press held for two seconds of looper time, well past the platform long-press timeout,
        // then released at the same point, starts marker editing.
        infoView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        infoView.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // While markers are being edited, the record button is hidden.
        assertEquals(View.INVISIBLE, host.findViewById(R.id.s_iv_startRecord).getVisibility());

        // Tapping sound_trash_cancel ends the edit, and a second of looper time lets the posted
        // work settle.
        host.findViewById(R.id.sound_trash_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // Cancelling must make the record button visible again, set s_v_shader to GONE and leave
        // the cancel button no longer shown.
        assertEquals(View.VISIBLE, host.findViewById(R.id.s_iv_startRecord).getVisibility());
        assertEquals(View.GONE, host.findViewById(R.id.s_v_shader).getVisibility());
        assertFalse(host.findViewById(R.id.sound_trash_cancel).isShown());
    }
}
