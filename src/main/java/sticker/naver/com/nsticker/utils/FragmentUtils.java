/*
 * A fragment counts as valid only when it is non-null and currently added to its host.
 */
package sticker.naver.com.nsticker.utils;

import androidx.fragment.app.Fragment;

public class FragmentUtils {

  public static boolean isNotValid(Fragment fragment) {
    return !isValid(fragment);
  }

  public static boolean isValid(Fragment fragment) {
    return fragment != null && fragment.isAdded();
  }

}
