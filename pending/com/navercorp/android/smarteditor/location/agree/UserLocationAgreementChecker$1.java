/*
 * Turns a Volley consent response into one UserLocationResultType and hands it to the agreement
 * callback. That callback must be a SearchPlaceActivity$14, since every branch casts to it.
 */
package com.navercorp.android.smarteditor.location.agree;

import com.android.volley.Response;
import com.navercorp.android.smarteditor.location.SearchPlaceActivity$14;
import com.navercorp.android.smarteditor.location.result.MyLocationConsentContainer;
import com.navercorp.android.smarteditor.utils.SELog;

/**
 *   Response<MyLocationConsentContainer> listener는 Volley로부터
 *   response 값을 받아서 처리합니다.
 */
public class UserLocationAgreementChecker$1 implements Response.Listener {
    public final IUserLocationAgreement agreement;

    public UserLocationAgreementChecker$1(UserLocationAgreementChecker checker, IUserLocationAgreement agreement) {
        this.agreement = agreement;
    }

    @Override
    public void onResponse(Object response) {
        MyLocationConsentContainer container = (MyLocationConsentContainer) response;
        try {
            // The result code is checked first: "04" maps to LOGIN_ERROR, any other code except
            // "00" maps to ERROR, and only "00" goes on to read the agreement flag.
            String resultCode = container.getRESULT().getRESULT_CODE();
            if ("04".equals(resultCode)) {
                SELog.log("UserLocationAgreementChecker", false,
                        "need login - The user Agree result code :: " + resultCode);
                ((SearchPlaceActivity$14) this.agreement).onResult(UserLocationResultType.LOGIN_ERROR);
            } else if (!"00".equals(resultCode)) {
                SELog.log("UserLocationAgreementChecker", false, "The user Agree result code :: " + resultCode);
                ((SearchPlaceActivity$14) this.agreement).onResult(UserLocationResultType.ERROR);
            } else {
                String agreeYn = container.getBODY().getAGREE_YN();
                // For example, "00" with AGREE_YN "y" gives AGREEMENT, while "00" with "N" or null
                // gives DISAGREEMENT.
                if (agreeYn != null && "Y".equalsIgnoreCase(agreeYn)) {
                    ((SearchPlaceActivity$14) this.agreement).onResult(UserLocationResultType.AGREEMENT);
                } else {
                    ((SearchPlaceActivity$14) this.agreement).onResult(UserLocationResultType.DISAGREEMENT);
                }
            }
        } catch (Throwable e) {
            // A null RESULT or BODY throws inside the try and is reported as ERROR rather than
            // left unanswered.
            SELog.e(UserLocationAgreementChecker$1.class.getName(), "error when get user location agree information", e);
            ((SearchPlaceActivity$14) this.agreement).onResult(UserLocationResultType.ERROR);
        }
    }
}
