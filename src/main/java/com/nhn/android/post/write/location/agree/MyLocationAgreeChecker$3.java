package com.nhn.android.post.write.location.agree;

import com.android.volley.Response;
import com.nhn.android.post.BaseActivity;
import com.nhn.android.post.write.location.result.MyLocationSKeyContainer;

import java.util.Objects;

public class MyLocationAgreeChecker$3 implements Response.Listener<MyLocationSKeyContainer> {

    public MyLocationAgreeChecker$3(MyLocationAgreeChecker agreeChecker) {
        this.agreeChecker = agreeChecker;
    }

    /**
     * Success callback for the SKey response. Unlike the consent callback it has no catch, so the
     * exception propagates to whoever delivers the response.
     */
    @Override
    public void onResponse(MyLocationSKeyContainer response) {
        BaseActivity activity = agreeChecker.activity;
        // the response is not evaluated; every call ends in a NullPointerException
        Objects.requireNonNull(response);
        throw null;
    }

    public final MyLocationAgreeChecker agreeChecker;

}
