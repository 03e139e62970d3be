/*
 * Declares the views and bindable state for the fragment_sticker_page layout, plus static entry
 * points that inflate that layout or bind an existing view to it. Five views are fixed at
 * construction. Six protected fields hold the variables, each with a getter that returns the
 * stored field and an abstract setter that a concrete subclass implements to update the views. The
 * inflate and bind overloads that take no component use DataBindingUtil's default component.
 */
package sticker.naver.com.nsticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import sticker.naver.com.nsticker.R;
import sticker.naver.com.nsticker.listener.StickerPageListener;
import sticker.naver.com.nsticker.network.model.StickerPack;
import sticker.naver.com.nsticker.ui.model.StickerDownloadProgress;

public abstract class FragmentStickerPageBinding extends ViewDataBinding {
  @NonNull
  public final Button stickerDownload;

  @NonNull
  public final ProgressBar stickerDownloadProgress;

  @NonNull
  public final TextView stickerDownloadTitle;

  @NonNull
  public final TextView stickerDownloadingBytesText;

  @NonNull
  public final RecyclerView stickerList;

  @Bindable
  protected boolean mIsNetworkAvailable;

  @Bindable
  protected sticker.naver.com.nsticker.ui.model.StickerDownloadProgress mStickerDownloadProgress;

  /**
   * A raw List, so the element type is not checked when a list is stored.
   */
  @Bindable
  protected java.util.List mStickerList;

  @Bindable
  protected androidx.recyclerview.widget.RecyclerView.ItemDecoration mStickerListItemDecoration;

  @Bindable
  protected sticker.naver.com.nsticker.network.model.StickerPack mStickerPack;

  @Bindable
  protected sticker.naver.com.nsticker.listener.StickerPageListener mStickerPageListener;

  /**
   * _localFieldCount tells ViewDataBinding how many observable fields it must track listeners for.
   * The five views are stored as final fields and never change afterwards.
   */
  protected FragmentStickerPageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button stickerDownload, ProgressBar stickerDownloadProgress, TextView stickerDownloadTitle,
      TextView stickerDownloadingBytesText, RecyclerView stickerList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.stickerDownload = stickerDownload;
    this.stickerDownloadProgress = stickerDownloadProgress;
    this.stickerDownloadTitle = stickerDownloadTitle;
    this.stickerDownloadingBytesText = stickerDownloadingBytesText;
    this.stickerList = stickerList;
  }

  /**
   * Each abstract setter is paired with a getter that returns only the last stored field value.
   * Reading a getter triggers no binding.
   */
  public abstract void setIsNetworkAvailable(boolean isNetworkAvailable);

  public boolean getIsNetworkAvailable() {
    return mIsNetworkAvailable;
  }

  public abstract void setStickerDownloadProgress(
      @Nullable StickerDownloadProgress stickerDownloadProgress);

  @Nullable
  public StickerDownloadProgress getStickerDownloadProgress() {
    return mStickerDownloadProgress;
  }

  public abstract void setStickerList(@Nullable List stickerList);

  @Nullable
  public List getStickerList() {
    return mStickerList;
  }

  public abstract void setStickerListItemDecoration(
      @Nullable RecyclerView.ItemDecoration stickerListItemDecoration);

  @Nullable
  public RecyclerView.ItemDecoration getStickerListItemDecoration() {
    return mStickerListItemDecoration;
  }

  public abstract void setStickerPack(@Nullable StickerPack stickerPack);

  @Nullable
  public StickerPack getStickerPack() {
    return mStickerPack;
  }

  public abstract void setStickerPageListener(
      @Nullable StickerPageListener stickerPageListener);

  @Nullable
  public StickerPageListener getStickerPageListener() {
    return mStickerPageListener;
  }

  @NonNull
  public static FragmentStickerPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component. When attachToRoot is true the inflated root is added to root;
    // when it is false, root is used only to supply layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentStickerPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentStickerPageBinding>inflateInternal(inflater, R.layout.fragment_sticker_page, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentStickerPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root view's layout_ attributes get no
    // parent to apply them.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentStickerPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentStickerPageBinding>inflateInternal(inflater, R.layout.fragment_sticker_page, null, false, component);
  }

  public static FragmentStickerPageBinding bind(@NonNull View view) {
    // Binds a view that is already inflated, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentStickerPageBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for this layout id and casts the result to FragmentStickerPageBinding.
    return (FragmentStickerPageBinding)bind(component, view, R.layout.fragment_sticker_page);
  }
}
