package com.navercorp.nid.login.api.model;

/**
 * How the last sign-in failed; an automatic retry is allowed only after none or a network error.
 */
public enum LoginFailType {
    NONE(true),
    AUTHFAIL(false),
    CANCEL(false),
    INTERNAL(true);

    private final boolean autoLoginAbled;

    LoginFailType(boolean autoLoginAbled) {
        this.autoLoginAbled = autoLoginAbled;
    }

    public boolean isAutoLoginAbled() {
        return autoLoginAbled;
    }

    public static LoginFailType fromString(String name) {
        for (LoginFailType type : values()) {
            if (type.name().equals(name)) {
                return type;
            }
        }
        return NONE;
    }
}
