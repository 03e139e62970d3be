/*
 * Converts the editor configuration JSON to plain objects and back. The top-level valueOf hands
 * the "serviceConfig" and "userConfig" sub-objects to the parsers of the nested classes, and
 * UserConfig parses its account array item by item. Each toJson mirrors its valueOf under the same
 * keys, so a parsed result can be serialized again. A round trip is not exact, because optional
 * fields that were missing come back as empty strings and an absent account array comes back as an
 * empty one.
 */
package com.navercorp.android.smarteditor.volley;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SEConfigResult {

    /**
     * The service-level settings. The first five are required, and the last three are optional.
     */
    public static class ServiceConfig {

        public String imageDomain;
        public String thumbnailDomain;
        public String photoinfraServiceName;
        public String photoinfraApiKey;
        public String videoinfraServiceId;

        public String mobileThumbnailDefaultType;

        public String photoUploadHost;
        public String useEventTemplate;

        /**
         * getString throws JSONException when any of the five required keys is missing, which
         * aborts the whole parse. optString returns an empty string for a missing key instead of
         * throwing.
         */
        private static ServiceConfig valueOf(JSONObject jsonObject) throws JSONException {
            ServiceConfig serviceConfig = new ServiceConfig();

            serviceConfig.imageDomain = jsonObject.getString("imageDomain");
            serviceConfig.thumbnailDomain = jsonObject.getString("thumbnailDomain");
            serviceConfig.photoinfraServiceName = jsonObject.getString("photoinfraServiceName");
            serviceConfig.photoinfraApiKey = jsonObject.getString("photoinfraApiKey");
            serviceConfig.videoinfraServiceId = jsonObject.getString("videoinfraServiceId");
            serviceConfig.mobileThumbnailDefaultType = jsonObject.optString("mobileThumbnailDefaultType");
            serviceConfig.photoUploadHost = jsonObject.optString("photoUploadHost");
            serviceConfig.useEventTemplate = jsonObject.optString("useEventTemplate");

            return serviceConfig;
        }

        /**
         * On Android, org.json drops a key whose value is null, so unset fields are left out of
         * the output rather than written as JSON null.
         */
        public JSONObject toJson() throws JSONException {
            JSONObject json = new JSONObject();

            json.put("imageDomain", imageDomain);
            json.put("thumbnailDomain", thumbnailDomain);
            json.put("photoinfraServiceName", photoinfraServiceName);
            json.put("photoinfraApiKey", photoinfraApiKey);
            json.put("videoinfraServiceId", videoinfraServiceId);
            json.put("mobileThumbnailDefaultType", mobileThumbnailDefaultType);
            json.put("photoUploadHost", photoUploadHost);
            json.put("useEventTemplate", useEventTemplate);

            return json;
        }
    }

    public static class UserConfig {

        /**
         * One messaging account entry. Both keys are required when parsing.
         */
        public static class TalkTalkAccount {

            public String accountId;
            public String profileName;

            private static TalkTalkAccount valueOf(JSONObject jsonObject) throws JSONException {
                TalkTalkAccount talktalkAccount = new TalkTalkAccount();

                talktalkAccount.accountId = jsonObject.getString("accountId");
                talktalkAccount.profileName = jsonObject.getString("profileName");

                return talktalkAccount;
            }

            public JSONObject toJson() throws JSONException {
                JSONObject json = new JSONObject();

                json.put("accountId", accountId);
                json.put("profileName", profileName);

                return json;
            }
        }

        public String minWidthOfWideImage;

        public ArrayList<TalkTalkAccount> talktalkAccounts;

        /**
         * A missing "talktalkAccounts" array leaves the list null rather than empty. A bad
         * element, such as one missing "accountId", throws and fails the whole parse.
         */
        private static UserConfig valueOf(JSONObject jsonObject) throws JSONException {
            UserConfig config = new UserConfig();

            config.minWidthOfWideImage = jsonObject.optString("minWidthOfWideImage");

            JSONArray jsonArray = jsonObject.optJSONArray("talktalkAccounts");

            if (jsonArray != null) {
                config.talktalkAccounts = new ArrayList<TalkTalkAccount>();

                for (int i = 0; i < jsonArray.length(); ++i) {
                    config.talktalkAccounts.add(TalkTalkAccount.valueOf(jsonArray.getJSONObject(i)));
                }
            }

            return config;
        }

        /**
         * Always writes an array. For example, a list of null or of size 0 both give
         * "talktalkAccounts":[].
         */
        public JSONObject toJson() throws JSONException {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            // talktalkAccounts stays null when the source had no such array
            if (talktalkAccounts != null) {
                for (TalkTalkAccount o : talktalkAccounts) {
                    jsonArray.put(o.toJson());
                }
            }

            jsonObject.put("minWidthOfWideImage", minWidthOfWideImage);
            jsonObject.put("talktalkAccounts", jsonArray);

            return jsonObject;
        }
    }

    public ServiceConfig serviceConfig;

    public UserConfig userConfig;

    /**
     * Both sub-objects are required, so getJSONObject throws if either is missing or is not an
     * object.
     */
    public static SEConfigResult valueOf(JSONObject jsonObject) throws JSONException {
        SEConfigResult config = new SEConfigResult();

        config.serviceConfig = ServiceConfig.valueOf(jsonObject.getJSONObject("serviceConfig"));
        config.userConfig = UserConfig.valueOf(jsonObject.getJSONObject("userConfig"));

        return config;
    }

    /**
     * Expects both fields to be set, as valueOf leaves them. A null field here throws
     * NullPointerException.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("serviceConfig", serviceConfig.toJson());
        jsonObject.put("userConfig", userConfig.toJson());

        return jsonObject;
    }
}
