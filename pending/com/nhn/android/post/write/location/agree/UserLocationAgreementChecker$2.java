/*
 * Volley error callback for the same consent request: any network or server failure reaches the
 * agreement callback as UserLocationResultType.ERROR.
 */
package com.nhn.android.post.write.location.agree;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nhn.android.post.write.location.SearchPlaceActivity$10;

public class UserLocationAgreementChecker$2 implements Response.ErrorListener {


    /**
     * The checker is ignored; only the callback is kept.
     */
    public UserLocationAgreementChecker$2(UserLocationAgreementChecker checker, IUserLocationAgreement agreement) {
        this.agreement = agreement;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ((SearchPlaceActivity$10) agreement).onResultNotify(UserLocationResultType.ERROR);
    }


    public final IUserLocationAgreement agreement;


}
