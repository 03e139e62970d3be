package com.nhn.android.post.write.location.agree;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class MyLocationAgreeChecker$2 implements Response.ErrorListener {

    public MyLocationAgreeChecker$2(MyLocationAgreeChecker agreeChecker) {
        this.agreeChecker = agreeChecker;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A network or server error leads to the same failure callback as the success path.
        agreeChecker.listener.onLocationAgreeFailed();
    }


    public final MyLocationAgreeChecker agreeChecker;

}
