/*
 * Keeps at most one Dialog per string key so callers can show, check and dismiss dialogs by key.
 * Showing under a key already in use first dismisses the old dialog, and dismiss and dismissAll
 * drop entries from the map, freeing the key again.
 */
package com.navercorp.android.smarteditor.utils.dialogfragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import java.util.HashMap;

public class SEDialogManager {
  private HashMap<String,Dialog> dialogs = new HashMap<String, Dialog>();

  public interface Provider{
    SEDialogManager dialogManager();
  }

  public boolean isShowing(String key){
    Dialog d = get(key);
    return d != null && d.isShowing();
  }

  public void show(Dialog dialog, String key) {
    register(dialog, key).show();
  }

  public void show(AlertDialog.Builder builder, String key) {
    show(builder, key, null);
  }

  public void show(AlertDialog.Builder builder, String key, DialogInterface.OnDismissListener onDismissListener) {
    Dialog dialog = builder.create();
    register(dialog, key).show();
    dialog.setOnDismissListener(onDismissListener);
  }

  /**
   *
   * @deprecated
   * dialog 관리를 {@link SEDialogManager}의 register함수를 이용하여 처리할 수 도 있으나 추천하지는 않습니다.
   */
  @Deprecated
  public void show(String key){
    // A key with no dialog makes get return null; the resulting NullPointerException is swallowed,
    // so the call does nothing.
    try {
      get(key).show();
    }catch (Exception ignored){}
  }

  public void dismiss(String key) {
    Dialog d = get(key);

    // Dialog.dismiss can throw IllegalArgumentException when its window is no longer attached;
    // that is ignored and the key is still removed.
    if(d!=null)
      try{
        d.dismiss();
      }catch(IllegalArgumentException ignored){}

    dialogs.remove(key);
  }

  public void dismissAll(){
    for(Dialog d : dialogs.values()) {
      try {
        d.dismiss();
      }catch (IllegalArgumentException ignored){}
    }

    dialogs.clear();
  }

  /**
   * Replacing an entry dismisses the previous dialog first so it does not stay on screen
   * untracked.
   */
  private Dialog register(Dialog dialogFragment, String key){
    if(dialogs.containsKey(key)){
      dialogs.get(key).dismiss();
    }

    dialogs.put(key, dialogFragment);
    return dialogFragment;
  }

  public Dialog get(String key){
    return dialogs.get(key);
  }
}
