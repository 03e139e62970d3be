package com.navercorp.android.smarteditor.location.agree;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.navercorp.android.smarteditor.utils.SELog;

public class MyLocationAgreeChecker$4 implements Response.ErrorListener {
    public final MyLocationAgreeChecker checker;

    public MyLocationAgreeChecker$4(MyLocationAgreeChecker checker) {
        this.checker = checker;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        SELog.error("MyLocationAgreeChecker", "onRequestMyLocationAgree : Error");
        MyLocationAgreeChecker checker = this.checker;
        // runOnUiThread runs the dialog at once if already on the UI thread, and posts it
        // otherwise.
        checker.activity.runOnUiThread(new MyLocationAgreeChecker$5(checker));
    }
}
