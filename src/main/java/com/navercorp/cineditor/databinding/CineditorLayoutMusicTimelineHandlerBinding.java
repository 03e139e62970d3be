/*
 * Base binding for the music timeline handler layout; it has no views or variables beyond the root
 * that ViewDataBinding holds.
 */
package com.navercorp.cineditor.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class CineditorLayoutMusicTimelineHandlerBinding extends ViewDataBinding {
  protected CineditorLayoutMusicTimelineHandlerBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
