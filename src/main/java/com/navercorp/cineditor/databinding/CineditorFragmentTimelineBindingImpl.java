/*
 * Looks up the timeline fragment layout's views once, at construction, and stores them in the
 * fields of CineditorFragmentTimelineBinding. With no variables or expressions, its dirty flags
 * only track whether a rebind was requested.
 */
package com.navercorp.cineditor.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.navercorp.cineditor.R;

/**
 * A binding without expressions: it only hands out the layout's views.
 */
public class CineditorFragmentTimelineBindingImpl extends CineditorFragmentTimelineBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Each id maps to a slot in the array that mapBindings fills. Slot 0 is the root, so 6 slots
    // cover the root plus these five views.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.ivTimeline, 1);
    sViewsWithIds.put(R.id.rvTimelineDetails, 2);
    sViewsWithIds.put(R.id.timelineController, 3);
    sViewsWithIds.put(R.id.tvCurrentTime, 4);
    sViewsWithIds.put(R.id.tvTotalTime, 5);
  }
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mRootLayout;

  public CineditorFragmentTimelineBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private CineditorFragmentTimelineBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The casts read the slots in the order the id table assigns them; changing one without the
    // other hands a field the wrong view.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (androidx.recyclerview.widget.RecyclerView) bindings[2]
        , (com.navercorp.cineditor.presentation.timeline.TimelineHandlerLayout) bindings[3]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[5]
        );
    this.mRootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // The layout's plain tag is cleared once the views are mapped, and setRootTag then links the
    // root to this binding.
    this.mRootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x1 is the only flag; executeBindings just resets it, because nothing is bound.
        mDirtyFlags = 0x1L;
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
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }

  private long mDirtyFlags = 0xffffffffffffffffL;
}
