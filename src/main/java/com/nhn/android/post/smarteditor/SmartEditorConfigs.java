/*
 * Supplies app settings to the smart editor SDK and, as CineditorConfigDelegate, to the video
 * editor, all from one static instance: storage paths, login identity and cookie, app name,
 * version and user agent, default image width, app code, service id, and statistics and log
 * forwarding. Most values are fetched on each call from the login manager, preferences or helpers;
 * only the app code and the external cache path are kept in fields. Editor access tokens come from
 * a callback-based DAO request turned into a blocking RxJava Single.
 */
package com.nhn.android.post.smarteditor;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.widget.Toast;

import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.componentModels.component.SEAnniversarySection;
import com.navercorp.android.smarteditor.componentUploader.video.v2.model.SmartEditorToken;
import com.navercorp.cineditor.common.config.CineditorConfigDelegate;
import com.navercorp.cineditor.common.config.DeviceSupportCheckPolicy;
import com.navercorp.cineditor.common.config.NeloLogger;
import com.nhn.android.post.BaseApplication;
import com.nhn.android.post.R;
import com.nhn.android.post.comm.ContextHolder;
import com.nhn.android.post.comm.preference.PostMemberPreference;
import com.nhn.android.post.login.PostLoginManager;
import com.nhn.android.post.nclick.NClicksDynamicData;
import com.nhn.android.post.nclick.NClicksHelper;
import com.nhn.android.post.tools.ConfigProperties;
import com.nhn.android.post.tools.NeloHelper;
import com.nhn.android.post.tools.PostApiUrl;
import com.nhn.android.post.tools.StringUtils;
import com.nhn.android.post.tools.UrlUtils;
import com.nhn.android.post.tools.UserAgentFinder;
import com.nhn.android.post.write.publish.PostEditorDAO;

import io.reactivex.Single;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A single shared instance. Each getInstance call refreshes the cache path from the given context.
 * It also holds the video editor's settings (service id, signed URLs, statistics and logs).
 */
public class SmartEditorConfigs extends SEConfigs implements CineditorConfigDelegate {
    /**
     * Created eagerly; getInstance always returns this one object.
     */
    private static SmartEditorConfigs editorConfigs = new SmartEditorConfigs();
    /**
     * Filled on the first getAppCode call; null means it has not been read yet.
     */
    private String appCodeCache = null;
    /**
     * Keeps its last value when a later context is null or has no external cache dir.
     */
    private String externalCacehDirPath;

    public static SmartEditorConfigs getInstance(Context context) {
        editorConfigs.setExternalCacheDir(context);
        return editorConfigs;
    }

    public void setExternalCacheDir(Context context) {
        // Anything thrown while querying the cache dir is swallowed, so a failed lookup simply
        // leaves the previous path.
        try {
            if (context == null) {
                return;
            }

            if (context.getExternalCacheDir() != null) {
                externalCacehDirPath = context.getExternalCacheDir().getAbsolutePath();
            }
        } catch (Throwable th) {
        }
    }

    @Override
    public String getTempFileLocation() {
        // Falls back to a hidden .post folder under the external storage root until a cache path
        // has been recorded; afterwards the cache path itself is returned.
        String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.post";

        if (StringUtils.isEmpty(externalCacehDirPath)) {
            return dirPath;
        }

        File tempDir = new File(externalCacehDirPath);
        return externalCacehDirPath;
    }

    @Override
    public String getTakenPictureLocation() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/NaverPost";
    }

    @Override
    public String getUserId() {
        return PostLoginManager.getInstance().getPostUserId();
    }

    @Override
    public String getNaverFullId() {
        return PostLoginManager.getInstance().getNaverUserId();
    }

    @Override
    public String getCookie() {
        return PostLoginManager.getInstance().getCookie();
    }

    @Override
    public String getAppName() {
        return UserAgentFinder.getAppName();
    }

    @Override
    public String getVersionName() {
        return BaseApplication.versionName;
    }

    @Override
    public String getUserAgent() {
        return UserAgentFinder.find();
    }

    @Override
    public int getImageMaxWidthDefault() {
        // Read from the member preference on every call, so a changed image type takes effect on
        // the next request.
        return new PostMemberPreference(ContextHolder.get()).getPostEditorConfigImageType().getWidth();
    }

    @Override
    protected void onSendNclicks(String clickTag) {
        NClicksHelper.requestNClicks(new NClicksDynamicData(clickTag));
    }

    @Override
    public String getAppCode() {
        // Lazy read; if ConfigProperties returns null, the lookup repeats on the next call.
        if (appCodeCache == null) {
            appCodeCache = ConfigProperties.getEditorAppcode();
        }

        return appCodeCache;
    }

    @Override
    public String getServiceId() {
        return "post";
    }

    /**
     * Volley 오류 응답 시 사용자에게 Toast 로 알림
     */
    @Override
    public SmartEditorToken fetchEditorAccessToken(boolean isRefresh) {
        // blockingGet holds the calling thread until the DAO callback emits a token or an error;
        // an error resurfaces as an exception from blockingGet.
        final SmartEditorToken token = Single.<SmartEditorToken>create(emitter -> new PostEditorDAO().requestEditorToken(response -> {
            long willExpiredAt = 0;
            try {
                // Expiry comes from the server timestamp. If parsing fails, it is computed from
                // the current clock plus getExpiredSec() converted to milliseconds.
                willExpiredAt = parseGMTDateFormat(response.getWillExpiredAt()).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
                // e.g. a getExpiredSec() of 3600 gives now plus 3,600,000 ms; the 1000L keeps the
                // product in long arithmetic.
                willExpiredAt = System.currentTimeMillis() + response.getExpiredSec() * 1000L;
            }

            emitter.onSuccess(new SmartEditorToken(response.getToken(), willExpiredAt));

        }, error -> {

            Integer statusCode = null;
            if (error.networkResponse != null) {
                statusCode = error.networkResponse.statusCode;
            }

            // The toast is posted to the application's main looper so it can be shown whichever
            // thread delivers the error callback, and the error is emitted afterwards.
            final Context context = BaseApplication.getCurrentApplication();
            Runnable showToast = () -> Toast.makeText(context, R.string.error_execute_after_api_request, Toast.LENGTH_SHORT).show();

            new Handler(context.getMainLooper()).post(showToast);
            emitter.onError(error);
        })).blockingGet();

        return token;
    }

    /**
     * Rewrites the ISO-style zone suffix into the GMT±hh:mm form that the Z pattern accepts when
     * parsing: a trailing 'Z' becomes 'GMT-00:00', and an offset such as '+09:00' (the last six
     * characters) becomes 'GMT+09:00'; the rest must match yyyy-MM-dd'T'HH:mm:ss.SSS or
     * ParseException is thrown.
     */
    private Date parseGMTDateFormat(String date) throws ParseException {
        String modifiedDate = date;
        String parseFormat = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

        if (modifiedDate.endsWith("Z")) {
            modifiedDate = modifiedDate.substring(0, modifiedDate.length() - 1) + "GMT-00:00";
        } else {
            modifiedDate = modifiedDate.substring(0, modifiedDate.length() - 6) + "GMT" + modifiedDate.substring(modifiedDate.length() - 6, modifiedDate.length());
        }

        SimpleDateFormat sdf = new SimpleDateFormat(parseFormat);
        Date convertedDate = sdf.parse(modifiedDate);

        return convertedDate;
    }

    @Override
    public boolean isGroupId() {
        return PostLoginManager.getInstance().isGroupId();
    }

    @Override
    public boolean isLogging() {
        return true;
    }

    @Override
    public String getImageEditorDefaultSign() {
        // Builds the image editor signature from the PC post host, a slash and the post user id.
        return PostApiUrl.getPcPostHost() + "/" + PostLoginManager.getInstance().getPostUserId();
    }

    @Override
    public SEAnniversarySection.SeasonResource getAnniversarySeasonResource(SEAnniversarySection.Season season) {
        return null;
    }

    // The video editor's settings: its resource API knows the app by the same service id.
    @Override
    public String getConsumerId() {
        return getServiceId();
    }

    @Override
    public String getHmacEncryptedUrl(String url) {
        return UrlUtils.encryptUrl(url);
    }

    @Override
    public DeviceSupportCheckPolicy getDeviceSupportCheckPolicy() {
        return null;
    }

    @Override
    public void movieEditNds(String screen, String category, String action) {
        // The app keeps no NDS statistics; its clicks go through movieEditNClick.
    }

    @Override
    public void movieEditNClick(String code) {
        NClicksHelper.requestNClicks(new NClicksDynamicData(code));
    }

    @Override
    public void movieEditNelo(NeloLogger.NeloLevel logLevel, String tag, String message, Throwable throwable) {
        // Only WARN, ERROR and FATAL are forwarded, WARN as a warning and the other two as errors;
        // all other levels are dropped.
        if (logLevel == NeloLogger.NeloLevel.WARN) {
            NeloHelper.sendWarn(tag, message);
        } else if (logLevel == NeloLogger.NeloLevel.ERROR || logLevel == NeloLogger.NeloLevel.FATAL) {
            NeloHelper.sendError(tag, message);
        }
    }
}
