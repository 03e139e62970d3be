package com.navercorp.android.smarteditorextends.gallerypicker.videolink;

import android.content.Intent;

/**
 * VideoLink 호출에 필요한 Intent 를 반환한다.
 */
public interface VideoLink {
    Intent getVideoLinkIntent();
}
