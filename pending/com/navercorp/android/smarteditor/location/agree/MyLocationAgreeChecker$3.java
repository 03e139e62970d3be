package com.navercorp.android.smarteditor.location.agree;

import android.app.Activity;
import android.content.Intent;

import com.android.volley.Response;
import com.navercorp.android.smarteditor.location.result.MyLocationSKeyContainer;

public class MyLocationAgreeChecker$3 implements Response.Listener {
    public final MyLocationAgreeChecker checker;

    public MyLocationAgreeChecker$3(MyLocationAgreeChecker checker) {
        this.checker = checker;
    }

    @Override
    public void onResponse(Object response) {
        MyLocationSKeyContainer container = (MyLocationSKeyContainer) response;
        Activity activity = this.checker.activity;
        String skey = container.getResult().getSkey();
        Intent intent = new Intent(activity.getApplicationContext(), UserAgreeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // UserAgreeActivity reads the token under this exact key; without it the page never loads.
        intent.putExtra("com.nhn.android.editor.SKey", skey);
        // The result comes back through onActivityResult with request code 50203, which the caller
        // must match.
        activity.startActivityForResult(intent, 50203);
    }
}
