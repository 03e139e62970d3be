/*
 * Decides whether a template type supports sound posts: scroll-type and UGC-card templates do.
 */
package com.nhn.android.post.soundplatform;

import com.nhn.android.post.viewer.viewer.MugTemplateType;

public class SoundPlatformHelper {

    public static boolean isSoundPostSupportedType(MugTemplateType type) {
        return type.isScrollType() || type.isUgcCard();
    }

}
