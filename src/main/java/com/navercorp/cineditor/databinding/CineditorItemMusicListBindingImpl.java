/*
 * Fills the music list item's views from mapBindings and binds the title text from the MusicItem.
 * setItem or setVariable marks the item dirty and requests a rebind. executeBindings later
 * snapshots and clears the dirty flags, then writes the title if an item change or a full
 * invalidation is pending.
 */
package com.navercorp.cineditor.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.navercorp.cineditor.BR;
import com.navercorp.cineditor.R;

/**
 * Shows the item's title; the duration and the loading bar are set by the adapter.
 */
public class CineditorItemMusicListBindingImpl extends CineditorItemMusicListBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Only the two views without expressions are looked up by id. The title in slot 1 carries a
    // binding expression and is found by its layout tag, which the constructor then clears.
    sViewsWithIds.put(R.id.musicDurationTextView, 2);
    sViewsWithIds.put(R.id.musicPlayLoadingProgress, 3);
  }
  @NonNull
  private final android.view.ViewGroup mRootLayout;

  public CineditorItemMusicListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private CineditorItemMusicListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[2]
        , (android.widget.ProgressBar) bindings[3]
        , (android.widget.TextView) bindings[1]
        );
    this.mRootLayout = (android.view.ViewGroup) bindings[0];
    this.mRootLayout.setTag(null);
    this.musicTitleTextView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x2 marks a full invalidation and 0x1 an item change; executeBindings tests 0x3, so
        // either one rewrites the title.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    if (BR.item == variableId) {
      setItem((com.navercorp.cineditor.presentation.menu.music.MusicItem) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setItem(@Nullable com.navercorp.cineditor.presentation.menu.music.MusicItem Item) {
    this.mItem = Item;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.item);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // The flags are copied and zeroed under the lock, so a setItem that arrives while bindings run
    // sets a fresh bit and requests its own rebind.
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    com.navercorp.cineditor.presentation.menu.music.MusicItem item = mItem;
    // A null item leaves the title showing whatever text it already had.
    if ((dirtyFlags & 0x3L) != 0 && item != null) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.musicTitleTextView, item.getMusic().getTitle());
    }
  }

  private long mDirtyFlags = 0xffffffffffffffffL;
}
