/*
 * Binding type for the fragment_sticker_main layout. It holds final references to eleven views and
 * seven @Bindable variables: three visibility flags, a swipe flag, a spacing decoration and two
 * listeners. Getters return the stored fields, and every setter is abstract, so how a value
 * reaches the views is decided by the concrete subclass. Static inflate and bind overloads all
 * resolve to ViewDataBinding with the fixed layout id.
 */
package sticker.naver.com.nsticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import sticker.naver.com.nsticker.R;
import sticker.naver.com.nsticker.listener.StickerRetryListener;
import sticker.naver.com.nsticker.listener.StickerSettingListener;
import sticker.naver.com.nsticker.ui.StickerListViewPager;
import sticker.naver.com.nsticker.ui.StickerPackItemSpacingDecoration;

public abstract class FragmentStickerMainBinding extends ViewDataBinding {
  @NonNull
  public final View bottomSeparator;

  @NonNull
  public final ProgressBar loadingDialog;

  @NonNull
  public final ImageView newBadge;

  @NonNull
  public final ImageView settingPlusIcon;

  @NonNull
  public final StickerListViewPager stickerListViewPager;

  @NonNull
  public final Button stickerNetworkRetry;

  @NonNull
  public final LinearLayout stickerNetworkRetryContainer;

  @NonNull
  public final ConstraintLayout stickerPackLayer;

  @NonNull
  public final RecyclerView stickerPackRecycler;

  @NonNull
  public final ConstraintLayout stickerSettingPlusLayer;

  @NonNull
  public final View topSeparator;

  /**
   * The bindable fields are protected so subclass setters can store into them. Until a setter
   * runs, the booleans read false and the references null.
   */
  @Bindable
  protected boolean mIsLoading;

  @Bindable
  protected boolean mIsShownRetry;

  @Bindable
  protected boolean mIsShownSetting;

  @Bindable
  protected StickerPackItemSpacingDecoration mStickerPackItemSpacingDecoration;

  @Bindable
  protected StickerRetryListener mStickerRetryListener;

  @Bindable
  protected StickerSettingListener mStickerSettingListener;

  @Bindable
  protected boolean mSwipeEnable;

  /**
   * Views arrive in the same alphabetical order as the fields and are assigned once;
   * _localFieldCount is passed through to ViewDataBinding unchanged.
   */
  protected FragmentStickerMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View bottomSeparator, ProgressBar loadingDialog, ImageView newBadge, ImageView settingPlusIcon,
      StickerListViewPager stickerListViewPager, Button stickerNetworkRetry,
      LinearLayout stickerNetworkRetryContainer, ConstraintLayout stickerPackLayer,
      RecyclerView stickerPackRecycler, ConstraintLayout stickerSettingPlusLayer, View topSeparator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomSeparator = bottomSeparator;
    this.loadingDialog = loadingDialog;
    this.newBadge = newBadge;
    this.settingPlusIcon = settingPlusIcon;
    this.stickerListViewPager = stickerListViewPager;
    this.stickerNetworkRetry = stickerNetworkRetry;
    this.stickerNetworkRetryContainer = stickerNetworkRetryContainer;
    this.stickerPackLayer = stickerPackLayer;
    this.stickerPackRecycler = stickerPackRecycler;
    this.stickerSettingPlusLayer = stickerSettingPlusLayer;
    this.topSeparator = topSeparator;
  }

  public boolean getIsLoading() {
    return mIsLoading;
  }

  /**
   * Abstract, like every setter here, so the stored flag and any view update come from the
   * subclass.
   */
  public abstract void setIsLoading(boolean isLoading);

  public boolean getIsShownRetry() {
    return mIsShownRetry;
  }

  public abstract void setIsShownRetry(boolean isShownRetry);

  public boolean getIsShownSetting() {
    return mIsShownSetting;
  }

  public abstract void setIsShownSetting(boolean isShownSetting);

  public StickerPackItemSpacingDecoration getStickerPackItemSpacingDecoration() {
    return mStickerPackItemSpacingDecoration;
  }

  /**
   * Accepts null, which getStickerPackItemSpacingDecoration will then return.
   */
  public abstract void setStickerPackItemSpacingDecoration(
      @Nullable StickerPackItemSpacingDecoration stickerPackItemSpacingDecoration);

  public StickerRetryListener getStickerRetryListener() {
    return mStickerRetryListener;
  }

  /**
   * Null is allowed for the retry listener.
   */
  public abstract void setStickerRetryListener(@Nullable StickerRetryListener stickerRetryListener);

  public StickerSettingListener getStickerSettingListener() {
    return mStickerSettingListener;
  }

  /**
   * Null is allowed for the setting listener.
   */
  public abstract void setStickerSettingListener(
      @Nullable StickerSettingListener stickerSettingListener);

  public boolean getSwipeEnable() {
    return mSwipeEnable;
  }

  public abstract void setSwipeEnable(boolean swipeEnable);

  @NonNull
  public static FragmentStickerMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; root and attachToRoot behave as in LayoutInflater.inflate.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentStickerMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed, so this cannot inflate any other layout into this binding type.
    return ViewDataBinding.<FragmentStickerMainBinding>inflateInternal(inflater, R.layout.fragment_sticker_main, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentStickerMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentStickerMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, with no parent.
    return ViewDataBinding.<FragmentStickerMainBinding>inflateInternal(inflater, R.layout.fragment_sticker_main, null, false, component);
  }

  public static FragmentStickerMainBinding bind(@NonNull View view) {
    // Binds an existing view with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentStickerMainBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects a view inflated from fragment_sticker_main.
    return (FragmentStickerMainBinding)bind(component, view, R.layout.fragment_sticker_main);
  }
}
