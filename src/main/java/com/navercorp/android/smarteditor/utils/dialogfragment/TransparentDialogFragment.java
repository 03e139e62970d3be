/*
 * Base for translucent dialog fragments whose subclass supplies a layout and binds its views in
 * initView. onCreateView inflates the layout, makes taps on the outer root dismiss the dialog
 * unless that is turned off, and only then calls initView, so findViewById returns views from that
 * point on.
 */
package com.navercorp.android.smarteditor.utils.dialogfragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import com.navercorp.android.smarteditor.R;

public abstract class TransparentDialogFragment extends DialogFragment {

  private ViewGroup dialogView;
  private boolean dismissOnClickBackground = true;
  
  public abstract int getLayoutResId();
  public abstract void initView();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The style is set before super.onCreate so the translucent theme is in place when the dialog
    // is created.
    setStyle(DialogFragment.STYLE_NORMAL, getStyle());
    super.onCreate(savedInstanceState);
  }

  protected int getStyle() {
    return android.R.style.Theme_Translucent_NoTitleBar;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // getDialog must be non-null here, so subclasses are expected to be shown as dialogs.
    Dialog dialog = getDialog();
    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

    params.windowAnimations = getDialogAnimationResId();

    dialogView = (ViewGroup) inflater.inflate(getLayoutResId(), null);
    // Making the first child clickable lets it consume taps, so only taps outside it reach the
    // root listener below and dismiss the dialog.
    dialogView.getChildAt(0).setClickable(true);
    dialogView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (dismissOnClickBackground) dismiss();
      }
    });

    initView();

    return dialogView;
  }

  protected int getDialogAnimationResId() {
    return R.style.DialogFadeAnimation;
  }

  /**
   * Returns null before the layout is inflated; the cast is unchecked, so a wrong expected type
   * fails at the caller.
   */
  public final <E extends View> E findViewById(int id) {
    if( dialogView == null ) {
      return null;
    }
    E e = (E) dialogView.findViewById(id);
    return e;
  }

  public void setViewsOnClickListeners(final View... views) {
    if (views == null || views.length == 0) {
      return;
    }

    // The listener is the fragment itself, so nothing is wired unless the subclass implements
    // View.OnClickListener.
    if (!(this instanceof View.OnClickListener)) {
      return;
    }

    for (View v : views) {
      v.setOnClickListener((View.OnClickListener) this);
    }
  }

  public void setDismissOnClickBackground(boolean dismissOnClickBackground) {
    this.dismissOnClickBackground = dismissOnClickBackground;
  }
}
