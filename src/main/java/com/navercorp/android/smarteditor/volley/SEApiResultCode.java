/*
 * Result codes shared by the request classes, each holding a server error code string and a
 * localized message. init must run with a Context before getMessage returns anything other than
 * null. isAboutMaintenance checks a raw code against the editor-maintenance value.
 */
package com.navercorp.android.smarteditor.volley;

import android.content.Context;

import com.navercorp.android.smarteditor.R;

import org.apache.commons.lang3.StringUtils;

public enum SEApiResultCode {

    UNKNOWN("-1"),

    SERVICE_SERVER_MAINTENANCE("-2"),

    EDITOR_SERVER_MAINTENANCE("213");

    private final String errorCode;
    private String       message;

    private SEApiResultCode(String errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Only UNKNOWN and SERVICE_SERVER_MAINTENANCE get messages, so EDITOR_SERVER_MAINTENANCE keeps
     * a null message. A failed string lookup is swallowed, so that code's message also stays null.
     */
    public static void init(Context context) {

        for (SEApiResultCode code : SEApiResultCode.values()) {
            try {
                if (code == UNKNOWN) {
                    code.setMessage(context.getString(R.string.smarteditor_toast_api_error_unknown));
                } else if (code == SERVICE_SERVER_MAINTENANCE) {
                    code.setMessage(context.getString(R.string.smarteditor_toast_api_error_service_maintenance));
                }
            } catch (Throwable t) {
            }

        }
    }

    /**
     * The comparison ignores case and is null-safe, so a null errorCode returns false.
     */
    public static boolean isAboutMaintenance(String errorCode) {
        return StringUtils.equalsIgnoreCase(errorCode, EDITOR_SERVER_MAINTENANCE.getErrorCode());
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
