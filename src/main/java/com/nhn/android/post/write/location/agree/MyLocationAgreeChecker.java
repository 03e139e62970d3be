package com.nhn.android.post.write.location.agree;

import com.nhn.android.post.BaseActivity;

/**
 * MY Location 콘텐츠 사용 안내에 대한 처리
 */
public class MyLocationAgreeChecker {

    public BaseActivity activity;
    public MyLocationAgreeListener listener;

    public boolean forceCheck;

    public MyLocationAgreeChecker(BaseActivity activity, boolean forceCheck) {
        this.activity = activity;
        // The activity must also implement MyLocationAgreeListener, or construction throws
        // ClassCastException.
        this.listener = (MyLocationAgreeListener) activity;

        this.forceCheck = forceCheck;
    }
}
