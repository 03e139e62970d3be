/*
 * Fetches the text at the given URL on its own thread, then calls the listener on that thread:
 * true with the body decoded as UTF-8, or false with null on any failure. isRunning is true from
 * start until the download ends, and the volatile flag lets another thread poll it.
 */
package com.nhn.android.videosdklib.policy;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads the device blacklist JSON on its own thread and hands the text to the listener. */
class DevicePolicyDownloader extends Thread {
    interface DevicePolicyInternalListener {
        void onReceived(boolean isSucceed, String jsonText);
    }

    private final String url;
    private final DevicePolicyInternalListener listener;
    private volatile boolean running;

    DevicePolicyDownloader(String url, DevicePolicyInternalListener listener) {
        super("DevicePolicyDownloader");
        this.url = url;
        this.listener = listener;
    }

    boolean isRunning() {
        return running;
    }

    @Override
    public synchronized void start() {
        running = true;
        super.start();
    }

    @Override
    public void run() {
        String text = null;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Any status other than 200 leaves text null, so the listener gets false without an
            // exception.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                try (InputStream in = connection.getInputStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                        out.write(buffer, 0, n);
                    }
                    // An empty 200 body gives an empty string, which still counts as success.
                    text = out.toString("UTF-8");
                }
            }
        } catch (Exception e) {
            text = null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            // Cleared in finally before the listener call, so isRunning already reports false
            // while onReceived runs.
            running = false;
        }
        listener.onReceived(text != null, text);
    }
}
