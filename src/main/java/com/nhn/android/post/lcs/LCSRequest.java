/*
 * Reports an app visit to the host configured for LCS as one HTTPS GET, carrying the URL-encoded
 * app URL, an optional duration and an optional hashed device id. The duration comes from start
 * and end times kept in the "lcs_setting" preferences. After each request attempt the file keeps
 * only a start time. The end time is stored later through the public saveEndTime(), and the next
 * request reports the gap between them. The singleton is built lazily by getInstance() and
 * released by destroy().
 */
package com.nhn.android.post.lcs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.provider.Settings;

import com.nhn.android.post.BaseApplication;
import com.nhn.android.post.login.PostLoginManager;
import com.nhn.android.post.tools.AsyncExecutor;
import com.nhn.android.post.tools.ConfigProperties;
import com.nhn.android.post.tools.PostApiUrl;
import com.nhn.android.post.tools.UserAgentFinder;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Lazily created singleton; the context, user agent and encoded app URL are fixed when the
 * instance is constructed.
 */
public class LCSRequest {

   

    /**
     * Connection and socket timeout for each request, in milliseconds.
     */
    private static final int LCS_TIMEOUT                = 5000;
    private static final String PREF_APP_URL            = "app_url";
    private static final String PREF_LCS_FILE           = "lcs_setting";
    private static final String PREF_LCS_HOST           = "lcs_host";
    private static final String PREF_LCS_KEY_END_TIME   = "endtime";
    private static final String PREF_LCS_KEY_START_TIME = "starttime";

    /**
     * Cleared by destroy(), so the next getInstance() builds a fresh object.
     */
    private static LCSRequest instance                  = null;
    private static String lcsHost;
    private static String appUrl;
 
    private boolean debug                               = false;
    private Context context;
    private long enterBackgroundTimeMillis              = 0L;

    private final String encodedAppUrl;

    private String nnbString                            = null;
    private AsyncTask<Object, Void, Void> requestTask   = null;

    private final String userAgent;
	
   
    /**
     * The host and raw app URL are also written to preferences, so they can be read there outside
     * this object.
     */
    private LCSRequest(Context context, String lcsHost, String appUrl) {

        this.context = context;
        this.lcsHost = lcsHost;
        this.encodedAppUrl = getEncodedAppUrl(appUrl);

        this.userAgent = UserAgentFinder.find();
        this.enterBackgroundTimeMillis = 0L;
        
        saveLcsParamsToPref(context, lcsHost, appUrl);
    }

	
    /**
     * Host and app URL are re-read on every call. Because lcsHost is static, an existing instance
     * picks up a new host, but its encoded app URL keeps the value computed at construction.
     */
    public synchronized static LCSRequest getInstance() {
    	lcsHost = PostApiUrl.getApiUri("lcsHost");
    	appUrl = ConfigProperties.getPropertyCommon("lcsAppUrl");
    	
        if (instance == null) {
            Context context = BaseApplication.getCurrentApplication();
            
            instance = new LCSRequest(context, lcsHost, appUrl);
        }

        return instance;
    }

    protected static void saveLcsParamsToPref(Context context, String lcsHost, String appUrl) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_LCS_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PREF_LCS_HOST, lcsHost);
        editor.putString(PREF_APP_URL, appUrl);
        // commit() writes synchronously before returning.
        editor.commit();
    }
	
  
    
    
	/**
	 * If encoding throws, the unencoded input is returned.
	 */
	private String getEncodedAppUrl(String appUrl) {
        try {
            appUrl = URLEncoder.encode(appUrl, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
        }
        return appUrl;
    }

    /**
     * A new client is built per request and its connection manager is shut down in the request's
     * finally block.
     */
    private HttpClient createClient() {
        HttpClient client = new DefaultHttpClient();
        HttpParams params = client.getParams();
        HttpConnectionParams.setConnectionTimeout(params, LCS_TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, LCS_TIMEOUT);

        return client;
    }


    /**
     * Returns false without starting anything while an earlier task is pending or running. A new
     * task is created only when none exists or the last one has FINISHED.
     */
    public boolean request() {

        if (requestTask == null || requestTask.getStatus() == AsyncTask.Status.FINISHED) {
            requestTask = new AsyncTask<Object, Void, Void>() {

                @Override
                protected void onPreExecute() {
                    enterBackgroundTimeMillis = 0L;
                    super.onPreExecute();
                }

                @Override
                protected Void doInBackground(Object... params) {
                    createRequest().run();
                    return null;
                }
            };
            AsyncExecutor.execute(requestTask);
            return true;
        }
        return false;
    }


    /**
     * The start time is captured when the runnable is built, not when it runs. After the attempt
     * it becomes the stored start for the next duration.
     */
    protected Runnable createRequest() {
        final long currentTime = System.currentTimeMillis();

        return new Runnable() {

            @Override
            public void run() {
                String format = "https://%s/m?u=%s%s%s&EOU";
                String url = String.format(format, lcsHost, encodedAppUrl, getDurationParam(), getDeviceIdParam());

                HttpGet method = new HttpGet(url);
                method.setHeader("User-Agent", userAgent);
                method.setHeader("Cookie", PostLoginManager.getInstance().getCookie());
                
                
                HttpClient client = createClient();
                // Network errors are swallowed; either way the finally block rewrites the stored
                // times.
                try {
                    client.execute(method);
                    saveStartTime();
                    saveEndTime(true);
                } catch (Exception e) {
                } finally {
                    // Removing both keys first discards the times written in the try block. Only
                    // the captured start time remains, and the next getDurationParam() returns an
                    // empty string until an end time is saved.
                    removeTimesInPref();
                    saveCurrentTimeToPref(PREF_LCS_KEY_START_TIME, currentTime);
                    client.getConnectionManager().shutdown();
                }

            }

            // Omits the ni parameter when no Android ID is available.
            private String getDeviceIdParam() {
                String deviceID = getUniqueDeviceId(context);
                if (deviceID != null) {
                    return String.format("&ni=%s",deviceID);
                }
                return "";
            }
        };
    }

    
    /**
     * Returns the MD5 of ANDROID_ID as hex without leading zeros, so it can be shorter than 32
     * characters. Returns null when the ID is missing, or the raw ID if MD5 is unavailable.
     */
    protected String getUniqueDeviceId(Context context) {

        String key = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        if (key != null) {
            try {
                MessageDigest md = MessageDigest.getInstance("MD5");
                byte[] result = new byte[key.length()];
                md.update(key.getBytes(), 0, result.length);

                key = new BigInteger(1, md.digest()).toString(16);

            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }

        return key;
    }

    
    protected String getDurationParam() {
        // du = 저장된 시작/종료 시각 사이의 경과 시간(초)
        SharedPreferences prefs = context.getSharedPreferences(PREF_LCS_FILE, Context.MODE_PRIVATE);
        long startTimeInPref = prefs.getLong(PREF_LCS_KEY_START_TIME, 0);
        long endTimeInPref = prefs.getLong(PREF_LCS_KEY_END_TIME, 0);

        // Zero means the key is absent, for example right after removeTimesInPref().
        if (startTimeInPref == 0 || endTimeInPref == 0) {
            return "";
        }

        // An end time older than the start belongs to an earlier session, so no duration is sent.
        if (startTimeInPref > endTimeInPref) {
            return "";
        }

        // Example: start 1,000,000 ms and end 1,065,500 ms give (65,500)/1000 = 65, so "&du=65".
        return String.format("&du=%s", String.valueOf((endTimeInPref - startTimeInPref) / 1000));
    }

    
    protected void removeTimesInPref() {
        SharedPreferences prefs = context.getSharedPreferences(PREF_LCS_FILE, Context.MODE_PRIVATE);
        prefs.edit().remove(PREF_LCS_KEY_END_TIME).remove(PREF_LCS_KEY_START_TIME).commit();
    }

    /**
     * Cancels with interruption and drops the singleton; returns this so the caller can still
     * chain calls on the old object.
     */
    public LCSRequest destroy() {
        if (requestTask != null) {
            try {
                requestTask.cancel(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        LCSRequest.instance = null;
        return this;
    }

    /**
     * Stores the current time as the end time that the next request reports against the saved
     * start.
     */
    public void saveEndTime() {
        saveEndTime(false);
    }

    protected void saveCurrentTimeToPref(String key, long time) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_LCS_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, time);
        editor.commit();
    }

    private void saveEndTime(boolean request) {
    	SharedPreferences sp = context.getSharedPreferences(PREF_LCS_FILE, Context.MODE_PRIVATE);
        // With request true the end time is stored as 0, which getDurationParam() treats as
        // absent.
        sp.edit().putLong(PREF_LCS_KEY_END_TIME, request ? 0L : new Date().getTime()).commit();
    }

    private void saveStartTime() {
    	SharedPreferences sp = context.getSharedPreferences(PREF_LCS_FILE, Context.MODE_PRIVATE);
        sp.edit().putLong(PREF_LCS_KEY_START_TIME, new Date().getTime()).commit();
    }

    public String getBCookie() {
        return nnbString;
    }

    public LCSRequest setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

}
