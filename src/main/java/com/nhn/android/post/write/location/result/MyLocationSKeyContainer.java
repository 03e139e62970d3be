/*
 * Wraps one MyLocationSKeyResult, which stays null until setResult fills it.
 */
package com.nhn.android.post.write.location.result;

public class MyLocationSKeyContainer {
    private MyLocationSKeyResult result;

    public MyLocationSKeyResult getResult() {
        return result;
    }

    public void setResult(MyLocationSKeyResult result) {
        this.result = result;
    }


}
