/*
 * Wraps a prepared AlertDialog.Builder in a DialogFragment so the dialog follows the fragment
 * lifecycle. pop creates the fragment, stores the builder and optional listener in fields, and
 * adds it with a transaction that tolerates state loss. onCreateDialog later builds the real
 * dialog from that builder and reports it to the listener, and onDismiss forwards dismissal.
 * Builder and listener live only in fields, so a fragment recreated by the framework gets neither.
 */
package com.navercorp.android.smarteditor.utils.dialogfragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * 삭제예정
 * builder 생명주기에 맞추어 사용해주세요.
 * <pre>
 *     Builder builder = ...
 *
 *     SEAlertDialogFragment fragment = SEAlertDialogFragment.pop(getSupportFragmentManager(), builder);
 * </pre>
 *
 */
@Deprecated
public class SEAlertDialogFragment extends DialogFragment {

  private AlertDialog.Builder builder = null;
  private SEDialogListener dialogListener = null;

  /**
   * Commits allowing state loss, so this can run after the host saved its state; any Throwable
   * from add or commit is swallowed, leaving the fragment unshown without notice.
   */
  public static void showWithCatch(DialogFragment dialogFragment, FragmentTransaction transaction,
                                   String fragmentName) {
    try {
      transaction.add(dialogFragment, fragmentName).commitAllowingStateLoss();
    } catch (Throwable e) {
      /* 예외는 무시함 */
    }
  }


  public static SEAlertDialogFragment pop(FragmentManager fragmentManager, AlertDialog.Builder builder) {
    return pop(fragmentManager, builder, null);
  }

  /**
   * 명시된 다이얼로그빌더를 가지고 DialogFragment를 띄웁니다.
   *
   * @param fragmentManager 다이얼로그 프래그먼트를 관리할 fragmentManager
   * @param builder         다이얼로그를 만들 builder
   * @param sdl             addtional DialogListener
   */
  public static SEAlertDialogFragment pop(FragmentManager fragmentManager, AlertDialog.Builder builder, SEAlertDialogFragment.SEDialogListener sdl) {
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    SEAlertDialogFragment dialogFragment = new SEAlertDialogFragment();
    dialogFragment.setBuilder(builder);
    dialogFragment.setDialogListener(sdl);
    // The tag is fixed, so every fragment popped here shares the same tag.
    showWithCatch(dialogFragment, transaction, "SEAlertDialogFragment");
    return dialogFragment;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    if (dialogListener != null)
      dialogListener.onDismiss(dialog);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // Falls back to a plain empty Dialog when the activity is gone or finishing, or when no
    // builder is set, as after dismiss cleared it or after framework recreation.
    if (invalidateActivity() == false && builder != null) {
      AlertDialog dialog = builder.create();
      // The listener sees the dialog before it is returned and shown, so it can still adjust it.
      if (dialogListener != null) dialogListener.onCreateDialog(dialog);
      return dialog;
    } else {
      Dialog noDialog = super.onCreateDialog(savedInstanceState);
      this.setCancelable(true);
      return noDialog;
    }
  }

  /**
   * True when the fragment is detached from its activity or that activity is finishing.
   */
  private boolean invalidateActivity() {
    return (getActivity() == null || getActivity().isFinishing());
  }

  @Override
  public void dismiss() {
    builder = null;
    dialogListener = null;
    super.dismiss();
  }

  @Override
  public void dismissAllowingStateLoss() {
    builder = null;
    super.dismissAllowingStateLoss();
  }

  public void setBuilder(AlertDialog.Builder builder) {
    this.builder = builder;
  }

  public void setDialogListener(SEDialogListener dl) {
    this.dialogListener = dl;
  }

  /**
   * Callbacks for the created dialog and its dismissal; passing null to pop leaves both unset.
   */
  public interface SEDialogListener {
    void onCreateDialog(Dialog dialog);

    void onDismiss(DialogInterface dialog);
  }
}
