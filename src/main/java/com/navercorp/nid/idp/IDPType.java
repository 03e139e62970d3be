package com.navercorp.nid.idp;

/** Outside identity providers the sign-in screen offers; toString is the code the server takes. */
public enum IDPType {
    FACEBOOK("facebook"),
    LINE("line"),
    GOOGLE("google"),
    NONE("none");

    private final String code;

    IDPType(String code) {
        this.code = code;
    }

    public static IDPType fromString(String code) {
        if (code != null) {
            for (IDPType type : values()) {
                if (code.equals(type.code)) {
                    return type;
                }
            }
        }
        return NONE;
    }

    @Override
    public String toString() {
        return code;
    }
}
