/*
 * Stores the screen orientation and the selected sticker pack in a private SharedPreferences file,
 * with the pack saved as a JSON string. Every accessor gets preferences through the context held
 * by GlobalContext. When that context is null, writes are silently dropped and reads return their
 * defaults. Writes use commit, so they reach disk synchronously on the calling thread.
 */
package sticker.naver.com.nsticker.utils;

import android.content.Context;
import android.content.SharedPreferences;

import sticker.naver.com.nsticker.GlobalContext;
import sticker.naver.com.nsticker.network.model.StickerPack;

public class StickerPreferenceUtils {

  private static final String PREF_NAME = "pref_sticker2";

  private static final String PREF_KEY_ORIENTATION = "pref_key_orientation";
  private static final String PREF_KEY_SELECTED_STICKER_PACK = "pref_key_selected_sticker_pack";

  public static void setOrientation(int orientation) {
    SharedPreferences.Editor preferenceEditor = getPreferenceEditor();
    if (preferenceEditor == null) {
      return;
    }
    preferenceEditor.putInt(PREF_KEY_ORIENTATION, orientation).commit();
  }

  public static int getOrientation() {
    SharedPreferences sharedPreference = getSharedPreference();
    if (sharedPreference == null) {
      // -1 means nothing is stored, and it matches the getInt default below.
      return -1;
    }
    return sharedPreference.getInt(PREF_KEY_ORIENTATION, -1);
  }

  public static void setSelectedStickerPack(StickerPack stickerPack) {
    SharedPreferences.Editor preferenceEditor = getPreferenceEditor();
    if (preferenceEditor == null) {
      return;
    }
    // If serialization fails, an empty string is stored, which the getter treats as no selection.
    preferenceEditor.putString(PREF_KEY_SELECTED_STICKER_PACK, JsonUtils.convertObjectToJsonString(stickerPack))
        .commit();
  }

  public static StickerPack getSelectedStickerPack() {
    SharedPreferences sharedPreference = getSharedPreference();
    if (sharedPreference == null) {
      return null;
    }

    String stickerPackString = sharedPreference.getString(PREF_KEY_SELECTED_STICKER_PACK, "");
    // A blank value means nothing has been stored. JSON that cannot be parsed also ends up as null
    // through JsonUtils.
    if (StringUtils.isBlank(stickerPackString)) {
      return null;
    }

    return JsonUtils.parseObjectFrom(stickerPackString, StickerPack.class);
  }

  private static SharedPreferences.Editor getPreferenceEditor() {
    SharedPreferences sharedPreferences = getSharedPreference();
    if (sharedPreferences == null) {
      return null;
    }
    return sharedPreferences.edit();
  }

  private static SharedPreferences getSharedPreference() {
    Context context = GlobalContext.INSTANCE.getContext();
    if (context == null) {
      return null;
    }
    return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
  }

}
