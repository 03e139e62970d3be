// Stand-in for the Kakao SDK's SharingResult (served only by Kakao's own repository).
package com.kakao.sdk.share.model;

import android.content.Intent;

/** The intent that hands the message to KakaoTalk. */
public class SharingResult {
    private final Intent intent;

    public SharingResult(Intent intent) {
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }
}
