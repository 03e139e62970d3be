/*
 * A compound search box, inflated from a layout, made of an NCEditor and a delete button, which
 * reports user actions to one CallBackListener. It registers itself as the editor's text, focus,
 * click, editor-action and completion listener, and it forwards each event to the callback with
 * itself as the view. With no callback set, events are dropped and onEditorAction returns false.
 * Every text change also resets the delete button. The soft keyboard and input-method completions
 * go through the InputMethodManager fetched at init.
 */
package com.nhn.android.post.write.location.searchview.subviews;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nhn.android.post.R;

public class NCSearchText extends LinearLayout implements View.OnClickListener,
		View.OnFocusChangeListener, TextWatcher,
		TextView.OnEditorActionListener, NCEditor.OnCommitCompletionListener {
	/**
	 * Typed or pasted input beyond 40 characters is cut off by the length filter set in
	 * initSearchText.
	 */
	private static final int MAX_TEXT_LENGTH = 40;

	/**
	 * Ids passed to CallBackListener.onButtonClick: TEXTEDIT for a tap on the editor, DELETE after
	 * the delete button has cleared the text.
	 */
	public final static int SEARCHTEXT_TEXTEDIT = 1;
	public final static int SEARCHTEXT_DELETE = 3;
	public final static int SEARCHTEXT_SEARCH = 5;
	private NCEditor mEditText;
	private ImageButton mBtnRightDel;

	/**
	 * Static, so the value is shared by every NCSearchText; resetDeleteVisibility reads it.
	 */
	private static boolean mEditable = true;
	private CallBackListener mListener;
	private InputMethodManager imm;

	public interface CallBackListener {
		boolean onEditorAction(NCSearchText view, int actionId,
				KeyEvent keyEvent);

		void onCommitCompletion(NCSearchText view, CompletionInfo text);

		void onButtonClick(NCSearchText view, int buttonId);

		void onEditorFocusChange(NCSearchText view, boolean hasFocus);

		void afterTextChanged(NCSearchText view, String text);
	}

	public NCSearchText(Context context) {
		super(context);
		initSearchText(context, null);
	}

	public NCSearchText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSearchText(context, attrs);
	}

	private void initSearchText(Context context, AttributeSet attrs) {

		this.setOrientation(LinearLayout.HORIZONTAL);

		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaching to this layout puts the inflated children inside it, which is what lets the
		// findViewById calls below find the editor and the button.
		inflater.inflate(R.layout.layout_map_search_text, this, true);

		mEditText = (NCEditor) findViewById(R.id.nmap_blog_editText);
		mEditText.setSingleLine(true);
		mEditText.setEllipsize(TextUtils.TruncateAt.END);
		mEditText.setSingleLine();

		InputFilter[] elt = new InputFilter[1];
		elt[0] = new InputFilter.LengthFilter(MAX_TEXT_LENGTH);
		mEditText.setFilters(elt);

		mEditText.addTextChangedListener(this);
		mEditText.setOnFocusChangeListener(this);
		mEditText.setOnClickListener(this);
		mEditText.setOnEditorActionListener(this);
		mEditText.setOnCommitCompletionListener(this);
		

		int type =mEditText.getInputType();

		// setRawInputType changes only the flags the input method sees, not the editor's key
		// listener. AUTO_COMPLETE tells the input method that completions come from setCompletion,
		// and IME_ACTION_SEARCH makes the action key report a search action to onEditorAction.
		mEditText.setRawInputType(type | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE);
		mEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);




		mBtnRightDel = (ImageButton) findViewById(R.id.nmap_blog_right_del);
		mBtnRightDel.setFocusable(true);
		mBtnRightDel.setOnClickListener(this);


		// This layout's drawable state follows its children, and childDrawableStateChanged limits
		// that to the editor.
		setAddStatesFromChildren(true);
		
		imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	/**
	 * 검색텍스트 에디트박스의 키보드 가시화 여부를 세팅한다.
	 * 
	 * @param visible
	 */
	public void setKeyboardVisible(boolean visible) {
		if(visible)
		{
			imm.showSoftInput(mEditText, 0);
		}
		else
		{
			imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
		}

	}

	/**
	 * 해당 에디트박스에 키보드를 Show한다.
	 */
	public void postShowKeyboard() {
		// Posted through the view's message queue, so the request runs 200 ms later on the UI
		// thread, even if this is called before the editor is on screen.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				setKeyboardVisible(true);
			}
		}, 200);
	}

	public void setCompletion(CompletionInfo[] completion) {
		// Sends the suggestion list to the input method for this editor; a chosen item comes back
		// through NCEditor.onCommitCompletion and then onCommitCompletion here.
		imm.displayCompletions(mEditText, completion);
	}

	@Override
	public void childDrawableStateChanged(View child) {
		// State changes in other children, such as the delete button, are not propagated, so
		// pressing the button does not make the whole box look pressed.
		if (child != mEditText)
			return;

		super.childDrawableStateChanged(child);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only a DPAD_CENTER key-down while the editable editor has focus opens the keyboard; the
		// event is passed on below in every case.
		if (getFocusedChild() == mEditText && mEditText.isEditable()
				&& event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			setKeyboardVisible(true);
		}

		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs for every change, including setText and the delete button's clearing, so the
		// button's visibility follows the text.
		resetDeleteVisibility();
		if (mListener != null)
			mListener.afterTextChanged(this, s.toString());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (mListener != null)
			mListener.onEditorFocusChange(this, hasFocus);
	}

	@Override
	public void onClick(View v) {
		if (v == mBtnRightDel) {
			// setText fires afterTextChanged at once, which hides the button and reports the empty
			// text before DELETE is sent.
			mEditText.setText("");
			if (mListener != null)
				mListener.onButtonClick(this, SEARCHTEXT_DELETE);

		} else if (v == mEditText) {
			if (mListener != null)
				mListener.onButtonClick(this, SEARCHTEXT_TEXTEDIT);
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

		// The callback's return value tells the editor whether the action was handled.
		if (mListener != null)
			return mListener.onEditorAction(this, actionId, event);
		return false;
	}

	@Override
	public void onCommitCompletion(CompletionInfo text) {
		if (mListener != null)
			mListener.onCommitCompletion(this, text);
	}

	public NCEditor getEditor() {
		return mEditText;
	}

	/**
	 * 검색 텍스트를 설정한다..
	 * 
	 * @param text
	 *            세팅하고자 하는 텍스트
	 */
	public void setText(String text) {
		mEditText.setText(text);
		// Puts the cursor after the last character of the new text.
		mEditText.setSelection(mEditText.length());

		resetDeleteVisibility();
	}

	public String getText() {
		return mEditText.getText().toString();
	}

	public void setHint(String hint) {
		mEditText.setHint(hint);
	}

	protected void resetDeleteVisibility() {
		// For example, text "cafe" with mEditable true shows the button, while empty text or
		// mEditable false hides it with GONE, so it takes no space.
		if (mEditText.getText().length() > 0 && mEditable)
			mBtnRightDel.setVisibility(View.VISIBLE);
		else
			mBtnRightDel.setVisibility(View.GONE);
	}

	public void setDeleteVisibility(boolean visibility) {
		// Ignores the text and mEditable; the next text change recomputes the visibility through
		// resetDeleteVisibility.
		if (visibility)
			mBtnRightDel.setVisibility(View.VISIBLE);
		else
			mBtnRightDel.setVisibility(View.GONE);
	}

	public void setCallBackListener(CallBackListener l) {
		// Only one callback is kept, and null stops all forwarding.
		mListener = l;
	}
}
