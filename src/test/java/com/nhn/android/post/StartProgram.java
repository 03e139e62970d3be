/*
 * Drives a chain of screens. Each round builds the activity named by the current intent, shows it,
 * grants any requested permissions and runs the main looper for a set time. It then reports the
 * screen and follows the next activity that was started. The chain stops at the screen limit, when
 * nothing was started, or when the started intent names no component. Texts and pictures are taken
 * from the decor view and from each dialog still showing, so dialogs appear in both the text list
 * and the picture.
 */
package com.nhn.android.post;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the program under Robolectric the way a launcher does (README: "Start the program").
 * Sends the launcher intent to SplashActivity, or the deep link of -Dstart.uri=naverpost://..., or a
 * text share of -Dstart.share=TEXT (with -Dstart.offline=true on a device without a network); answers
 * the permission prompt as a user who allows; lets the main looper run; follows each activity that is started;
 * prints each screen's name and the texts it shows, and saves its picture as target/screens/N-Name.png.
 * Not a test of its own (its name is outside the test patterns): run it with -Dtest=StartProgram.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = WebViewDeviceApplication.class)
public class StartProgram {
    /**
     * Picture size in pixels. Every screen is laid out at exactly 480x800 before drawing, whatever
     * size setup gave it.
     */
    private static final int WIDTH = 480;
    private static final int HEIGHT = 800;

    @Test
    public void start() throws Exception {
        Intent intent = firstIntent();
        if (Boolean.getBoolean("start.offline")) {
            ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
            // Clearing the active network info makes the connectivity service report no active
            // network for the whole run.
            shadowOf(connectivity).setActiveNetworkInfo(null);
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        // start.screens caps the chain at a default of 6, so screens that keep starting each other
        // cannot loop forever.
        int maxScreens = Integer.getInteger("start.screens", 6);
        for (int n = 1; intent != null && n <= maxScreens; n++) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
            // visible() attaches the decor view to a window before report draws it.
            Activity activity = controller.setup().visible().get();
            answerPermissionPrompt(activity);
            // start.millis, default 3000, sets how long each screen's looper runs before the next
            // started activity is read.
            runLooper(Long.getLong("start.millis", 3000));
            Intent next = shadowOf(activity).getNextStartedActivity();
            // An activity started through the application context is recorded on the application
            // rather than on the activity, so both are checked.
            if (next == null) {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            report(n, activity, dir);
            // An implicit intent without a component cannot be turned into a class here, so the
            // chain ends at it.
            intent = next == null || next.getComponent() == null ? null : next;
        }
    }

    private static Intent firstIntent() {
        Intent intent;
        String uri = System.getProperty("start.uri");
        String share = System.getProperty("start.share");
        // A non-empty start.uri wins over start.share; with neither, the launcher intent is sent.
        if (uri != null && !uri.isEmpty()) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        } else if (share != null && !share.isEmpty()) {
            intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, share);
        } else {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        }
        // Every intent is made explicit for SplashActivity, so the chain always starts there.
        return intent.setClassName("com.nhn.android.post", "com.nhn.android.post.SplashActivity");
    }

    /** The system's permission prompt, answered the way a user who allows them does. */
    private static void answerPermissionPrompt(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            return;
        }
        System.out.println("   permission prompt: allowed " + String.join(", ", request.requestedPermissions));
        // Granting in the application first means later permission checks also pass, not only this
        // one callback.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        // One GRANTED result for each requested permission, so the results array matches the
        // permissions array in length.
        java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** Runs the main looper, its delayed tasks included, while background work posts back to it. */
    private static void runLooper(long millis) throws InterruptedException {
        // Each round advances the looper clock by 100 ms, running tasks that came due, then sleeps
        // 100 ms in real time so worker threads can post back. 3000 ms gives 30 rounds.
        for (long waited = 0; waited < millis; waited += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        // A final idle runs whatever was posted during the last sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void report(int n, Activity activity, File dir) throws Exception {
        String name = activity.getClass().getSimpleName();
        System.out.println("== screen " + n + ": " + name + (activity.isFinishing() ? " (finished)" : ""));
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow() != null) {
                collectTexts(dialog.getWindow().getDecorView(), texts);
            }
        }
        for (String text : texts) {
            System.out.println("   " + text);
        }
        // Measuring and laying out the root at the fixed size makes every picture the same size.
        root.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, WIDTH, HEIGHT);
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow() != null) {
                View dialogView = dialog.getWindow().getDecorView();
                // Dialogs get a 20 px margin on each side, which makes them 440 px wide, and they
                // are at most the screen height.
                dialogView.measure(View.MeasureSpec.makeMeasureSpec(WIDTH - 40, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.AT_MOST));
                dialogView.layout(0, 0, dialogView.getMeasuredWidth(), dialogView.getMeasuredHeight());
                canvas.save();
                // Centres the dialog vertically: a dialog 300 px high is drawn from y = (800 -
                // 300) / 2 = 250.
                canvas.translate(20, (HEIGHT - dialogView.getMeasuredHeight()) / 2f);
                dialogView.draw(canvas);
                canvas.restore();
            }
        }
        File png = new File(dir, n + "-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   picture: " + png.getPath());
    }

    private static void collectTexts(View view, List<String> texts) {
        // Any view that is not VISIBLE (INVISIBLE or GONE) is skipped with its whole subtree, so
        // hidden texts are not listed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            // Children are visited in order, depth first, so texts are listed in layout tree
            // order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
