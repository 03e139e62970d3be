/*
 * Binding type for the activity_sticker_web_view layout, exposing its FrameLayout as
 * fragmentContainer. Each static inflate and bind overload ends in ViewDataBinding.inflateInternal
 * or bind with that layout id. Overloads without a component argument pass DataBindingUtil's
 * default component. The concrete subclass supplies the binding logic.
 */
package sticker.naver.com.nsticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import sticker.naver.com.nsticker.R;

public abstract class ActivityStickerWebViewBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout fragmentContainer;

  /**
   * The view reference is final and set once, from the views mapped out of the inflated layout.
   */
  protected ActivityStickerWebViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout fragmentContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentContainer = fragmentContainer;
  }

  @NonNull
  public static ActivityStickerWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component; a non-null root with attachToRoot false only supplies
    // layout parameters, as with LayoutInflater.inflate.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityStickerWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityStickerWebViewBinding>inflateInternal(inflater, R.layout.activity_sticker_web_view, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityStickerWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityStickerWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the returned root view is detached and
    // the caller must add it to a hierarchy.
    return ViewDataBinding.<ActivityStickerWebViewBinding>inflateInternal(inflater, R.layout.activity_sticker_web_view, null, false, component);
  }

  public static ActivityStickerWebViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityStickerWebViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from activity_sticker_web_view.
    return (ActivityStickerWebViewBinding)bind(component, view, R.layout.activity_sticker_web_view);
  }
}
