/*
 * Implementers report where an attachment came from, as FROM_LOCAL or FROM_REMOTE, whose getType
 * gives the int codes 0 and 2.
 */
package com.nhn.android.post.scheme.vo;

public interface DeviceAttachTypeGetter {
    public enum DeviceAttachType {
        FROM_LOCAL(0), FROM_REMOTE(2);

        private final int type;

        DeviceAttachType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    public DeviceAttachType getDeviceType();
}
