/*
 * Drives the sign-in screens and the PostLoginManager and NidLoginManager calls against a
 * SigninServer that holds two accounts. setUp starts the server, gives ShadowWebView a WebView
 * package, initializes PostLoginManager with the application and builds a plain Activity as
 * caller. Robolectric only records the activities started for result from caller, so each test
 * pulls the recorded intent and builds that activity itself. Screen tests feed input, then poll
 * with waitFor before asserting. signInInBackground puts tests that need a signed-in state there
 * without any screen.
 */
package com.navercorp.nid.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.navercorp.nid.activity.NidActivityResultCode;
import com.navercorp.nid.login.api.LoginType;
import com.navercorp.nid.login.api.NaverLoginConnection;
import com.navercorp.nid.login.api.model.LoginBSTokenDto;
import com.navercorp.nid.login.api.model.LoginResult;
import com.navercorp.nid.login.callback.LogoutEventCallback;
import com.navercorp.nid.login.info.NidLoginInfoActivity;
import com.navercorp.nid.login.normal.NidLoginActivity;
import com.navercorp.nid.login.referrer.NidLoginEntryPoint;
import com.navercorp.nid.login.simple.NidSimpleLoginActivity;
import com.navercorp.nid.login.ui.widget.NidRadioButtonView;
import com.nhn.android.post.ReadingFixture;
import com.nhn.android.post.login.PostLoginManager;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import signin.SigninServer;

/** The sign-in jobs, started the way the app starts them, against the sign-in stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignInTest {
    private static final String ID = "postuser";
    private static final String PASSWORD = "secret-1234";
    private static final String OTHER_ID = "otheruser";
    private static final String OTHER_PASSWORD = "other-5678";

    private SigninServer server;
    private Activity caller;

    @Before
    public void setUp() throws Exception {
        // addAccount returns the server, so both accounts are registered before start. tearDown
        // stops the server after every test.
        server = new SigninServer().addAccount(ID, PASSWORD).addAccount(OTHER_ID, OTHER_PASSWORD).start();
        PackageInfo webView = new PackageInfo();
        webView.packageName = "com.google.android.webview";
        ShadowWebView.setCurrentWebViewPackage(webView);
        PostLoginManager.getInstance().init(RuntimeEnvironment.getApplication());
        // setup() takes the activity through create, start and resume, so it is able to start
        // activities for result.
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (the requests run on worker threads). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The loop runs at most 200 rounds of 25 ms, about five seconds of sleeping. On timeout it
        // just ends without failing, so every caller asserts its condition again afterwards.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // One last idle runs callbacks posted just as the condition became true, before the test
        // asserts on the UI.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app's login start (request 10001) opens the sign-in screen; it is driven from there. */
    private ActivityController<NidLoginActivity> openLoginScreen() {
        PostLoginManager.getInstance().startLoginActivityForResult(caller);
        // getNextStartedActivityForResult removes the recorded start, so a later call on caller
        // sees only newer starts.
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(10001, started.requestCode);
        assertEquals(NidLoginActivity.class.getName(), started.intent.getComponent().getClassName());
        // Building from the captured intent gives the screen the same extras the app passed.
        return Robolectric.buildActivity(NidLoginActivity.class, started.intent).setup();
    }

    /** A finger's tap where the view shows on screen: the window hands it to whichever view takes it there. */
    private static void touch(View view) {
        int[] at = new int[2];
        // Window coordinates are what the root view dispatches with. A 200x80 view at (40, 300),
        // for example, is hit at (140, 340), and the event reaches whichever view lies on top
        // there.
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // The UP at the same point 50 ms later completes a tap. A view with a click listener posts
        // its click, which the idle below runs.
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void submit(NidLoginActivity activity, String id, String password) {
        ((TextView) activity.findViewById(R.id.text_id)).setText(id);
        ((TextView) activity.findViewById(R.id.text_pw)).setText(password);
        // performClick calls the button's listener directly without a touch, so the button's
        // position on screen does not matter here.
        activity.findViewById(R.id.button_sign_in).performClick();
    }

    /** Signs in the way the background sign-in does, keeping the simple-login token. */
    private void signInInBackground() {
        // Runs synchronously on the test thread against the server with the first account. The
        // result then goes through the after-login step for a GET_TOKEN login, which is what
        // leaves NidLoginManager signed in.
        LoginResult result = NaverLoginConnection.requestGetTokenLogin(caller, ID, PASSWORD, null, null,
                false, true, true, new NidLoginEntryPoint("test"), null, null);
        NidLoginProcess.INSTANCE.processAfterLoginOnCallbackResult(caller, LoginType.GET_TOKEN, ID, result);
        assertTrue(NidLoginManager.INSTANCE.isLoggedIn());
    }

    @Test
    public void signInWithIdAndPassword_returnsSignedInWithCookie() throws Exception {
        NidLoginActivity activity = openLoginScreen().get();
        submit(activity, ID, PASSWORD);
        // The screen finishes itself once sign-in completes, and the asserts below check the
        // result code it set.
        waitFor(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertEquals(NidActivityResultCode.COMMON_LOGIN, shadowOf(activity).getResultCode());
        assertTrue(PostLoginManager.getInstance().isLoggedIn());
        assertEquals(ID, PostLoginManager.getInstance().getUserId());
        assertTrue(PostLoginManager.getInstance().getCookie().contains("NID_SES="));
    }

    @Test
    public void wrongPassword_showsTheServersMessageAndStaysSignedOut() throws Exception {
        NidLoginActivity activity = openLoginScreen().get();
        TextView error = activity.findViewById(R.id.text_error_message);
        submit(activity, ID, "wrong-password");
        // A rejected password leaves the screen open, so the error text turning visible is the
        // only event to wait for.
        waitFor(() -> error.getVisibility() == View.VISIBLE);

        // The text is compared with the server's wording, not with a string resource as in the
        // empty-ID case below.
        assertEquals("The ID or password you entered is incorrect.", error.getText().toString());
        assertFalse(activity.isFinishing());
        assertFalse(PostLoginManager.getInstance().isLoggedIn());
    }

    @Test
    public void emptyId_asksForTheIdWithoutARequest() {
        NidLoginActivity activity = openLoginScreen().get();
        submit(activity, "", PASSWORD);
        // No waitFor here: with an empty ID the message appears from the main thread alone, so a
        // single idle is enough.
        shadowOf(Looper.getMainLooper()).idle();

        TextView error = activity.findViewById(R.id.text_error_message);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(activity.getString(R.string.nid_login_error_input_username), error.getText().toString());
        assertFalse(NidLoginManager.INSTANCE.isLoggedIn());
    }

    @Test
    public void logout_clearsTheLogin() throws Exception {
        signInInBackground();
        AtomicBoolean done = new AtomicBoolean();
        // The callback sets done whatever isSuccess is, so the asserts below check the outcome
        // rather than the flag.
        NidLoginManager.INSTANCE.nonBlockingLogout(caller, false, new LogoutEventCallback() {
            @Override
            public void onLogoutStart() {
            }

            @Override
            public void onLogoutResult(boolean isSuccess) {
                done.set(true);
            }
        });
        waitFor(done::get);

        assertTrue(done.get());
        assertFalse(PostLoginManager.getInstance().isLoggedIn());
        assertFalse(PostLoginManager.getInstance().getCookie().contains("NID_SES="));
    }

    @Test
    public void logoutPopup_signsOutAndReopensTheLoginScreen() throws Exception {
        signInInBackground();
        PostLoginManager.getInstance().doLogout(caller);
        // The popup may not exist right after doLogout returns, so the test waits until
        // ShadowAlertDialog records a dialog.
        waitFor(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null);
        android.app.AlertDialog popup = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        // "sign out" is chosen; "delete the id" opens its two choices below it, and choosing "sign out" again closes them
        View deleteChoices = popup.findViewById(R.id.delete_view);
        // The delete section starts hidden.
        assertEquals(View.GONE, deleteChoices.getVisibility());
        ReadingFixture.tap(popup.findViewById(R.id.open_delete));
        assertEquals(View.VISIBLE, deleteChoices.getVisibility());
        // Opening the delete section moves the check from sign-out to delete-current-id, so the
        // two choices behave as one group.
        assertFalse(((NidRadioButtonView) popup.findViewById(R.id.logout)).isChecked());
        assertTrue(((NidRadioButtonView) popup.findViewById(R.id.delete_current_id)).isChecked());
        ReadingFixture.picture(popup.getWindow().getDecorView(), "logout-popup");
        ReadingFixture.tap(popup.findViewById(R.id.logout));
        // Choosing sign-out again hides the delete section, so sign-out is the choice the positive
        // button confirms.
        assertEquals(View.GONE, deleteChoices.getVisibility());
        ReadingFixture.tap(popup.getButton(android.app.AlertDialog.BUTTON_POSITIVE));
        // Both the sign-out and a new start on caller must have happened. peek leaves the start
        // recorded for the get in the assert below.
        waitFor(() -> !NidLoginManager.INSTANCE.isLoggedIn() && shadowOf(caller).peekNextStartedActivityForResult() != null);

        assertFalse(PostLoginManager.getInstance().isLoggedIn());
        // 10001 is the same request code that openLoginScreen expects, so sign-out ends by
        // reopening the normal login start.
        assertEquals(10001, shadowOf(caller).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void backgroundSignIn_restoresALostSessionWithTheSavedToken() throws Exception {
        signInInBackground();
        // Removing every cookie drops the session while the saved token stays, and
        // PostLoginManager then reports signed out.
        android.webkit.CookieManager.getInstance().removeAllCookies(null);
        assertFalse(PostLoginManager.getInstance().isLoggedIn());

        AtomicBoolean finished = new AtomicBoolean();
        AtomicBoolean success = new AtomicBoolean();
        // doLogin reports through the SSO callback. finished is set whatever the outcome, and
        // success keeps isSuccess for the assert.
        PostLoginManager.getInstance().doLogin(caller, new com.navercorp.nid.login.callback.SSOLoginCallback() {
            @Override
            public void onSSOLoginStarted() {
            }

            @Override
            public void onSSOLoginFinished(boolean isSuccess, LoginResult loginResult) {
                success.set(isSuccess);
                finished.set(true);
            }
        });
        waitFor(finished::get);

        assertTrue(success.get());
        assertTrue(PostLoginManager.getInstance().isLoggedIn());
    }

    @Test
    public void cookieRefresh_replacesTheSessionCookie() {
        signInInBackground();
        String before = NidLoginManager.INSTANCE.getCookie();

        // refreshCookie returns its result inline, so no waitFor is needed. The cookie read
        // afterwards must differ from the one saved before the refresh.
        assertTrue(NidLoginManager.INSTANCE.refreshCookie(caller, 5000));
        assertTrue(NidLoginManager.INSTANCE.isLoggedIn());
        assertFalse(before.equals(NidLoginManager.INSTANCE.getCookie()));
    }

    @Test
    public void simpleLogin_signsInWithTheSavedAccount() throws Exception {
        signInInBackground();
        // With the session gone but the account saved, the same login start now opens
        // NidSimpleLoginActivity instead of NidLoginActivity.
        NidLoginManager.INSTANCE.logout(caller, null);
        assertFalse(NidLoginManager.INSTANCE.isLoggedIn());

        PostLoginManager.getInstance().startLoginActivityForResult(caller);
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(NidSimpleLoginActivity.class.getName(), intent.getComponent().getClassName());
        NidSimpleLoginActivity activity = Robolectric.buildActivity(NidSimpleLoginActivity.class, intent).setup().get();
        // Idling runs the posted work that fills and lays out the account list, so row 0 has a
        // view holder.
        shadowOf(Looper.getMainLooper()).idle();
        androidx.recyclerview.widget.RecyclerView list = activity.findViewById(R.id.recycler_view);
        TextView savedId = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.text_id);
        assertEquals(ID, savedId.getText().toString());
        // touch is used rather than performClick, so the tap reaches whichever view on the row
        // handles it at that point.
        touch(savedId);
        waitFor(NidLoginManager.INSTANCE::isLoggedIn);

        assertTrue(NidLoginManager.INSTANCE.isLoggedIn());
        assertEquals(ID, NidLoginManager.INSTANCE.getEffectiveId());
    }

    @Test
    public void loginInfo_listsTheSignedInAccount() throws Exception {
        signInInBackground();
        PostLoginManager.getInstance().startLoginInfoActivityForResult(caller);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        // The login-info screen is started with request code 10003, not with the 10001 of the
        // login start.
        assertEquals(10003, started.requestCode);
        NidLoginInfoActivity activity = Robolectric.buildActivity(NidLoginInfoActivity.class, started.intent).setup().get();
        androidx.recyclerview.widget.RecyclerView list = activity.findViewById(R.id.recycler_view);
        // measure(0, 0) passes an unspecified spec. Laying the list out into 1000 by 1000 makes
        // the RecyclerView bind row 0; without that, findViewHolderForAdapterPosition returns
        // null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);

        assertFalse(activity.isFinishing());
        TextView id = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.text_id);
        assertEquals(ID, id.getText().toString());
    }

    @Test
    public void oneTimeNumber_fromTheIdMenuOfLoginInfo_showsANumber() throws Exception {
        signInInBackground();
        PostLoginManager.getInstance().startLoginInfoActivityForResult(caller);
        Intent info = shadowOf(caller).getNextStartedActivityForResult().intent;
        NidLoginInfoActivity activity = Robolectric.buildActivity(NidLoginInfoActivity.class, info).setup().get();
        androidx.recyclerview.widget.RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.view_icon).performClick();
        // The row's icon opens a PopupWindow rather than a dialog, so the menu is found through
        // the application's shadow.
        android.widget.PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.view_otn).performClick();

        // The one-time-number screen is started from the login-info activity, not from caller.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.navercorp.nid.login.otn.ui.NidOneTimeNumberActivity.class.getName(), started.getComponent().getClassName());
        com.navercorp.nid.login.otn.ui.NidOneTimeNumberActivity otn =
                Robolectric.buildActivity(com.navercorp.nid.login.otn.ui.NidOneTimeNumberActivity.class, started).setup().get();
        TextView number = otn.findViewById(R.id.text_number);
        // The number appears only after the screen opens, so the test waits until the text is
        // exactly eight digits.
        waitFor(() -> number.getText().toString().matches("\\d{8}"));

        assertTrue(number.getText().toString().matches("\\d{8}"));
    }

    @Test
    public void addId_fromLoginInfo_savesASecondAccount() throws Exception {
        signInInBackground();
        PostLoginManager.getInstance().startLoginInfoActivityForResult(caller);
        Intent info = shadowOf(caller).getNextStartedActivityForResult().intent;
        NidLoginInfoActivity activity = Robolectric.buildActivity(NidLoginInfoActivity.class, info).setup().get();
        // view_add starts the login screen for result from the info activity, and the test drives
        // that screen with the second account.
        activity.findViewById(R.id.view_add).performClick();

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(NidLoginActivity.class.getName(), started.intent.getComponent().getClassName());
        NidLoginActivity login = Robolectric.buildActivity(NidLoginActivity.class, started.intent).setup().get();
        submit(login, OTHER_ID, OTHER_PASSWORD);
        waitFor(login::isFinishing);

        assertTrue(com.navercorp.nid.account.NidAccountManager.getAccountList().contains(ID));
        assertTrue(com.navercorp.nid.account.NidAccountManager.getAccountList().contains(OTHER_ID));
        // Signing in with the second account keeps the first saved and makes the second the
        // effective ID.
        assertEquals(OTHER_ID, NidLoginManager.INSTANCE.getEffectiveId());
    }

    @Test
    public void deleteIcon_onTheSimpleLoginList_removesTheSavedAccount() throws Exception {
        signInInBackground();
        NidLoginManager.INSTANCE.logout(caller, null);
        PostLoginManager.getInstance().startLoginActivityForResult(caller);
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        NidSimpleLoginActivity activity = Robolectric.buildActivity(NidSimpleLoginActivity.class, intent).setup().get();
        androidx.recyclerview.widget.RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // On this list, the row icon opens a dialog that confirms deleting the saved account.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.view_icon).performClick();
        androidx.appcompat.app.AlertDialog confirm =
                (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.positive).performClick();
        // Removal completes later, so the test waits until the saved account count falls to zero.
        waitFor(() -> com.navercorp.nid.account.NidAccountManager.getAccountCount() == 0);

        assertFalse(com.navercorp.nid.account.NidAccountManager.getAccountList().contains(ID));
    }

    @Test
    public void bsTokenAnswerWithoutTheSimpleTokenList_signsInItsUser() {
        // The answer holds only userInfo.id; the simple token list is absent from the JSON.
        LoginBSTokenDto answer = new Gson().fromJson("{\"userInfo\":{\"id\":\"" + ID + "\"}}", LoginBSTokenDto.class);
        // An empty map is passed as the last argument, and the effective ID must still be set from
        // userInfo.
        NidLoginProcess.INSTANCE.processAfterBSTokenLogin(caller, answer, Collections.emptyMap());
        assertEquals(ID, NidLoginManager.INSTANCE.getEffectiveId());
    }
}
