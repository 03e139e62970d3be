/*
 * Locks an activity's screen orientation and later restores the orientation it requested before
 * locking.
 */
package com.navercorp.android.smarteditor.utils.dialogfragment;

import android.app.Activity;
import android.content.pm.ActivityInfo;

public class SERotationLocker {
  private int originalOrientation;
  private Activity activity;
  private boolean locked = false;
  
  public SERotationLocker(Activity activity){
    this.activity = activity;
    resetOrientation();
  }
  
  public SERotationLocker lock(){
    // Repeated lock calls keep the value saved by the first, so unlock restores the pre-lock
    // orientation rather than the locked one.
    if(locked) return this;
    
    originalOrientation = activity.getRequestedOrientation();
    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
    locked = true;
    return this;
  }
  
  public void unlock(){
    if(!locked) return;
    
    activity.setRequestedOrientation(originalOrientation);
    locked = false;
    // Resets the saved value to unspecified until the next lock.
    resetOrientation();
  }
  
  private void resetOrientation() {
    originalOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
  }
}
