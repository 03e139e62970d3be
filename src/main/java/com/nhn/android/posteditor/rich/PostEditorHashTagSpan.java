/*
 * URL span subclass that only hands its URL string to URLSpan.
 */
package com.nhn.android.posteditor.rich;

import android.text.style.URLSpan;

public class PostEditorHashTagSpan extends URLSpan {
    // 기반 클래스 생성자입니다.
    public PostEditorHashTagSpan(String strUrl) {
        super(strUrl);
    }
}
