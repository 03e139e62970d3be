/*
 * Keeps the same key, time and use-count state as SEPhotoUploadSessionKey. Key and index are
 * handed out together as a SessionKeyIndex under one lock, so callers cannot check expiry and take
 * an index separately. An expired key makes getKeyIndex throw SEPhotoSessionExpiredException,
 * which signals that init must be called with a new key.
 */
package com.navercorp.android.smarteditor.componentUploader.photo;

import java.util.Calendar;

public class SERxPhotoUploadSessionKey {

    public static final int EXPIRE_TIME = -1;
    public static final int MAX_USE_COUNT_PER_KEY = 5;

    private static SERxPhotoUploadSessionKey sessionKey = new SERxPhotoUploadSessionKey();

    private String key;
    private long createTime;
    private int useCount;


    private SERxPhotoUploadSessionKey() {

    }

    /**
     * Consumes index 0 itself and leaves the count at 1. getKeyIndex then yields 1 through 4 and
     * throws on the next call, giving five indexes per key.
     */
    public synchronized SessionKeyIndex init(String key) {
        this.key = key;
        this.createTime = Calendar.getInstance().getTimeInMillis();
        this.useCount = 0;

        return new SessionKeyIndex(key, useCount++);
    }

    /**
     * Throws when five indexes are used or the key is over an hour old. Before the first init,
     * createTime is 0, so it throws too.
     */
    public synchronized SessionKeyIndex getKeyIndex() throws SEPhotoSessionExpiredException {
        if (isExpired()) {
            throw new SEPhotoSessionExpiredException();
        }
        return new SessionKeyIndex(key, useCount++);
    }

    private boolean isExpired() {
        return (this.useCount >= 5) || isExpireTime();
    }

    private boolean isExpireTime() {
        Calendar createdCal = Calendar.getInstance();
        createdCal.setTimeInMillis(this.createTime);
        Calendar currentCal = Calendar.getInstance();
        currentCal.add(Calendar.HOUR, -1);
        return currentCal.after(createdCal);
    }


    public static SERxPhotoUploadSessionKey getInstance() {
        return sessionKey;
    }

    /**
     * After clear, createTime is 0, so the next getKeyIndex throws until init is called again.
     */
    public void clear() {
        this.key = null;
        this.createTime = 0;
        this.useCount = 0;
    }

    public String getKey() {
        return key;
    }

    public static class SEPhotoSessionExpiredException extends Exception {
        public SEPhotoSessionExpiredException() {

        }
    }

    /**
     * The key and index returned together for one upload; both fields are public and mutable.
     */
    public static class SessionKeyIndex {
        public String key;
        public int index;

        public SessionKeyIndex(String key, int index) {

            this.key = key;
            this.index = index;
        }
    }
}
