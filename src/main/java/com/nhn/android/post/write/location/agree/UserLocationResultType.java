/*
 * Outcome of a location consent check. Each constant carries an int code equal to its position, 0
 * to 3, and isError counts both LOGIN_ERROR and ERROR.
 */
package com.nhn.android.post.write.location.agree;

public enum UserLocationResultType {
    AGREEMENT(0), DISAGREEMENT(1), LOGIN_ERROR(2), ERROR(3);


    UserLocationResultType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public boolean isAgreement() {
        return this == UserLocationResultType.AGREEMENT;
    }

    public boolean isDisagreement() {
        return this == UserLocationResultType.DISAGREEMENT;
    }

    public boolean isError() {
        return isLoginError() || this == UserLocationResultType.ERROR;
    }

    public boolean isLoginError() {
        return this == UserLocationResultType.LOGIN_ERROR;
    }

    /**
     * Changes the code on the shared constant for the whole process.
     */
    public void setType(int type) {
        this.type = type;
    }


    private int type;
}
