/*
 * Integer cue ids run from 0 to 4; DEFAULT_CUE is LINK_CUE + 1, which gives 5, one past the last.
 */
package com.navercorp.android.smarteditor;

public class SEEditorCue {
	public static final int RECENT_PICTURE_CUE = 0;
	public static final int INSTAGRAM_PICTURE_CUE = 1;
	public static final int NONE_POST_CUE = 2;
	public static final int PURCHASE_LIST_CUE = 3;
	public static final int LINK_CUE = 4;
	public static final int DEFAULT_CUE = LINK_CUE + 1;
}
