/*
 * Toggles a post's Keep bookmark through HTTP calls instead of launching an app. onClickShare
 * first asks the check endpoint whether the short URL is already kept. An activity id of "null"
 * leads to a create call, while a real id opens a confirmation dialog whose positive button sends
 * a delete call for that id. Every call goes through callApi, which uses one static Volley queue
 * and sends the login cookie, and every outcome ends in a toast on the activity saved by
 * onClickShare.
 */
package com.nhn.android.post.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.nhn.android.post.login.PostLoginManager;
import com.nhn.android.post.nclick.NClicksData;
import com.nhn.android.post.nclick.NClicksHelper;
import com.nhn.android.post.tools.PostApiUrl;
import com.nhn.android.post.tools.UrlUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keep용 공유 클래스
 */
public class ShareInfoKeep extends ShareInfo {

    /**
     * Set by each onClickShare and read by callApi and showToast, so onClickShare must run first;
     * callbacks still pending use the activity from the latest click.
     */
    private Activity activity;

    /**
     * Created on first use from the application context, then reused by every instance because the
     * field is static.
     */
    private static RequestQueue queue;

    /**
     * Receives the outcome of one callApi request on Volley's delivery thread; onResponse may
     * receive null when the result field is not a JSON object.
     */
    interface ApiCallback {
        void onResponse(JSONObject jsonObject);

        void onError(Throwable throwable);
    }

    protected ShareInfoKeep() {
        // No package name is given, since this option talks to a web API rather than an installed
        // app.
        super("Keep", null);
    }

    /**
     * All calls share one request queue and each sends the login cookie. The callback gets
     * onResponse only when "success" is true, and a "result" that is not a JSON object arrives as
     * null. A false flag, malformed JSON or a network error all go to onError.
     */
    private void callApi(String apiName, Boolean bPost, String targetUrl, ApiCallback apiCallback) {
        if (queue == null) {
            queue = Volley.newRequestQueue(activity.getApplicationContext());
        }
        StringRequest req = new StringRequest(bPost ? Request.Method.POST : Request.Method.GET, targetUrl,
                response -> {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (Boolean.valueOf(jsonObject.getBoolean("success"))) {
                            Object result = jsonObject.get("result");
                            apiCallback.onResponse(result instanceof JSONObject ? (JSONObject) result : null);
                        } else {
                            apiCallback.onError(new Throwable("api failure"));
                        }

                    } catch (JSONException e) {
                        apiCallback.onError(e);
                    }
                },
                error -> apiCallback.onError(error)) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // Headers are rebuilt for each request, so a cookie changed by a later login is
                // sent on the next call.
                headers.put("Cookie", PostLoginManager.getInstance().getCookie());
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        queue.add(req);
    }

    @Override
    public void onClickShare(Activity activity, ShareData param) {
        this.activity = activity;
        String url = param.getShortUrl();
        String targetUrl;

        // The check is a GET keyed by the short URL with type=bookmark; the finished URL goes
        // through UrlUtils.encryptUrl before it is queued.
        targetUrl = PostApiUrl.getProperty("keepApiHost") + "/postMobileApp/naver_keep/v1_app_keep_check.json?key="
                + url
                + "&type=bookmark";
        // Keep 여부 확인
        callApi("KEEP 여부 확인", false, UrlUtils.encryptUrl(targetUrl), new ApiCallback() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    // A missing activityId throws JSONException and reaches handleError. A JSON
                    // null comes back from getString as the text "null", which the test below
                    // matches.
                    String activityId = jsonObject.getString("activityId");

                    if (activityId.equals("null")) { // Keep하기
                        String targetUrl2 = PostApiUrl.getProperty("keepApiHost") + "/postMobileApp/naver_keep/v1_app_bookmark_create.json?url="
                                + url;
                        // Creating the bookmark is a POST, and the confirmation toast appears only
                        // when the server reports success.
                        callApi("KEEP 추가", true, UrlUtils.encryptUrl(targetUrl2), new ApiCallback() {
                            @Override
                            public void onResponse(JSONObject jsonObject) {
                                showToast("Keep 되었습니다.\n네이버 Keep에서 확인 가능합니다.");
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                handleError(throwable);
                            }
                        });
                    } else { // Keep해제하기

                        // setCancelable(false) stops back presses and outside touches from closing
                        // the dialog, so the user must pick a button; cancel closes it without any
                        // request.
                        AlertDialog.Builder mBuilder = new AlertDialog.Builder(activity);
                        mBuilder
                                .setMessage("현재 Keep 되어 있습니다.\nKeep을 해제하시겠습니까?")
                                .setCancelable(false)
                                .setPositiveButton("확인", (dialog, id) -> {
                                    // The delete call uses the activityId captured from the check
                                    // response, not the post URL.
                                    String targetUrl3 = PostApiUrl.getProperty("keepApiHost") + "/postMobileApp/naver_keep/v1_app_keep_delete.json?activityId="
                                            + activityId;
                                    callApi("KEEP 해제", true, UrlUtils.encryptUrl(targetUrl3), new ApiCallback() {
                                        @Override
                                        public void onResponse(JSONObject jsonObject) {
                                            showToast("Keep 해제되었습니다.");
                                        }

                                        @Override
                                        public void onError(Throwable throwable) {
                                            handleError(throwable);
                                        }
                                    });
                                })
                                .setNegativeButton("취소", (dialog, which) -> {
                                });

                        AlertDialog alertDialog = mBuilder.create();
                        alertDialog.show();
                    }
                } catch (JSONException e) {
                    handleError(e);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                handleError(throwable);
            }
        });
    }

    /**
     * Every failure, including a false success flag or bad JSON, shows the same network message;
     * the throwable is not inspected.
     */
    private void handleError(Throwable throwable) {
        showToast("네트워크 연결 상태를 확인 후 다시 시도해 주세요.");
    }

    private void showToast(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void executeNclick() {
        NClicksHelper.requestNClicks(NClicksData.SLA_BMARK);
        PostShareLog.send(PostShareLogType.KEEP);
    }

    @Override
    public boolean checkPackageInstalled(Activity activity) {
        // Reports installed unconditionally because there is no app package to look for.
        return true;
    }
}
