/*
 * Base for a tree of filters driven frame by frame. FilterManager calls the package-private
 * Internal methods: initialize runs once until release, and update and render run only while the
 * filter is initialized and enabled (render also needs visible). Release clears the initialized
 * flag again. Each filter keeps an ordered child list and a parent link that addChild and
 * removeChild keep in step. Subclasses use the protected Children helpers to push the same
 * lifecycle calls down the tree. Touch events go to children, newest first, and then to the filter
 * itself.
 */
package com.navercorp.vtech.vodsdk.filter.engine;

import com.navercorp.vtech.vodsdk.renderengine.FrameBuffer;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.UUID;

public abstract class Filter {

    public interface OnFilterAddedListener<T extends IFilterControl> {
        void onFilterAdded(T filter);
    }

    // filter initialize status
    private boolean mInitialized = false;

    // common properties.
    protected String mId;
    /**
     * Filters start disabled, so updateInternal and renderInternal do nothing until
     * setEnabled(true). addChild does this for children; the filter control can do it for other
     * filters.
     */
    protected boolean mEnabled = false;
    protected boolean mVisible = true;
    protected Object mUserObject;

    // filter controller.
    private final IFilterControl mDefaultControl = new ParentFilterControl(this);

    // hierarchy
    protected final LinkedList<Filter> mChildList = new LinkedList<>();
    protected Filter mParent;

    // filter uuid.
    private final UUID mUUID = UUID.randomUUID();

    /**
     * Abstract Filter Class
     * main process flow.
     * - {@link FilterManager#initializeFilter} : calls initialize once before the filter is used.
     * - {@link FilterManager#update} : calls update.
     * - {@link FilterManager#render} : calls render.
     * - {@link FilterManager#releaseFilter} : calls release when the filter is stopped.
     */

    public Filter(String id) {
        mId = id;
    }

    /**
     * The flag is set only after initialize returns, so if initialize throws, the next call tries
     * again. After a release, the next call initializes anew.
     */
    final void initializeInternal(FrameBuffer currentFb) {
        if (!mInitialized) {
            initialize(currentFb);
            mInitialized = true;
        }
    }

    final void updateInternal(FrameBuffer currentFb, long elapsedTimeUs, long presentationTimeUs) {
        // Visibility is not checked here, so a hidden but enabled filter still updates.
        if (mInitialized && mEnabled) {
            update(currentFb, elapsedTimeUs, presentationTimeUs);
        }
    }

    final void renderInternal(FrameBuffer currentFb, long elapsedTimeUs, long presentationTimeUs) {
        if (mInitialized && mEnabled && mVisible) {
            render(currentFb, elapsedTimeUs, presentationTimeUs);
        }
    }

    /**
     * Clearing the flag lets a released filter be initialized again and makes a second release a
     * no-op.
     */
    final void releaseInternal() {
        if (mInitialized) {
            release();
            mInitialized = false;
        }
    }

    /**
     * Normal methods
     */
    protected final void addChild(Filter child) {
        // Adding a child that already belongs to this filter returns early, so a child never
        // appears twice. A child owned elsewhere is first detached from its old parent. The child
        // is enabled on every real add, but it is not initialized.
        Filter parent = child.mParent;
        if (parent == this) {
            return;
        }
        if (parent != null) {
            parent.removeChild(child);
        }
        mChildList.add(child);
        child.mParent = this;
        child.setEnabled(true);
    }

    /**
     * Does nothing for null or for a filter that belongs to another parent. The removed child
     * keeps its enabled and initialized state and is not released.
     */
    protected final void removeChild(Filter child) {
        if (child != null && child.mParent == this) {
            mChildList.remove(child);
            child.mParent = null;
        }
    }

    protected final void removeAllChildren() {
        // removeChild edits mChildList, so the loop keeps taking the head instead of iterating,
        // which would throw ConcurrentModificationException.
        while (!mChildList.isEmpty()) {
            removeChild(mChildList.getFirst());
        }
    }

    // access to parent
    protected final Filter getParent() {
        return mParent;
    }

    // access to children
    protected final Filter getFirstChild() {
        return mChildList.peekFirst();
    }

    /**
     * Finds this filter in its parent's list with a linear scan. With siblings [A, B, C], B gives
     * C and C gives null. A filter without a parent has no siblings.
     */
    protected final Filter getNextSibling() {
        Filter parent = mParent;
        if (parent == null) {
            return null;
        }
        LinkedList<Filter> siblings = parent.mChildList;
        int index = siblings.indexOf(this);
        if (0 <= index && index + 1 < siblings.size()) {
            return siblings.get(index + 1);
        }
        return null;
    }

    protected final Filter getPrevSibling() {
        Filter parent = mParent;
        if (parent == null) {
            return null;
        }
        LinkedList<Filter> siblings = parent.mChildList;
        int index = siblings.indexOf(this);
        // Index 0 is the first child, which has no previous sibling; index -1 also fails this
        // test.
        if (0 < index) {
            return siblings.get(index - 1);
        }
        return null;
    }

    protected final int getChildCount() {
        return mChildList.size();
    }

    // search filter
    protected final Filter findFilter(String id) {
        return findFilter(id, true, true);
    }

    protected final Filter findFilter(String id, boolean deepSearch) {
        return findFilter(id, deepSearch, true);
    }

    /**
     * Every direct child is compared before any child is searched inside, so a direct child wins
     * over a deeper match. The descent is then depth first, in list order. Strict compares the
     * whole id; otherwise a substring match counts, so id "blur" finds a child named "blur_2". The
     * filter itself is never compared.
     */
    protected final Filter findFilter(String id, boolean deepSearch, boolean strict) {
        for (Iterator<Filter> it = mChildList.iterator(); it.hasNext(); ) {
            Filter child = it.next();
            String childId = child.mId;
            boolean result = strict ? childId.contentEquals(id) : childId.contains(id);
            if (result) {
                return child;
            }
        }

        if (deepSearch) {
            for (Iterator<Filter> it = mChildList.iterator(); it.hasNext(); ) {
                Filter child = it.next();
                Filter find = child.findFilter(id, true, strict);
                if (find != null) {
                    return find;
                }
            }
        }
        return null;
    }

    /**
     * Returns true if this filter and all of its parents are enabled.
     */
    protected final boolean isEnabledInHierarchy() {
        if (!mEnabled) {
            return false;
        }
        Filter parent = mParent;
        while (parent != null) {
            if (!parent.mEnabled) {
                return false;
            }
            parent = parent.mParent;
        }
        return true;
    }

    /**
     * Methods to call Filter methods by hierarchy
     */
    protected final void initializeChildren(FrameBuffer currentFb) {
        // Only direct children are visited, and grandchildren are not touched. Each child is
        // initialized just as initializeInternal would do it, so later initializeInternal calls
        // skip that child.
        for (Filter child : mChildList) {
            if (!child.mInitialized) {
                child.initialize(currentFb);
                child.mInitialized = true;
            }
        }
    }

    // update method call by hierarchy.
    protected final void updateChildrenRecursive(FrameBuffer currentFb, long elapsedTimeUs, long presentationTimeUs) {
        // Gates on the child's enabled flag only. A disabled child's whole subtree is skipped, and
        // each child updates before its own children.
        for (Filter child : mChildList) {
            if (child.isEnabled()) {
                child.update(currentFb, elapsedTimeUs, presentationTimeUs);
                child.updateChildrenRecursive(currentFb, elapsedTimeUs, presentationTimeUs);
            }
        }
    }

    /**
     * One level only: grandchildren are not updated here.
     */
    protected final void updateChildren(FrameBuffer currentFb, long elapsedTimeUs, long presentationTimeUs) {
        for (Filter child : mChildList) {
            if (child.isEnabled()) {
                child.update(currentFb, elapsedTimeUs, presentationTimeUs);
            }
        }
    }

    // render method call by hierarchy.
    protected final void renderChildrenRecursive(FrameBuffer currentFb, long elapsedTimeUs, long presentationTimeUs) {
        // Both enabled and visible are needed, so hiding a child also hides everything under it.
        // Parents render before their children.
        for (Filter child : mChildList) {
            if (child.isEnabled() && child.isVisible()) {
                child.render(currentFb, elapsedTimeUs, presentationTimeUs);
                child.renderChildrenRecursive(currentFb, elapsedTimeUs, presentationTimeUs);
            }
        }
    }

    protected final void renderChildren(FrameBuffer currentFb, long elapsedTimeUs, long presentationTimeUs) {
        for (Filter child : mChildList) {
            if (child.isEnabled() && child.isVisible()) {
                child.render(currentFb, elapsedTimeUs, presentationTimeUs);
            }
        }
    }

    // release method call by hierarchy.
    protected final void releaseChildrenRecursive() {
        // Releases bottom-up: each child's subtree is released before the child itself. Children
        // stay attached; only their initialized flags are cleared.
        for (Filter child : mChildList) {
            child.releaseChildrenRecursive();
            child.releaseInternal();
        }
    }

    protected final void releaseChildren() {
        for (Filter child : mChildList) {
            child.releaseInternal();
        }
    }

    /**
     * Walks from the last child to the first, so later-added children get the event before earlier
     * ones. It stops at the first enabled child that consumes the event. Only if no child consumes
     * it does this filter's own onTouchEvent run. Each child's own dispatch re-checks initialized
     * and visible.
     */
    protected boolean dispatchTouchEvent(TouchEvent touchEvent) {
        if (isInitialized() == false || isVisible() == false || isEnabled() == false)
            return false;

        boolean res = false;
        for (Iterator<Filter> it = mChildList.descendingIterator(); it.hasNext(); ) {
            if (res)
                break;
            Filter child = it.next();
            if (child.isEnabled()) {
                if (child.dispatchTouchEvent(touchEvent)) {
                    res = true;
                    break;
                }
            }
        }

        if (!res && onTouchEvent(touchEvent)) {
            res = true;
        }

        return res;
    }

    /**
     * The check reads this filter's initialized flag, not the child's, so either every direct
     * child gets onResizeEvent or none does.
     */
    protected final void resizeChildren(int width, int height) {
        for (Filter child : mChildList) {
            if (isInitialized()) {
                child.onResizeEvent(width, height);
            }
        }
    }

    /**
     * methods for Filter implementation
     */
    abstract protected void initialize(FrameBuffer currentFb);

    abstract protected void update(FrameBuffer currentFb, long elapsedTimeUs, long presentationTimeUs);

    abstract protected void render(FrameBuffer currentFb, long elapsedTimeUs, long presentationTimeUs);

    abstract protected void release();

    /**
     * The default consumes nothing, so the event passes on to the parent's handler or to the next
     * filter.
     */
    protected boolean onTouchEvent(TouchEvent touchEvent) {
        return false;
    }

    protected void onResizeEvent(int width, int height) {
    }

    protected IFilterControl getFilterControl() {
        return mDefaultControl;
    }

    protected final void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    protected final boolean isEnabled() {
        return mEnabled;
    }

    protected final void setVisible(boolean visible) {
        mVisible = visible;
    }

    protected final boolean isVisible() {
        return mVisible;
    }

    protected final void setId(String id) {
        mId = id;
    }

    protected final String getId() {
        return mId;
    }

    public UUID getUUID() {
        return mUUID;
    }

    protected final void setUserObject(Object obj) {
        mUserObject = obj;
    }

    protected final Object getUserObject() {
        return mUserObject;
    }

    final boolean isInitialized() {
        return mInitialized;
    }

    private static class ParentFilterControl implements IFilterControl {

        /**
         * Weak, so handing the control out does not keep the filter alive. Once the filter is
         * collected, both setters do nothing.
         */
        private WeakReference<Filter> parentRef;

        public ParentFilterControl(Filter parent) {
            parentRef = new WeakReference<>(parent);
        }

        @Override
        public void setVisible(boolean visible) {
            Filter parent = parentRef.get();
            if (parent != null) {
                parent.setVisible(visible);
            }
        }

        @Override
        public void setEnabled(boolean enable) {
            Filter parent = parentRef.get();
            if (parent != null) {
                parent.setEnabled(enable);
            }
        }
    }
}
