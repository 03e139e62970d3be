/*
 * Binds the music menu layout to a MusicMenuViewModel. The constructor locates ten views, creates
 * four click listeners with sourceIds 1 to 4 and marks everything dirty. executeBindings hands the
 * model to the bottom toolbar whenever the model changes or everything is invalidated, and
 * attaches the listeners only on a full invalidation. Clicks return through
 * _internalCallbackOnClick, which reads mViewModel at click time to add music, reopen the music
 * list from either the title or the edit icon, or set repeat from the repeat icon's selected
 * state.
 */
package com.navercorp.cineditor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.navercorp.cineditor.BR;
import com.navercorp.cineditor.R;

public class CineditorFragmentMenuMusicBindingImpl extends CineditorFragmentMenuMusicBinding implements com.navercorp.cineditor.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 6 to 9 are found by id; slots 0 to 5 (root, add button, title, edit icon, repeat
        // icon, toolbar) are located by tag, matching the private constructor's casts.
        sViewsWithIds.put(R.id.ivDelete, 6);
        sViewsWithIds.put(R.id.timelineHandler, 7);
        sViewsWithIds.put(R.id.downloadMusicLoadingBar, 8);
        sViewsWithIds.put(R.id.groupMusicInfo, 9);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    private final View.OnClickListener mCallback3;
    private final View.OnClickListener mCallback4;
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;

    public CineditorFragmentMenuMusicBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 slots, indices 0 to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private CineditorFragmentMenuMusicBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            , (com.navercorp.cineditor.presentation.menu.BottomMenuView) bindings[5]
            , (android.widget.ProgressBar) bindings[8]
            , (androidx.constraintlayout.widget.Group) bindings[9]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (com.navercorp.cineditor.presentation.menu.music.MusicTimelineHandlerLayout) bindings[7]
            , (android.widget.TextView) bindings[2]
            );
        // Tags are cleared only on the tag-located views, not on the id-located slots 6 to 9.
        this.addMusicGroup.setTag(null);
        this.bottomToolbar.setTag(null);
        this.ivMusicEdit.setTag(null);
        this.ivRepeat.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvMusicTitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new com.navercorp.cineditor.generated.callback.OnClickListener(this, 3);
        mCallback4 = new com.navercorp.cineditor.generated.callback.OnClickListener(this, 4);
        mCallback1 = new com.navercorp.cineditor.generated.callback.OnClickListener(this, 1);
        mCallback2 = new com.navercorp.cineditor.generated.callback.OnClickListener(this, 2);
        // Last step, so the first pass sees bit 0x2 and both blocks of executeBindings run.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the model-only 0x1, counts as pending.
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
            // Null clears the model; another type throws ClassCastException.
            setViewModel((com.navercorp.cineditor.presentation.menu.music.MusicMenuViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.navercorp.cineditor.presentation.menu.music.MusicMenuViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Model-only bit: the next pass refreshes the toolbar without re-attaching listeners.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so nothing here requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock so a concurrent setViewModel keeps its bit for the
            // next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.navercorp.cineditor.presentation.menu.music.MusicMenuViewModel viewModel = mViewModel;
        // Mask 0x3 means a model change or a full invalidation; for example flags 0x1 from
        // setViewModel enter here but skip the 0x2 block.
        if ((dirtyFlags & 0x3L) != 0) {

            this.bottomToolbar.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0x2L) != 0) {

            this.addMusicGroup.setOnClickListener(mCallback1);
            this.ivMusicEdit.setOnClickListener(mCallback3);
            this.ivRepeat.setOnClickListener(mCallback4);
            this.tvMusicTitle.setOnClickListener(mCallback2);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View view) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel != null
        boolean viewModelJavaLangObjectNull1 = false;
        // view != null
        boolean viewModelJavaLangObjectNull2 = false;
        // viewModel != null
        boolean viewModelJavaLangObjectNull3 = false;
        // viewModel != null
        boolean viewModelJavaLangObjectNull5 = false;
        // viewModel
        com.navercorp.cineditor.presentation.menu.music.MusicMenuViewModel viewModel = mViewModel;
        // !view.isSelected()
        boolean viewModelSetRepeatViewVarIsSelected = false;
        // view.isSelected()
        boolean viewVarIsSelected = false;

        // A null model drops every click, and ids outside 1 to 4 match no case.
        switch(sourceId) {
            case 1: {
                // viewModel != null
                viewModelJavaLangObjectNull5 = (viewModel) != (null);
                if (viewModelJavaLangObjectNull5) {



                    viewModel.addMusic();
                }
                break;
            }
            // The title text (case 2) and the edit icon (case 3) both reopen the music list.
            case 2: {
                // viewModel != null
                viewModelJavaLangObjectNull3 = (viewModel) != (null);
                if (viewModelJavaLangObjectNull3) {



                    viewModel.reentryMusicList();
                }
                break;
            }
            case 3: {
                // viewModel != null
                viewModelJavaLangObjectNull1 = (viewModel) != (null);
                if (viewModelJavaLangObjectNull1) {



                    viewModel.reentryMusicList();
                }
                break;
            }
            // The repeat request is the inverse of the icon's current selection: a selected icon
            // sends setRepeat(false), an unselected one setRepeat(true). The icon's own selected
            // state is not changed here.
            case 4: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    // view != null
                    viewModelJavaLangObjectNull2 = (view) != (null);
                    // The clicked view is null-checked before its selected state is read.
                    if (viewModelJavaLangObjectNull2) {


                        // view.isSelected()
                        viewVarIsSelected = view.isSelected();
                        // !view.isSelected()
                        viewModelSetRepeatViewVarIsSelected = !viewVarIsSelected;
                        // viewModel.setRepeat(!view.isSelected())
                        viewModel.setRepeat(viewModelSetRepeatViewVarIsSelected);
                    }
                }
                break;
            }
        }
    }
    /**
     * All ones until invalidateAll in the constructor sets it to 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
