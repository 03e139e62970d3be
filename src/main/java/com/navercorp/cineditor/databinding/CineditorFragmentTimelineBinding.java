/*
 * Holds typed references to the five views of the timeline layout and supplies static helpers that
 * inflate that layout or bind to an existing instance of it. It declares no bindable variables, so
 * callers only read the view fields after creation. Overloads without a component forward to their
 * component-taking forms with the default binding component. Those forms pass the layout resource
 * to the base class, which builds the concrete subclass.
 */
package com.navercorp.cineditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.cineditor.R;
import com.navercorp.cineditor.presentation.timeline.TimelineHandlerLayout;

/**
 * The view fields are final and non-null, and the constructor assigns each one once.
 */
@SuppressWarnings("unchecked")
public abstract class CineditorFragmentTimelineBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivTimeline;

  @NonNull
  public final RecyclerView rvTimelineDetails;

  @NonNull
  public final TimelineHandlerLayout timelineController;

  @NonNull
  public final TextView tvCurrentTime;

  @NonNull
  public final TextView tvTotalTime;

  /**
   * _localFieldCount goes to the base class before the views are stored.
   */
  protected CineditorFragmentTimelineBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivTimeline, RecyclerView rvTimelineDetails,
      TimelineHandlerLayout timelineController, TextView tvCurrentTime, TextView tvTotalTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivTimeline = ivTimeline;
    this.rvTimelineDetails = rvTimelineDetails;
    this.timelineController = timelineController;
    this.tvCurrentTime = tvCurrentTime;
    this.tvTotalTime = tvTotalTime;
  }

  /**
   * With attachToRoot true the inflated tree is added under root; otherwise root, if given, only
   * supplies layout parameters.
   */
  @NonNull
  public static CineditorFragmentTimelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CineditorFragmentTimelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CineditorFragmentTimelineBinding>inflateInternal(inflater, R.layout.cineditor_fragment_timeline, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, the same as the four-argument form called with
   * null and false.
   */
  @NonNull
  public static CineditorFragmentTimelineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CineditorFragmentTimelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CineditorFragmentTimelineBinding>inflateInternal(inflater, R.layout.cineditor_fragment_timeline, null, false, component);
  }

  /**
   * Attaches to a view already inflated from cineditor_fragment_timeline; the cast assumes that
   * layout.
   */
  public static CineditorFragmentTimelineBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CineditorFragmentTimelineBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (CineditorFragmentTimelineBinding)bind(component, view, R.layout.cineditor_fragment_timeline);
  }
}
