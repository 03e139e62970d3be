/*
 * Gives presenters access to the Activity context of the view.
 */
package com.navercorp.android.smarteditor;

import android.content.Context;

public interface SEView {

    Context getActivityContext();
}
