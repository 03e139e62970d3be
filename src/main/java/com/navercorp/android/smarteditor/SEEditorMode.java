package com.navercorp.android.smarteditor;

/**
 * 에디터 모드
 * <p>
 * 에디터의 활성화 된 모드.
 *
 */
@Deprecated
public interface SEEditorMode {
	/**
	 * Constants are lower case, and name() and valueOf() use these exact spellings.
	 */
	public enum Mode {
		not_specified,
		normal,
		card
	}

	public Mode editorMode();
}
