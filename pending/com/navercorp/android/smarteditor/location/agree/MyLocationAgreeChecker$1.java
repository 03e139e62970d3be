package com.navercorp.android.smarteditor.location.agree;

import com.android.volley.Response;
import com.navercorp.android.smarteditor.location.result.MyLocationConsentContainer;
import com.navercorp.android.smarteditor.utils.SELog;

public class MyLocationAgreeChecker$1 implements Response.Listener {
    public final MyLocationAgreeChecker checker;

    public MyLocationAgreeChecker$1(MyLocationAgreeChecker checker) {
        this.checker = checker;
    }

    @Override
    public void onResponse(Object response) {
        MyLocationConsentContainer container = (MyLocationConsentContainer) response;
        try {
            String agreeYn = container.getBODY().getAGREE_YN();
            // A missing AGREE_YN counts as not agreed, and the flag is stored even when the result
            // code then reports failure.
            this.checker.agreed = agreeYn == null ? false : "Y".equalsIgnoreCase(agreeYn);
            // Only result code "00" passes the flag on; any other code, or any exception while
            // reading the response, goes to onAgreementError.
            if (!"00".equals(container.getRESULT().getRESULT_CODE())) {
                SELog.log(getClass().getName(), false, "The user Agree result code :: " + container.getRESULT().getRESULT_CODE());
                this.checker.listener.onAgreementError();
            } else {
                this.checker.listener.onAgreementResult(this.checker.agreed);
            }
        } catch (Throwable e) {
            SELog.e("MyLocationAgreeChecker", "error when get user location agree information", e);
            this.checker.listener.onAgreementError();
        }
    }
}
