package com.nhn.android.post.write.location.agree;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nhn.android.post.tools.Logger;

public class MyLocationAgreeChecker$4 implements Response.ErrorListener {


    public MyLocationAgreeChecker$4(MyLocationAgreeChecker agreeChecker) {
        this.agreeChecker = agreeChecker;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.i("MyLocationAgreeChecker", "onRequestMyLocationAgree : Error");
        // runOnUiThread shows the dialog on the UI thread, whichever thread delivers this error.
        agreeChecker.activity.runOnUiThread(new MyLocationAgreeChecker$5(agreeChecker));
    }


    public final MyLocationAgreeChecker agreeChecker;

}
