/*
 * Operations the collage editor fragment calls on its current editor view.
 */
package com.nhn.android.post.media.gallerypicker.imageeditor.module.collage;

import android.content.Intent;

public interface CollageEditorView {

	void initializeView();

	void addLayoutImg();

	void onActivityResult(int requestCode, int resultCode, Intent data);

}
