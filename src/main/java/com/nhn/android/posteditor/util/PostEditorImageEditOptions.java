/*
 * Carries one flag, true by default, that lets small images skip upscaling.
 */
package com.nhn.android.posteditor.util;

public class PostEditorImageEditOptions {
	
	private boolean showSmallOriginalImage = true;

	public boolean isShowSmallOriginalImage() {
		return showSmallOriginalImage;
	}
	
}
