/*
 * A rich-text editor built on PostEditorEditText, with default size, color, line spacing and
 * padding set at construction. Each formatting call is handed to the PostEditorRichController got
 * from the context. Each selection change asks the controller for the span info at the new
 * selection and passes it to the selection listener. Enter and delete key-down events coming
 * through the input connection are first offered to an OnRichEditorKeyListener, which may consume
 * them. Font size and type picks are also kept in a PostEditorSpanInfo created on first use.
 */
package com.nhn.android.posteditor.childview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import com.nhn.android.posteditor.PostEditorLayout;
import com.nhn.android.posteditor.PostEditorRenderMode;
import com.nhn.android.posteditor.R;
import com.nhn.android.posteditor.rich.PostEditorRichController;
import com.nhn.android.posteditor.rich.PostEditorSpanInfo;
import com.nhn.android.posteditor.rich.PostEditorTypeface;

public class PostEditorRichEditor extends PostEditorEditText implements PostEditorVisible {

	/**
	 * Shared by all instances and passed to setTextSize, which reads it in scaled pixels.
	 */
	public static int defaultFontSize = 17;

	private PostEditorSpanInfo spanInfo;
	
	private OnRichEditorKeyListener editorKeyListener;

	private OnSelectionChangerListener listener;
	
	public static interface OnSelectionChangerListener {
		public void onSelectionChanged(PostEditorSpanInfo info, int start, int end);
	}
	
	public static interface OnRichEditorKeyListener {
		public boolean onEnter();
		public boolean onBackSpace();
	}

	
	public PostEditorRichEditor(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initDefaultSetting();
	}

	public PostEditorRichEditor(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDefaultSetting();
	}

	public PostEditorRichEditor(Context context) {
		super(context);
		initDefaultSetting();
	}
	
	private void initDefaultSetting() {
		Resources res = getContext().getResources();
		
		setTextSize(defaultFontSize);
		setTextColor(Color.BLACK);
		
		// The extra spacing comes from a dimension resource, and the 1.0 multiplier leaves line
		// height otherwise unchanged.
		setLineSpacing(res.getDimension(R.dimen.post_editor_rich_editor_line_space_add), 1.0f);
		setIncludeFontPadding(false);
		int paddingTop = (int)res.getDimension(R.dimen.post_editor_rich_editor_padding_top);
		int paddingBottom = (int)res.getDimension(R.dimen.post_editor_rich_editor_padding_bottom);
		setPadding(0, paddingTop, 0, paddingBottom);
		setBackgroundResource(android.R.color.transparent);
	}
	
	@Override
    protected void onSelectionChanged(int selStart, int selEnd) {
		// The parent's scroll check runs first, then the listener gets the controller's span info
		// for the same range.
		super.onSelectionChanged(selStart, selEnd);
		
		// 입력 커서 변경될때마다, UI 업데이트 해줌.
		if (listener != null) {
			listener.onSelectionChanged(checkSelectionSpan(selStart, selEnd), selStart, selEnd);
		}
    }

	public PostEditorRichController getController() {
		return PostEditorRichController.getInstance(getContext());
	}
	
	/**
	 * True when the selection is a bare caret with no text selected.
	 */
	public boolean isNotSelection() {
		return getSelectionEnd() == getSelectionStart();
	}
	
	/**
	 * Created on first use, so setFontSize and setFontType never hit a null.
	 */
	public PostEditorSpanInfo getSpanInfo() {
		if (spanInfo == null) {
			spanInfo = new PostEditorSpanInfo();
		}
		
		return spanInfo;
	}
	
	public void setFontSize(int size) {
		getSpanInfo().setFontSize(size);
	}
	
	public void setFontType(PostEditorTypeface type) {
		getSpanInfo().setFontType(type);
	}
	
	public PostEditorSpanInfo checkSelectionSpan(int start, int end) {
		return getController().checkSelectionSpan(this, start, end);
	}
	
	public void applySpanUrl(String url, Boolean hidden) {
		getController().applySpanUrl(this, url, hidden);
	}
	
	public void applySpanBold() {
		getController().applySpanBold(this);
	}
	
	public void applySpanItalic() {
		getController().applySpanItalic(this);
	}
	
	public void applySpanUnderline() {
		getController().applySpanUnderline(this);
	}
	
	public void applySpanStrike() {
		getController().applySpanStrike(this);
	}
	
	public void applySpanBackColor(int color, boolean isSave) {
		getController().applySpanBackColor(this, color, isSave);
	}

	public void applySpanForeColor(int color, boolean isSave) {
		getController().applySpanForeColor(this, color, isSave);
	}

	public void applySpanFontType(PostEditorTypeface type, boolean isSave) {
		setFontType(type);
		getController().applySpanFontType(this, type, isSave);
	}

	/**
	 * Records the size, applies the span, then re-sets the text so the layout is rebuilt at the
	 * new size.
	 */
	public void applySpanFontSize(int size, boolean isSave) {
		setFontSize(size);
		getController().applySpanFontSize(this, size, isSave);
		setFontSizeForHardLayer();
		
	}
	
	/**
	 * setText moves the selection, so both ends are saved first and restored afterwards.
	 */
	private void setFontSizeForHardLayer(){
		int tempStart = getSelectionStart();
		int tempEnd = getSelectionEnd();
		
		setText(getText());
		
		setSelection(tempStart, tempEnd);
	}

	@Override
	public void onDestroyView() {
		// Drops both editor listeners before the parent clears the focus listener list.
		setOnSelectionChangerListener(null);
		editorKeyListener = null;
		
		super.onDestroyView();
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		InputConnection conn = null;
		try {
			conn = super.onCreateInputConnection(outAttrs);
			conn = new PostEditorRichEditorInputConnection(conn, true);
		} catch (Throwable e) {
			try {
				conn = super.onCreateInputConnection(outAttrs);
			} catch (Throwable e2) {
				conn = null;
			}
		}
		return conn;
	}
	
	@Override
	public boolean onTextContextMenuItem(int id) {
		// Any throwable from the platform handler is swallowed, and the item is reported as not
		// consumed.
		boolean consumed = false;
		try {
			consumed = super.onTextContextMenuItem(id);
		} catch (Throwable t) {
			consumed = false;
		}
		
		return consumed;
	}

	private class PostEditorRichEditorInputConnection extends InputConnectionWrapper {
		
		public PostEditorRichEditorInputConnection(InputConnection target, boolean mutable) {
			super(target, mutable);
		}

		@Override
		public boolean sendKeyEvent(KeyEvent event) {
			if (editorKeyListener != null) {
				boolean isConsumed = false;
				if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
					isConsumed = editorKeyListener.onBackSpace();
				} else if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					isConsumed = editorKeyListener.onEnter();
				} else {
					return super.sendKeyEvent(event);
				}
				
				return isConsumed ? true : super.sendKeyEvent(event);
			} else {
				return super.sendKeyEvent(event);
			}
		}
	}

	@Override
	public void onVisible() {
		if (getParent() != null && getParent() instanceof PostEditorLayout) {
			if (((PostEditorLayout) getParent()).getRenderMode() == PostEditorRenderMode.STACK) {
				setText(getText());
			}
		}
	}

	@Override
	public void onInvisible(PostEditorRenderMode mode) {
		
	}
	
	public void setOnSelectionChangerListener(OnSelectionChangerListener listener) {
		this.listener = listener;
	}
}
