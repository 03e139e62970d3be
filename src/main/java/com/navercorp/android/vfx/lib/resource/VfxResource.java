/*
 * Base for every GL object wrapper here. It holds the GL handle and target, a type label, a key
 * string, cacheable and sharable flags, and a clamped reference count. A handle above 0 means
 * created, and subclasses set it to -1 on release. setHandle refills the count to its maximum, so
 * a newly created resource starts fully referenced, and decrease calls drain it until isUseless
 * reports true.
 */
package com.navercorp.android.vfx.lib.resource;

public abstract class VfxResource {

    private String mType = null;
    private String mKey;

    private int mHandle = -1;
    private int mTarget = -1;

    /**
     * -1 until the first setHandle; after that it stays within [0, max] while counting is enabled.
     */
    private int mReferencedCount = -1;
    public static final int DEFAULT_MAX_REFERENCED_COUNT = 3;
    /**
     * A value of 0 or below disables counting: increase and decrease do nothing, and isUseless
     * stays false.
     */
    private int mMaxReferencedCount = DEFAULT_MAX_REFERENCED_COUNT;

    private boolean mCacheable = false;
    private boolean mSharable = false;

    public VfxResource(String type) {
        setType(type);
    }

    public void decreaseReferenceCount() {
        if (mMaxReferencedCount > 0) {
            mReferencedCount--;
            // Example with max 3: setHandle gives 3, three decreases give 0 and isUseless becomes
            // true; a fourth decrease keeps it at 0.
            if (mReferencedCount < 0) mReferencedCount = 0;
        }
    }

    public int getHandle() {
        return mHandle;
    }

    public String getKeyString() {
        return mKey;
    }

    public int getMaxReferencedCount() {
        return mMaxReferencedCount;
    }

    public int getReferencedCount() {
        return mReferencedCount;
    }

    public int getTarget() {
        return mTarget;
    }

    public String getType() {
        return mType;
    }

    public void increaseReferenceCount() {
        if (mMaxReferencedCount > 0) {
            mReferencedCount++;
            if (mReferencedCount > mMaxReferencedCount) mReferencedCount = mMaxReferencedCount;
        }
    }

    public boolean isCacheable() {
        return mCacheable;
    }

    public boolean isCreated() {
        // 0 is not a valid GL name, and -1 marks a resource that was never created or has been
        // released.
        return mHandle > 0;
    }

    public boolean isSharable() {
        return mSharable;
    }

    public boolean isUseless() {
        return ((mMaxReferencedCount > 0) && (mReferencedCount <= 0));
    }

    public abstract void release();

    public void setCacheable(boolean cacheable) {
        mCacheable = cacheable;
    }

    public void setHandle(int handle) {
        mHandle = handle;
        mReferencedCount = mMaxReferencedCount;
    }

    public void setKeyString(String key) {
        mKey = key;
    }

    public void setMaxReferencedCount(int max) {
        // Does not clamp the current count; a count above a new, smaller max stays there until the
        // next increase.
        mMaxReferencedCount = max;
    }

    public void setReferencedCount(int count) {
        mReferencedCount = count;
    }

    public void setSharable(boolean sharable) {
        mSharable = sharable;
    }

    public void setTarget(int target) {
        mTarget = target;
    }

    public void setType(String type) {
        mType = type;
    }
}
