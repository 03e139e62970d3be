/*
 * Names the two render modes, stacked and truncated.
 */
package com.nhn.android.posteditor;

public enum PostEditorRenderMode {
	STACK, TRUNCATE
};
