package com.nhn.android.post.tools;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class ChromIntentUtils {
    private static final String KEY_SPLITS_WORD = ";";
    private static final String VALUE_SPLITS_WORD = "=";

    /**
     * Chrome Intent 체크
     * ex) intent://...#Intent;...;end
     */
    public static boolean isChromeIntentScheme(String uri) {
        // The prefix check is case-sensitive, but the "#intent;" marker is matched ignoring case,
        // so "#Intent;" is accepted.
        return StringUtils.startsWith(uri, "intent://")
                && StringUtils.containsIgnoreCase(uri, "#intent;");
    }

    /**
     * intent://#Intent; 이하의 파라미터를 파싱해서 Map 객체로 만들어서 전달.
     * */
    public static Map<String, String> getParams(String uri) {
        String params = StringUtils.substringAfter(uri, KEY_SPLITS_WORD);
        String[] keyValues = StringUtils.split(params, KEY_SPLITS_WORD);

        Map<String, String> pairs = new HashMap<String, String>();
        for (String keyValue : keyValues) {
            pairs.put(StringUtils.substringBefore(keyValue, VALUE_SPLITS_WORD), StringUtils.substringAfter(keyValue, VALUE_SPLITS_WORD));
        }
        return pairs;
    }

    public static Intent getLaunchIntent(Context context, String uri) {
        Map<String, String> paramsMap = getParams(uri);
        String packageName = paramsMap.get("package");

        if (StringUtils.isNotBlank(packageName) && !PackageMangerWrapper.isInstalled(context, packageName)) {

            Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            return marketIntent;
        }

        Uri rtta = Uri.parse(uri);
        String scheme = StringUtils.defaultIfEmpty(paramsMap.get("scheme"), rtta.getScheme()) + "://"
                + StringUtils.defaultString(rtta.getHost())
                + (rtta.getQuery() != null ? "?" + rtta.getQuery() : "");
        Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
        viewIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        return viewIntent;
    }
}
