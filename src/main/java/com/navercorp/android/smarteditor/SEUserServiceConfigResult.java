/*
 * Deprecated data holder with public fields for a user's service configuration, including
 * talk-talk accounts and photo and video upload settings.
 */
package com.navercorp.android.smarteditor;

import com.navercorp.android.smarteditor.componentModels.component.SETalkTalk;

import java.util.ArrayList;

@Deprecated
public class SEUserServiceConfigResult {
    /**
     * String key for this config; only the constant is defined here.
     */
    public final static String USER_SERVICE_CONFIG = "UserServiceConfig";

    public String useEventTemplate;
    public ArrayList<SETalkTalk> talktalkAccounts;
    public String mobileThumbnailDefaultType;
    public String photoinfraServiceName;
    public String photoinfraApiKey;
    public String photoUploadHost;
    public String imageDomain;
    public String thumbnailDomain;
    public String videoinfraServiceId;
    public String minWidthOfWideImage;

    public SEUserServiceConfigResult() {
    }
}
