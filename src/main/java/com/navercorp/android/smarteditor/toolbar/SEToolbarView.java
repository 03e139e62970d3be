/*
 * Shared contract for bottom toolbars: opening one option menu, closing all of them, asking
 * whether one is open, and receiving activity results and destroy calls.
 */
package com.navercorp.android.smarteditor.toolbar;

import android.content.Intent;

public interface SEToolbarView {
	void closeOptionMenuAll();
	void openToolbarOptionMenu(SEToolbarMenuType optionType);
	boolean isOptionMenuOpened();
	void onActivityResult(int requestCode, int resultCode, Intent data);
	void onDestroy();
}
