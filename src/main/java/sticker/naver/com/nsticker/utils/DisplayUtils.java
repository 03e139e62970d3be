/*
 * Converts a dp value to pixels using the system display density; the float result is truncated,
 * not rounded.
 */
package sticker.naver.com.nsticker.utils;

import android.content.res.Resources;
import android.util.TypedValue;

public class DisplayUtils {

  public static int convertDpToPx(int dp) {
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
  }

}
