/*
 * Holds the bookkeeping the resource managers read: a cache key plus sharable and cache-enabled
 * flags, which are stored here with no logic. lifeCount starts at 3. touch resets it to 3, and
 * each decreaseLifeCount subtracts one with no floor, so three calls without a touch reach 0 and a
 * fourth gives -1. Subclasses supply isCreated and release.
 */
package com.navercorp.android.vgx.lib.gl;

/** A GL object held by the resource managers: cache key, sharing and an age counted in frames. */
public abstract class GlResource {
    private static final int DEFAULT_LIFE_COUNT = 3;

    private String key;
    private boolean sharable;
    private boolean cacheEnabled;
    private int lifeCount = DEFAULT_LIFE_COUNT;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean isSharable() {
        return sharable;
    }

    public void setSharable(boolean sharable) {
        this.sharable = sharable;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    public void touch() {
        lifeCount = DEFAULT_LIFE_COUNT;
    }

    public void decreaseLifeCount() {
        lifeCount--;
    }

    public int getLifeCount() {
        return lifeCount;
    }

    public abstract boolean isCreated();

    public abstract void release();
}
