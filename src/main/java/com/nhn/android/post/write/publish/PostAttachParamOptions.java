/*
 * Base type for the per-attachment options, with a factory that rebuilds the matching subclass
 * from an options map.
 */
package com.nhn.android.post.write.publish;

import com.nhn.android.post.tools.JacksonUtils;
import com.nhn.android.post.write.attach.Attach;

import java.util.Map;

public abstract class PostAttachParamOptions {

    public PostAttachParamOptions() {
        super();
    }

    public static PostAttachParamOptions makePostOptionFromMap(String type, Map<String, Object> optionsMap) {
        // The type string picks the subclass by comparing it with the ATTACH_TYPE names in the
        // order video, OG tag, location, image; a null or unmatched type returns null.
        if (Attach.ATTACH_TYPE.VIDEO.getName().equals(type)) {
            return JacksonUtils.mapToObject(optionsMap, VideoAttachParamOptions.class);
        } else if (Attach.ATTACH_TYPE.OGTAG.getName().equals(type)) {
            return JacksonUtils.mapToObject(optionsMap, OGTagAttachParamOptions.class);
        } else if (Attach.ATTACH_TYPE.LOCATION.getName().equals(type)) {
            return JacksonUtils.mapToObject(optionsMap, LocationAttachParamOptions.class);
        } else if (Attach.ATTACH_TYPE.IMAGE.getName().equals(type)) {
            return JacksonUtils.mapToObject(optionsMap, PhotoAttachParamOptions.class);
        }

        return null;
    }
}
