package com.nhn.android.post.write.location.agree;

import com.android.volley.Response;
import com.nhn.android.post.tools.Logger;
import com.nhn.android.post.write.location.result.MyLocationConsentContainer;

import java.util.Objects;

/**
 * Success callback for the consent request. Every outcome is reported to the checker's listener as
 * a failure.
 */
public class MyLocationAgreeChecker$1 implements Response.Listener<MyLocationConsentContainer> {

    public MyLocationAgreeChecker$1(MyLocationAgreeChecker agreeChecker) {
        this.agreeChecker = agreeChecker;
    }

    @Override
    public void onResponse(MyLocationConsentContainer response) {
        try {
            // the response is not evaluated; every call ends in the error path below
            Objects.requireNonNull(response);
            throw null;
        } catch (Throwable e) {
            Logger.d("MyLocationAgreeChecker", "error when get user location agree information", e, false);
            agreeChecker.listener.onLocationAgreeFailed();
            return;
        }
    }


    public final MyLocationAgreeChecker agreeChecker;

}
