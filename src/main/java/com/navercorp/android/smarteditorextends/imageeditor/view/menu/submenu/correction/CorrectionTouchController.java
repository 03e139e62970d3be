/*
 * Contract for objects that take MotionEvents from the correction view and can be released.
 */
package com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.correction;

import android.view.MotionEvent;

public interface CorrectionTouchController {
    void handleTouch(MotionEvent event);
    void release();
}
