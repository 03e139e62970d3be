/*
 * Process-wide static holders for the current user and group ids; both are null until set.
 */
package com.navercorp.android.smarteditor;

public class SELoginUser {
    private static String userId;
    private static String groupId;

    public static String getGroupId() {
        return groupId;
    }

    public static String getUserId() {
        return userId;
    }

    public static void setGroupId(String groupId) {
        SELoginUser.groupId = groupId;
    }

    public static void setUserId(String userId) {
        SELoginUser.userId = userId;
    }
}
