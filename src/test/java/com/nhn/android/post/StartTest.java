/*
 * Drives SplashActivity under Robolectric with a launcher intent or a view intent, then checks
 * which activity it starts next and whether the splash itself finishes. setUp grants the listed
 * runtime permissions before every test. Tests that need a signed-in member call signIn, which
 * starts a SigninServer and a PostServerStub and keeps them in fields so that tearDown can stop
 * them. The splash hands its work to other threads, so each result is polled with waitFor, which
 * advances the main looper's clock between checks. The last test starts at HomeActivity's write
 * button and never goes through the splash.
 */
package com.nhn.android.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;

import com.navercorp.nid.login.NidLoginManager;
import com.navercorp.nid.login.NidLoginProcess;
import com.navercorp.nid.login.api.LoginType;
import com.navercorp.nid.login.api.NaverLoginConnection;
import com.navercorp.nid.login.api.model.LoginResult;
import com.navercorp.nid.login.normal.NidLoginActivity;
import com.navercorp.nid.login.referrer.NidLoginEntryPoint;
import com.nhn.android.post.home.HomeActivity;
import com.nhn.android.post.write.PostEditorActivity;
import com.nhn.android.post.write.PostEditorStartType;

import androidx.fragment.app.DialogFragment;
import com.nhn.android.post.stub.PostServerStub;

import java.time.Duration;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import signin.SigninServer;

/** The program's start: the launcher intent and deep links through SplashActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WebViewDeviceApplication.class)
public class StartTest {
    /**
     * These runtime permissions are granted in setUp, so each test starts with all of them already
     * held.
     */
    private static final String[] PERMISSIONS = {
            "android.permission.POST_NOTIFICATIONS", "android.permission.CAMERA", "android.permission.READ_MEDIA_IMAGES",
            "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_AUDIO"};

    /**
     * Both fields stay null unless signIn ran, and tearDown checks for null, so tests that never
     * sign in skip the stops.
     */
    private SigninServer signin;
    private PostServerStub service;

    @Before
    public void setUp() {
        // Granted through the application's shadow before any activity is built, so the splash
        // never has to ask for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
    }

    @After
    public void tearDown() {
        if (signin != null) {
            signin.stop();
        }
        if (service != null) {
            service.stop();
        }
    }

    /**
     * Sets the component on the caller's own intent and runs the activity through Robolectric's
     * full setup lifecycle, so whatever the splash begins on create or resume is already under way
     * when this returns.
     */
    private static SplashActivity start(Intent intent) {
        intent.setClassName("com.nhn.android.post", SplashActivity.class.getName());
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    /** Runs the main looper, delayed tasks included, until the supplier answers (sign-in runs on a worker thread). */
    private static <T> T waitFor(Supplier<T> next) throws InterruptedException {
        // Allows up to 400 rounds of 100 ms of looper time plus a 25 ms real sleep each, so about
        // 40 s of simulated time and at least 10 s of wall time pass before it gives up. For
        // example, an answer that is ready after the third round returns once 300 ms of looper
        // time have passed.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            T value = next.get();
            if (value != null) {
                return value;
            }
            // The real sleep gives the other threads time to post their results back to the main
            // looper before the next round.
            Thread.sleep(25);
        }
        // On timeout the caller gets null, and the test then fails at its first use of that value.
        return null;
    }

    private static Intent nextStarted(SplashActivity splash) throws InterruptedException {
        // getNextStartedActivity removes the intent it returns, and it answers null until the
        // splash has started something, which is what waitFor polls for.
        return waitFor(() -> shadowOf(splash).getNextStartedActivity());
    }

    /** Signs in against the sign-in stand-in, with the service's stand-in answering the member check. */
    private void signIn() throws Exception {
        // The servers are stored in fields before the login runs, so tearDown still stops them if
        // the login or the assertion below fails. The account added here is the one the token
        // login below uses.
        signin = new SigninServer().addAccount("postuser", "secret-1234").start();
        // Port 18080 is the one the page addresses in the other tests of this suite point at.
        service = new PostServerStub(18080).start();
        LoginResult result = NaverLoginConnection.requestGetTokenLogin(RuntimeEnvironment.getApplication(), "postuser",
                "secret-1234", null, null, false, true, true, new NidLoginEntryPoint("test"), null, null);
        // Passes the token result to the login process, which is what the login manager's
        // signed-in check on the next line reads.
        NidLoginProcess.INSTANCE.processAfterLoginOnCallbackResult(RuntimeEnvironment.getApplication(), LoginType.GET_TOKEN,
                "postuser", result);
        assertTrue(NidLoginManager.INSTANCE.isLoggedIn());
        // The shortcut offer of the first start was answered on an earlier run.
        RuntimeEnvironment.getApplication().getSharedPreferences("NaverPost", 0).edit()
                .putBoolean("shoutcut_installed", true).commit();
    }

    @Test
    public void launcherOffline_reachesHome() throws Exception {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // With a null active network, the device looks offline to anything that asks
        // ConnectivityManager.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        SplashActivity splash = start(launcher());
        Intent next = nextStarted(splash);

        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes once it has handed over to home.
        assertTrue(splash.isFinishing());
        // Builds HomeActivity from the exact intent the splash produced, so every extra the splash
        // set reaches home.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        assertNotNull(home.findViewById(R.id.tabs));
        assertFalse(home.isFinishing());
    }

    @Test
    public void launcherOnlineSignedOut_opensSignIn() throws Exception {
        SplashActivity splash = start(launcher());
        Intent next = nextStarted(splash);

        assertEquals(NidLoginActivity.class.getName(), next.getComponent().getClassName());
        // Unlike the home cases, the splash stays alive while sign-in is in front of it.
        assertFalse(splash.isFinishing());
    }

    @Test
    public void goHomeLink_reachesHome() throws Exception {
        signIn();
        SplashActivity splash = start(new Intent(Intent.ACTION_VIEW, Uri.parse("naverpost://goHome")));
        Intent next = nextStarted(splash);

        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // The link's path reaches home as the homeMenu extra, and the splash finishes as it does
        // in the launcher case.
        assertTrue(next.hasExtra("com.nhn.android.post.homeMenu"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void linksOfAnotherSchemeOrANewerVersion_areNotFollowed() throws Exception {
        signIn();
        // A newer version than config_common.properties serves: the update offer, and nothing opens.
        SplashActivity newer = start(new Intent(Intent.ACTION_VIEW, Uri.parse("naverpost://goHome?version=3")));
        // Stops polling as soon as any dialog exists; the cast fails if that latest dialog is not
        // an AlertDialog.
        AlertDialog dialog = waitFor(() -> (AlertDialog) ShadowDialog.getLatestDialog());
        assertEquals(newer.getString(R.string.confirm_need_to_update_because_not_supported),
                shadowOf(dialog).getMessage().toString());
        // While the update offer is showing, the splash has started nothing.
        assertNull(shadowOf(newer).getNextStartedActivity());

        // Another scheme: home opens without the link.
        SplashActivity other = start(new Intent(Intent.ACTION_VIEW, Uri.parse("otherapp://goHome")));
        Intent next = nextStarted(other);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // The foreign link is dropped, so home gets no postScheme extra.
        assertFalse(next.hasExtra("com.nhn.android.post.postScheme"));
    }

    @Test
    public void homeWriteButton_opensTheEditorChosenInTheWriteModeDialog() throws Exception {
        // Built directly, with neither sign-in nor the splash in front of it.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ReadingFixture.tap(home.findViewById(R.id.layout_write));
        // The write-mode chooser is a DialogFragment that is found by its tag in the activity's
        // fragment manager.
        DialogFragment chooser = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("PostSelectWriteModeDialog");
        assertNotNull("no write-mode dialog", chooser);

        ReadingFixture.tap(chooser.requireView().findViewById(R.id.btn_post_editor_card));
        Intent editor = shadowOf(home).getNextStartedActivity();
        assertEquals(PostEditorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(PostEditorStartType.PAGE.getType(), editor.getStringExtra("com.nhn.android.post.write.post.editor.startType"));
        // Making a choice dismisses the chooser, so it is no longer added once the editor has
        // started.
        assertFalse(chooser.isAdded());
    }
}
