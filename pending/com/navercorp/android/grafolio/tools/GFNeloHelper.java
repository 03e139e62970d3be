/*
 * Sets up the NeloLog remote logger for the app and sends error messages to it with a device
 * summary attached. initialize should run before logError, because deviceInfo stays empty until
 * initialize fills it.
 */
package com.navercorp.android.grafolio.tools;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.nhn.android.login.NLoginManager;
import com.nhncorp.nelo2.android.Nelo2LogLevel;
import com.nhncorp.nelo2.android.NeloLog;

import org.apache.commons.lang3.StringUtils;

public class GFNeloHelper {

    public static String deviceInfo = "";

    public static void logError(String t, String message) {
        NeloLog.h().w(Nelo2LogLevel.ERROR, t, message, deviceInfo);
    }

    public static void initialize(Activity activity) {

        // If the package lookup fails, version stays empty and deviceInfo is not built, but the
        // NeloLog setup below still runs.
        String version = "";
        try {
            version = activity.getApplicationContext().getPackageManager()
                    .getPackageInfo(activity.getApplicationContext().getPackageName(), 0).versionName;

            // Produces a single line such as mo=<model>, os=<release>, pd=<product>, sdk=<sdk>,
            // which logError sends with each message.
            deviceInfo = "mo=" + android.os.Build.MODEL + ", os=" + android.os.Build.VERSION.RELEASE +
                    ", pd=" + android.os.Build.PRODUCT + ", sdk=" + Build.VERSION.SDK;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        NeloLog.q(activity.getApplication(),
                "log-collector.example", 10006
                , "NELO_PROJECT_NAME", version,
                NLoginManager.getEffectiveId());

        // The three flags below are true in every phase except the one
        // GFConfigProperties.isRealPhase reports as real.
        boolean useLogCatPrint = !GFConfigProperties.isRealPhase();
        NeloLog.r(useLogCatPrint);  // 개밭 단말에서는 true, 배포 단말에서는 false (logcat(ddms)에 디버깅 로그를 출력합니다.)
        NeloLog.s(useLogCatPrint); // 개발 단말에서는 true, 배포 단말에서는 false (롤링파일에 디버깅 로그를 출력합니다)
        NeloLog.t(useLogCatPrint); // 개발 단말에서는 true, 배포 단말에서는 false (nelo2 도메인에 에러로그를 출력합니다)

        if (NeloLog.d()) {
            // The phase comes from GFconfig.properties; StringUtils.trim returns null when the key
            // is missing.
            String phase = StringUtils.trim(GFConfigProperties.config.getProperty("phase"));
            NeloLog.h().u("phase", phase);
        }

        // The login id is passed to NeloLog again only when a user is logged in.
        if (NLoginManager.isLoggedIn()) {
            NeloLog.u(NLoginManager.getEffectiveId());
        }

    }
}
