package com.navercorp.android.smarteditor.location.agree;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class MyLocationAgreeChecker$2 implements Response.ErrorListener {
    public final MyLocationAgreeChecker checker;

    public MyLocationAgreeChecker$2(MyLocationAgreeChecker checker) {
        this.checker = checker;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Any request failure is reported the same way as a bad result code.
        this.checker.listener.onAgreementError();
    }
}
