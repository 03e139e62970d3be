/*
 * Base for one share target. It holds the target's display name and app package and checks whether
 * that package is installed. Building and launching the share, and its click logging, are left to
 * subclasses. Subclasses that pass a null package override checkPackageInstalled.
 */
package com.nhn.android.post.share;

import android.app.Activity;

import com.nhn.android.post.tools.PackageMangerWrapper;
import com.nhn.android.post.tools.PostUrlEncoder;

public abstract class ShareInfo {
    private String appName, packageName;

    protected ShareInfo(String appName, String packageName) {
        this.appName = appName;
        this.packageName = packageName;
    }

    public boolean checkPackageInstalled(Activity activity) {
        return PackageMangerWrapper.isInstalled(activity, packageName);
    }

    public String getAppName() {
        return appName;
    }

    // 공유하기에 필요한 정보들을 추가한다.
    protected String appendParam(String param, String url) {
        return param + "=" + PostUrlEncoder.encode(url);
    }

    public String getPackageName() {
        return packageName;
    }

    public abstract void onClickShare(Activity activity, ShareData content);

    public abstract void executeNclick();
}
