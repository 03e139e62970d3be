package com.nhn.android.post.write.location.agree;

public class MyLocationAgreeChecker$5 implements Runnable {

    public MyLocationAgreeChecker$5(MyLocationAgreeChecker agreeChecker) {
        this.agreeChecker = agreeChecker;
    }

    @Override
    public void run() {
        // Posted from the error callback through runOnUiThread; shows dialog 1601.
        agreeChecker.activity.showValidDialog(1601);
    }


    public final MyLocationAgreeChecker agreeChecker;


}
