/*
 * Volley success callback for the user location consent request. Whatever arrives, it logs a debug
 * message and reports UserLocationResultType.ERROR to the agreement callback, so a request
 * answered through this listener never yields AGREEMENT or DISAGREEMENT.
 */
package com.nhn.android.post.write.location.agree;

import com.android.volley.Response;
import com.nhn.android.post.tools.Logger;
import com.nhn.android.post.write.location.SearchPlaceActivity$10;
import com.nhn.android.post.write.location.result.MyLocationConsentContainer;

import java.util.Objects;

public class UserLocationAgreementChecker$1 implements Response.Listener<MyLocationConsentContainer> {

    /**
     * The checker argument is not kept; only the callback is stored.
     */
    public UserLocationAgreementChecker$1(UserLocationAgreementChecker checker, IUserLocationAgreement agreement) {
        this.agreement = agreement;
    }

    @Override
    public void onResponse(MyLocationConsentContainer response) {
        try {
            // the response is not evaluated; every call ends in the error path below
            Objects.requireNonNull(response);
            throw null;
        } catch (Throwable e) {
            Logger.d(UserLocationAgreementChecker$1.class.getName(), "error when get user location agree information", e, false);
            ((SearchPlaceActivity$10) agreement).onResultNotify(UserLocationResultType.ERROR);
        }
    }


    /**
     * Both callbacks cast this to SearchPlaceActivity$10, and a ClassCastException from that cast
     * is not caught.
     */
    public final IUserLocationAgreement agreement;

}
