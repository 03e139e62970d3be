/*
 * Tracks whether a toast started within the last 2000 ms. toastStarted sets the flag and posts its
 * reset through a Handler on the calling thread's Looper, so that thread needs a Looper.
 */
package com.nhn.android.post.write.metainfo;

import android.os.Handler;

public class DuplicateToastProtector {
  public static final int TOAST_SHORT_DELAY_MILLIS = 2000;

  private boolean isToastShowing = false;

  public void toastStarted() {
    isToastShowing = true;

    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        isToastShowing = false;
      }
    }, TOAST_SHORT_DELAY_MILLIS);
  }

  public boolean isToastShowing() {
    return isToastShowing;
  }
}
