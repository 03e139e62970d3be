/*
 * Callback contract for objects that receive a finished activity's request code, result code and
 * returned Intent.
 */
package com.navercorp.android.smarteditor.componentModels;

import android.content.Intent;

public interface IActivityResultHandler {

	void onActivityResult(int requestCode, int resultCode, Intent returnFromThisActivity);

}
