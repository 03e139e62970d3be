/*
 * View binding for the sticker web-view layout: it finds the root constraint layout and the web
 * view once and exposes them through the base class. There are no variables or observed fields, so
 * a binding pass only clears the dirty flag.
 */
package sticker.naver.com.nsticker.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import sticker.naver.com.nsticker.R;

/**
 * Binds fragment_sticker_web_view: the root container and the web view, with no variables.
 */
public class FragmentStickerWebViewBindingImpl extends FragmentStickerWebViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The view with this id takes slot 1 of the bindings array and the root takes slot 0,
        // which is why mapBindings is asked for 2 slots.
        sViewsWithIds.put(R.id.sticker_web_view, 1);
    }

    /**
     * Starts with every bit set, so the binding counts as pending before the constructor's
     * invalidateAll() narrows it to a single bit.
     */
    private long mDirtyFlags = -1L;

    public FragmentStickerWebViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private FragmentStickerWebViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.webkit.WebView) bindings[1]
            );
        this.rootContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Taken under this object's lock, because the dirty flags are read and written by the
        // methods below and binding passes may be requested from other threads.
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
