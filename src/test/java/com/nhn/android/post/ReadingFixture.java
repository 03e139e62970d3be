package com.nhn.android.post;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.navercorp.nid.login.NidLoginProcess;
import com.navercorp.npush.FcmMessaging;
import com.navercorp.nid.login.api.LoginType;
import com.navercorp.nid.login.api.NaverLoginConnection;
import com.navercorp.nid.login.api.model.LoginResult;
import com.navercorp.nid.login.referrer.NidLoginEntryPoint;
import com.nhn.android.post.login.PostLoginManager;
import com.nhn.android.post.stub.PostServerStub;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import signin.SigninServer;

/** The reading-side tests' setting: both stand-ins running, a signed-in member, and a way to publish a post. */
public final class ReadingFixture {
    public static final String ID = "reader";
    public static final String PASSWORD = "reader-1234";

    public final PostServerStub server;
    public final SigninServer signin;

    public ReadingFixture() throws Exception {
        PackageInfo webView = new PackageInfo();
        webView.packageName = "com.google.android.webview";
        ShadowWebView.setCurrentWebViewPackage(webView);
        // the application's start skipped the sign-in library without a WebView package; start it again now that there is one
        PostLoginManager.getInstance().init(RuntimeEnvironment.getApplication());
        server = startRetrying(() -> new PostServerStub(PostServerStub.DEFAULT_PORT).start());
        try {
            signin = startRetrying(() -> new SigninServer().addAccount(ID, PASSWORD).start());
        } catch (Exception e) {
            server.stop();
            throw e;
        }
    }

    /** The ports are fixed by the app's settings; another test run on this machine may hold them for a while. */
    private static <T> T startRetrying(Callable<T> start) throws Exception {
        for (int attempt = 1; ; attempt++) {
            try {
                return start.call();
            } catch (BindException inUse) {
                if (attempt == 60) {
                    throw inUse;
                }
                Thread.sleep(1000);
            }
        }
    }

    public void stop() {
        server.stop();
        signin.stop();
    }

    /** Saves a picture of the window to the folder named by -Dreading.pictures (under @GraphicsMode(NATIVE)). */
    public static void picture(View window, String name) throws Exception {
        String dir = System.getProperty("reading.pictures");
        if (dir == null) {
            return;
        }
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        new File(dir).mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Signs in the way the app's background sign-in does; the cookies land in the WebView cookie store. */
    public ReadingFixture signIn() {
        LoginResult result = NaverLoginConnection.requestGetTokenLogin(RuntimeEnvironment.getApplication(), ID, PASSWORD,
                null, null, false, true, true, new NidLoginEntryPoint("test"), null, null);
        NidLoginProcess.INSTANCE.processAfterLoginOnCallbackResult(RuntimeEnvironment.getApplication(), LoginType.GET_TOKEN, ID, result);
        if (!PostLoginManager.getInstance().isLoggedIn()) {
            stop();
            throw new IllegalStateException("sign-in failed");
        }
        return this;
    }

    /** Publishes a one-page post as the signed-in member, through the stand-in's publish API; returns its answer. */
    public JsonNode publish(String title) throws Exception {
        return publish(title, true);
    }

    /** A post not finished stays a draft on the server (the drafts list's PC tab). */
    public JsonNode publish(String title, boolean finish) throws Exception {
        String contents = "{\"title\":\"" + title + "\",\"templateType\":\"normal\",\"clips\":[{\"id\":\"c1\",\"order\":0,"
                + "\"title\":\"" + title + "\",\"content\":\"<p>" + title + "</p>\"}]}";
        return post("/api/publishPost.json", "metaData=" + enc("{}") + "&contents=" + enc(contents) + "&bFinish=" + finish).path("result");
    }

    public JsonNode post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Cookie", PostLoginManager.getInstance().getCookie());
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new ObjectMapper().readTree(in);
        }
    }

    private static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }

    /** Hands the app the push SDK's registration result, the way the SDK does: an intent to the app's push service. */
    public static void registerPush(String deviceToken) {
        Intent registered = new Intent(FcmMessaging.ACTION_REGISTRATION).putExtra(FcmMessaging.EXTRA_REGISTRATION_ID, deviceToken);
        Robolectric.buildService(FcmIntentService.class, registered).create().startCommand(0, 1);
    }

    /** Taps a view as a user can: it must show in its window, have a size, and answer the tap. */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        String name = view.getId() == View.NO_ID ? view.toString() : view.getResources().getResourceEntryName(view.getId());
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            throw new AssertionError(name + " is hidden or has no size (" + view.getWidth() + "x" + view.getHeight() + ")");
        }
        if (!view.performClick()) {
            throw new AssertionError(name + " does nothing when tapped");
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the requests answer on worker threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
