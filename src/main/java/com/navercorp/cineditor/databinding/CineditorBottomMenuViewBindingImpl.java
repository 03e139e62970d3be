/*
 * Routes clicks on the close and confirm buttons to the view model's cancel and confirm. The
 * constructor takes the three views out of the roots, clears their tags and creates two click
 * callbacks with source ids 1 and 2. It then calls invalidateAll, which schedules executeBindings.
 * mDirtyFlags, guarded by synchronized(this), records what changed: setViewModel sets 0x1 and
 * invalidateAll sets 0x2. executeBindings reads and clears the flags and attaches the listeners
 * only when 0x2 is set. Because the click handler reads mViewModel at click time, a view model set
 * later is used without attaching the listeners again.
 */
package com.navercorp.cineditor.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.navercorp.cineditor.BR;
import com.navercorp.cineditor.generated.callback.OnClickListener;

public class CineditorBottomMenuViewBindingImpl extends CineditorBottomMenuViewBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @Nullable
    private final android.view.View.OnClickListener mCallback21;
    @Nullable
    private final android.view.View.OnClickListener mCallback22;

    public CineditorBottomMenuViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // Three binding slots; by the casts below, slot 0 is the close button, slot 1 the center
        // text and slot 2 the confirm button.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 3, sIncludes, sViewsWithIds));
    }
    private CineditorBottomMenuViewBindingImpl(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        super(bindingComponent, roots[0], 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageButton) bindings[0]
            , (android.widget.ImageButton) bindings[2]
            );
        // Clears the tags that were used to find these views, so they no longer carry binding
        // markers.
        this.centerText.setTag(null);
        this.closeBtn.setTag(null);
        this.confirmBtn.setTag(null);
        setRootTag(roots);
        // The numbers 1 and 2 come back as sourceId in _internalCallbackOnClick, which is how the
        // two buttons are told apart.
        mCallback21 = new OnClickListener(this, 1);
        mCallback22 = new OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a pending 0x1 is dropped; nothing is lost because
                // the click handler reads mViewModel directly.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the viewModel id is accepted; any other id returns false and changes nothing.
        if (BR.viewModel == variableId) {
            setViewModel((com.navercorp.cineditor.presentation.menu.MenuBaseViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.navercorp.cineditor.presentation.menu.MenuBaseViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 marks a new view model, but executeBindings acts only on 0x2, so setting a
            // view model alone leaves the views as they are.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a change that arrives during this pass
            // sets fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.navercorp.cineditor.presentation.menu.MenuBaseViewModel viewModel = mViewModel;
        // Listeners are attached only on a pass that follows invalidateAll, such as the first pass
        // after the constructor.
        if ((dirtyFlags & 0x2L) != 0) {
            this.closeBtn.setOnClickListener(mCallback21);
            this.confirmBtn.setOnClickListener(mCallback22);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                com.navercorp.cineditor.presentation.menu.MenuBaseViewModel viewModel = mViewModel;
                boolean viewModelJavaLangObjectNull = false;

                // Despite its name, the flag is true when a view model is present, so a click
                // before one is set does nothing.
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.cancel();
                }
                break;
            }
            case 2: {
                boolean viewModelJavaLangObjectNull = false;
                com.navercorp.cineditor.presentation.menu.MenuBaseViewModel viewModel = mViewModel;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.confirm();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
