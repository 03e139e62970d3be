/*
 * Declares one callback, touchMoved, which passes a title bar visibility flag.
 */
package com.nhn.android.post.media.gallerypicker;

public interface GalleryPickerFragmentEventListener {
	public void touchMoved(boolean isTitlebarVisible);
}
