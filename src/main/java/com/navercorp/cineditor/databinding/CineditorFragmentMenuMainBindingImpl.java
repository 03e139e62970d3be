/*
 * Wires the six main-menu buttons to a MainMenuViewModel. Each button gets its own click listener
 * with a distinct sourceId from 1 to 6, attached once when executeBindings sees the
 * full-invalidation bit. Every click then lands in _internalCallbackOnClick, which maps the
 * sourceId to a BottomMenu constant and calls onClickMenuItem on the model read at click time.
 * Because the model is read per click, a later setViewModel takes effect without re-attaching
 * listeners. mDirtyFlags, guarded by synchronizing on this, is the only rebind state.
 */
package com.navercorp.cineditor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.navercorp.cineditor.BR;
import com.navercorp.cineditor.R;

public class CineditorFragmentMenuMainBindingImpl extends CineditorFragmentMenuMainBinding implements com.navercorp.cineditor.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the scroll container is found by id (slot 7); slots 0 to 6 are the root and the six
        // buttons, located by tag, and their order must match the casts in the private
        // constructor.
        sViewsWithIds.put(R.id.menuContainer, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    private final View.OnClickListener mCallback16;
    private final View.OnClickListener mCallback17;
    private final View.OnClickListener mCallback14;
    private final View.OnClickListener mCallback15;
    private final View.OnClickListener mCallback13;
    private final View.OnClickListener mCallback18;

    public CineditorFragmentMenuMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots, indices 0 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private CineditorFragmentMenuMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot-to-button map used by these casts: 1 filter, 2 speed, 3 music, 4 volume, 5 crop, 6
        // sign, with 7 the scroll container.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[5]
            , (android.widget.Button) bindings[1]
            , (android.widget.HorizontalScrollView) bindings[7]
            , (android.widget.Button) bindings[3]
            , (android.widget.Button) bindings[6]
            , (android.widget.Button) bindings[2]
            , (android.widget.Button) bindings[4]
            );
        this.cropBtn.setTag(null);
        this.filterBtn.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.musicBtn.setTag(null);
        this.signBtn.setTag(null);
        this.speedBtn.setTag(null);
        this.volumeBtn.setTag(null);
        setRootTag(root);
        // listeners
        mCallback16 = new com.navercorp.cineditor.generated.callback.OnClickListener(this, 4);
        mCallback17 = new com.navercorp.cineditor.generated.callback.OnClickListener(this, 5);
        mCallback14 = new com.navercorp.cineditor.generated.callback.OnClickListener(this, 2);
        mCallback15 = new com.navercorp.cineditor.generated.callback.OnClickListener(this, 3);
        mCallback13 = new com.navercorp.cineditor.generated.callback.OnClickListener(this, 1);
        mCallback18 = new com.navercorp.cineditor.generated.callback.OnClickListener(this, 6);
        // Called last so the first rebind has bit 0x2 set and attaches all six listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the flags with the full-invalidation bit alone.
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
        if (BR.viewModel == variableId) {
            // A value of the wrong type throws ClassCastException; null clears the model.
            setViewModel((com.navercorp.cineditor.presentation.menu.main.MainMenuViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.navercorp.cineditor.presentation.menu.main.MainMenuViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 is set, but executeBindings only acts on 0x2, so a new model changes nothing
            // on screen; the click handler still picks it up because it reads mViewModel on each
            // click.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is tracked, so field changes never trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so bits set concurrently by setViewModel are kept
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.navercorp.cineditor.presentation.menu.main.MainMenuViewModel viewModel = mViewModel;
        // Listeners are attached only on a full invalidation; a model-only change (flags 0x1)
        // skips this block.
        if ((dirtyFlags & 0x2L) != 0) {

            // Button-to-sourceId pairs: crop 5, filter 1, music 3, sign 6, speed 2, volume 4; each
            // lands on the switch case for the BottomMenu of the same name.
            this.cropBtn.setOnClickListener(mCallback17);
            this.filterBtn.setOnClickListener(mCallback13);
            this.musicBtn.setOnClickListener(mCallback15);
            this.signBtn.setOnClickListener(mCallback18);
            this.speedBtn.setOnClickListener(mCallback14);
            this.volumeBtn.setOnClickListener(mCallback16);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View view) {
        // localize variables for thread safety
        // viewModel
        com.navercorp.cineditor.presentation.menu.main.MainMenuViewModel viewModel = mViewModel;
        // BottomMenu.FILTER
        com.navercorp.cineditor.presentation.menu.BottomMenu bottomMenuFILTER = null;
        // viewModel != null
        boolean viewModelJavaLangObjectNull2 = false;
        // BottomMenu.SPEED
        com.navercorp.cineditor.presentation.menu.BottomMenu bottomMenuSPEED = null;
        // viewModel != null
        boolean viewModelJavaLangObjectNull5 = false;
        // BottomMenu.VOLUME
        com.navercorp.cineditor.presentation.menu.BottomMenu bottomMenuVOLUME = null;
        // viewModel != null
        boolean viewModelJavaLangObjectNull8 = false;
        // BottomMenu.MUSIC
        com.navercorp.cineditor.presentation.menu.BottomMenu bottomMenuMUSIC = null;
        // viewModel != null
        boolean viewModelJavaLangObjectNull11 = false;
        // BottomMenu.CROP
        com.navercorp.cineditor.presentation.menu.BottomMenu bottomMenuCROP = null;
        // viewModel != null
        boolean viewModelJavaLangObjectNull14 = false;
        // BottomMenu.SIGN
        com.navercorp.cineditor.presentation.menu.BottomMenu bottomMenuSIGN = null;
        // viewModel != null
        boolean viewModelJavaLangObjectNull17 = false;

        // sourceId comes from the listener constructors; an id outside 1 to 6 matches no case and
        // the click is ignored, and in every case a null model also drops the click.
        switch(sourceId) {
            // sourceId 1 is filterBtn's listener.
            case 1: {
                // viewModel != null
                viewModelJavaLangObjectNull11 = (viewModel) != (null);
                if (viewModelJavaLangObjectNull11) {


                    // BottomMenu.FILTER
                    bottomMenuFILTER = com.navercorp.cineditor.presentation.menu.BottomMenu.FILTER;
                    // viewModel.onClickMenuItem(BottomMenu.FILTER)
                    viewModel.onClickMenuItem(bottomMenuFILTER);
                }
                break;
            }
            // sourceId 2 is speedBtn's listener.
            case 2: {
                // viewModel != null
                viewModelJavaLangObjectNull14 = (viewModel) != (null);
                if (viewModelJavaLangObjectNull14) {


                    // BottomMenu.SPEED
                    bottomMenuSPEED = com.navercorp.cineditor.presentation.menu.BottomMenu.SPEED;
                    // viewModel.onClickMenuItem(BottomMenu.SPEED)
                    viewModel.onClickMenuItem(bottomMenuSPEED);
                }
                break;
            }
            // sourceId 3 is musicBtn's listener.
            case 3: {
                // viewModel != null
                viewModelJavaLangObjectNull17 = (viewModel) != (null);
                if (viewModelJavaLangObjectNull17) {


                    // BottomMenu.MUSIC
                    bottomMenuMUSIC = com.navercorp.cineditor.presentation.menu.BottomMenu.MUSIC;
                    // viewModel.onClickMenuItem(BottomMenu.MUSIC)
                    viewModel.onClickMenuItem(bottomMenuMUSIC);
                }
                break;
            }
            // sourceId 4 is volumeBtn's listener.
            case 4: {
                // viewModel != null
                viewModelJavaLangObjectNull8 = (viewModel) != (null);
                if (viewModelJavaLangObjectNull8) {


                    // BottomMenu.VOLUME
                    bottomMenuVOLUME = com.navercorp.cineditor.presentation.menu.BottomMenu.VOLUME;
                    // viewModel.onClickMenuItem(BottomMenu.VOLUME)
                    viewModel.onClickMenuItem(bottomMenuVOLUME);
                }
                break;
            }
            // sourceId 5 is cropBtn's listener.
            case 5: {
                // viewModel != null
                viewModelJavaLangObjectNull5 = (viewModel) != (null);
                if (viewModelJavaLangObjectNull5) {


                    // BottomMenu.CROP
                    bottomMenuCROP = com.navercorp.cineditor.presentation.menu.BottomMenu.CROP;
                    // viewModel.onClickMenuItem(BottomMenu.CROP)
                    viewModel.onClickMenuItem(bottomMenuCROP);
                }
                break;
            }
            // sourceId 6 is signBtn's listener.
            case 6: {
                // viewModel != null
                viewModelJavaLangObjectNull2 = (viewModel) != (null);
                if (viewModelJavaLangObjectNull2) {


                    // BottomMenu.SIGN
                    bottomMenuSIGN = com.navercorp.cineditor.presentation.menu.BottomMenu.SIGN;
                    // viewModel.onClickMenuItem(BottomMenu.SIGN)
                    viewModel.onClickMenuItem(bottomMenuSIGN);
                }
                break;
            }
        }
    }
    /**
     * All ones until the constructor's invalidateAll replaces it with 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
