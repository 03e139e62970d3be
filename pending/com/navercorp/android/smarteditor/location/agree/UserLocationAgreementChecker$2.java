/*
 * Reports every Volley failure as ERROR to the agreement callback, which must be a
 * SearchPlaceActivity$14. The VolleyError details are not passed on, and LOGIN_ERROR comes only
 * from a "04" code in a received response.
 */
package com.navercorp.android.smarteditor.location.agree;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.navercorp.android.smarteditor.location.SearchPlaceActivity$14;

/**
 * Volley 요청이 실패하면 ERROR 결과를 전달합니다.
 */
public class UserLocationAgreementChecker$2 implements Response.ErrorListener {
    public final IUserLocationAgreement agreement;

    public UserLocationAgreementChecker$2(UserLocationAgreementChecker checker, IUserLocationAgreement agreement) {
        this.agreement = agreement;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ((SearchPlaceActivity$14) this.agreement).onResult(UserLocationResultType.ERROR);
    }
}
