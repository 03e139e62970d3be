/*
 * Carries msg and skey strings, read through getters; of the two, only msg has a setter.
 */
package com.nhn.android.post.write.location.result;

public class MyLocationSKeyResult {

    private String msg;

    private String skey;

    private String rtncd;

    private String sval;

    public String getMsg() {
        return msg;
    }

    public String getSkey() {
        return skey;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

}
