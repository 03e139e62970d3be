/*
 * Callback an activity implements to hear that location consent failed.
 */
package com.nhn.android.post.write.location.agree;

public interface MyLocationAgreeListener {

    public void onLocationAgreeFailed();
}
