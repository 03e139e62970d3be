package com.navercorp.android.smarteditor.location.agree;

public class MyLocationAgreeChecker$5 implements Runnable {
    public final MyLocationAgreeChecker checker;

    public MyLocationAgreeChecker$5(MyLocationAgreeChecker checker) {
        this.checker = checker;
    }

    @Override
    public void run() {
        // Unlike the consent failure path, this shows a dialog instead of calling the listener.
        this.checker.activity.showErrorDialog(1601);
    }
}
