/*
 * Fetches the user and service configuration from the server, or from a local cache, and turns the
 * JSON into an SEUserServiceConfigResult. A success listener parses the response, hands the result
 * to the caller, updates static image settings and may write the raw JSON to the cache; the same
 * listener also handles cached JSON directly. Network failures and parse errors both end in the
 * caller's onFailure.
 */
package com.navercorp.android.smarteditor.utils;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.navercorp.android.smarteditor.SEConfigNotDefinedException;
import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.SEInitializer;
import com.navercorp.android.smarteditor.SEUserServiceConfigResult;
import com.navercorp.android.smarteditor.componentFields.SEImageUrlFields;
import com.navercorp.android.smarteditor.componentModels.component.SEImage;
import com.navercorp.android.smarteditor.componentModels.component.SETalkTalk;
import com.navercorp.android.smarteditor.volley.SENameValuePairs;
import com.navercorp.android.smarteditor.volley.SEVolleyEditorRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SEAPIImpl extends SEAPI {

    /**
     * Read once when the instance is created, from the initializer's singleton.
     */
    protected SEConfigs configs = SEInitializer.getInstance().getConfig();

    public boolean isExistServiceConfigCache(Context context) {
        return SEUtils.isExistCache(context, "UserServiceConfig");
    }

    @Override
    public void updateServiceConfig(final Context context, final APIListener<SEUserServiceConfigResult> listener,
                                    final boolean readCacheIfPossible) throws SEConfigNotDefinedException {

        // Parses both the network response and cached JSON, so both paths produce results the same
        // way.
        Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                SEUtils.verifyMainThread();

                try {
                    // getJSONObject and getString throw on a missing key, so these fields are
                    // required and their absence sends control to onFailure; the optString fields
                    // below default to an empty string instead.
                    JSONObject serviceConfig = response.getJSONObject("serviceConfig");
                    JSONObject userConfig = response.getJSONObject("userConfig");

                    SEUserServiceConfigResult result = new SEUserServiceConfigResult();
                    result.imageDomain = serviceConfig.getString("imageDomain");
                    result.thumbnailDomain = serviceConfig.getString("thumbnailDomain");
                    result.photoinfraServiceName = serviceConfig.getString("photoinfraServiceName");
                    result.photoinfraApiKey = serviceConfig.getString("photoinfraApiKey");
                    result.videoinfraServiceId = serviceConfig.getString("videoinfraServiceId");
                    result.mobileThumbnailDefaultType = serviceConfig.optString("mobileThumbnailDefaultType");

                    result.minWidthOfWideImage = userConfig.optString("minWidthOfWideImage");
                    result.photoUploadHost = serviceConfig.optString("photoUploadHost");
                    result.useEventTemplate = serviceConfig.optString("useEventTemplate");

                    result.talktalkAccounts = convertTalkTalk(context, userConfig.optJSONArray("talktalkAccounts"));

                    // The caller gets the result before the static thumbnail type and minimum
                    // wide-image width are updated.
                    listener.onSuccess(result);

                    SEImageUrlFields.thumbnailType = result.mobileThumbnailDefaultType;

                    // An empty value leaves the previous minimum width in place; a value like
                    // "800" sets it to 800.
                    if (!result.minWidthOfWideImage.isEmpty()) {
                        SEImage.fetchedMinWideWidth = Integer.parseInt(result.minWidthOfWideImage);
                    }

                    // The response is written to the cache only when the caller asked for a fresh
                    // fetch; with readCacheIfPossible true, neither cached nor network responses
                    // are written.
                    if (!readCacheIfPossible) {
                        SEUtils.writeToCache(context, "UserServiceConfig", response.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailure();
                }

            }
        };

        Response.ErrorListener failureListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                SEUtils.verifyMainThread();

                listener.onFailure();

            }
        };

        // Read cache
        if (readCacheIfPossible) {
            // Cached JSON is fed through the same success listener on the calling thread and the
            // network is skipped; if the cache is missing or cannot be parsed, control falls
            // through to the request below.
            String cache = SEUtils.readFromCache(context, "UserServiceConfig");
            if (cache != null) {
                try {
                    successListener.onResponse(new JSONObject(cache));
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // The request carries the configured service id, and its URL comes from the properties key
        // "UserServiceConfig".
        SENameValuePairs nvps = SENameValuePairs.newIntance();
        nvps.add("serviceId", SEConfigs.getInstance().getServiceId());

        SEVolleyEditorRequest.requestGet(SEApiUrl.getFullApisUrl("UserServiceConfig"), successListener, failureListener,
                nvps, JSONObject.class, 10000);

    }

    /**
     * Builds talk-talk account models from the JSON array, skipping entries missing either the
     * account id or the profile name; a null or empty array gives an empty list, never null.
     */
    private ArrayList<SETalkTalk> convertTalkTalk(Context context, JSONArray talktalkAccountsJson) {
        ArrayList<SETalkTalk> talktalkList = new ArrayList<SETalkTalk>();
        if (talktalkAccountsJson == null || talktalkAccountsJson.length() == 0) {
            return talktalkList;
        }

        for (int i = 0; i < talktalkAccountsJson.length(); i++) {
            try {
                JSONObject talktalkJson = (JSONObject) talktalkAccountsJson.get(i);
                String talktalkId = talktalkJson.optString("accountId");
                String talktalkAccount = talktalkJson.optString("profileName");

                if (TextUtils.isEmpty(talktalkId) || TextUtils.isEmpty(talktalkAccount)) {
                    continue;
                }

                SETalkTalk talktalk = SETalkTalk.newInstance(context);
                talktalk.getAccountId().setFieldValue(talktalkId);
                talktalk.getProfileName().setFieldValue(talktalkAccount);
                talktalkList.add(talktalk);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return talktalkList;
    }

}
