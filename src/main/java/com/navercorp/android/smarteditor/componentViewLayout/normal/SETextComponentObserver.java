/*
 * Lets a component register and unregister TextWatcher callbacks on its text.
 */
package com.navercorp.android.smarteditor.componentViewLayout.normal;

import android.text.TextWatcher;

public interface SETextComponentObserver {

	public void addTextWatcher(TextWatcher textWatcher);
	public void removeTextWatcher(TextWatcher textWatcher);
}
