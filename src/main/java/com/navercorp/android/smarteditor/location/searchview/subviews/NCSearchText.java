/*
 * A search box that inflates a layout holding an NCEditor, a delete button and a search button,
 * and turns their events into calls on one CallBackListener. Text edits, focus changes, editor
 * actions and completion commits are passed on with this view as the first argument, and button
 * taps as SEARCHTEXT_ ids. The editor is capped at 40 characters and asks the keyboard for a
 * search action and autocomplete. Showing and hiding the keyboard and its completion lists go
 * through the input method manager fetched at construction.
 */
package com.navercorp.android.smarteditor.location.searchview.subviews;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.navercorp.android.smarteditor.R;

public class NCSearchText extends LinearLayout implements View.OnClickListener, View.OnFocusChangeListener, TextWatcher,
		TextView.OnEditorActionListener, NCEditor.OnCommitCompletionListener
{
	/** EditText 의 글자 수를 Limit 해준다. */
	private static final int MAX_TEXT_LENGTH = 40;
	
	/**
	 * Button ids passed to onButtonClick; this class sends only TEXTEDIT, DELETE and SEARCH.
	 */
	public static final int SEARCHTEXT_TEXTEDIT = 1;
	public static final int SEARCHTEXT_BOOKMARK = 2;
	public static final int SEARCHTEXT_DELETE = 3;	
	public static final int SEARCHTEXT_PLUS = 4;	
	public static final int SEARCHTEXT_SEARCH = 5;		
	
	/**
	 * Static, so every instance shares this flag; in this class it is only read, by
	 * resetDeleteVisibility.
	 */
	private static boolean mEditable = true;

	private NCEditor mEditText;
	private ImageView mBtnRightDel;
	
	private View searchBtn;
	
	private CallBackListener mListener;
	private InputMethodManager imm;

	public NCSearchText(Context context)
	{
		super(context);
		initSearchText(context, null);
	}

	public NCSearchText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initSearchText(context, attrs);
	}

	/***
	 * 최초 생성
	 */
	private void initSearchText(Context context, AttributeSet attrs)
	{
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.se_layout_map_search_text, this, true);
		mEditText = (NCEditor) findViewById(R.id.nmap_blog_editText);
		mEditText.setSingleLine(true);
		mEditText.setEllipsize(TextUtils.TruncateAt.END);
		mEditText.setSingleLine();
		InputFilter[] FilterArray = new InputFilter[1];
		// The length filter cuts off input past 40 characters, including text passed to setText.
		FilterArray[0] = new InputFilter.LengthFilter(MAX_TEXT_LENGTH);
		mEditText.setFilters(FilterArray);
		mEditText.addTextChangedListener(this);
		mEditText.setOnFocusChangeListener(this);		
		mEditText.setOnClickListener(this);		
		mEditText.setOnEditorActionListener(this);
		mEditText.setOnCommitCompletionListener(this);

		int inputType = mEditText.getInputType();
		// ORs the auto-complete flag into the current type instead of replacing it;
		// setRawInputType changes what the keyboard is told without changing the key listener.
		inputType |= InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE;
		mEditText.setRawInputType(inputType);
		mEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

		mBtnRightDel = (ImageView)findViewById(R.id.nmap_blog_right_del);
		mBtnRightDel.setFocusable(true);
		mBtnRightDel.setOnClickListener(this);

		// Together with childDrawableStateChanged, this lets the editor's states, such as focused
		// or pressed, show in this container's drawable state.
		setAddStatesFromChildren(true);
		imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		
		searchBtn = (View)findViewById(R.id.search_btn);
		searchBtn.setOnClickListener(this);
	}

	public boolean isKeyboardVisible()
	{
		// InputMethodManager.isActive() with no view reports whether any view is active in the
		// input method, not whether the keyboard for this editor is on screen.
		return imm != null && imm.isActive();
	}

	public void setKeyboardVisible(boolean visible)
	{
		if (visible)
		{			
			imm.showSoftInput(mEditText, 0);
		}
		else
		{
			imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
		}
	}

	/**
	 * 잠시 후 키보드를 표시한다.
	 */
	public void postShowKeyboard()
	{
		// The 200 ms delay gives the editor time to be attached and focused, since showSoftInput
		// can be ignored before then.
		this.postDelayed(new Runnable()
		{

			@Override
			public void run()
			{
				setKeyboardVisible(true);
			}
		}, 200);
	}

	/** 키보드 컴플리션 설정 */
	public void setCompletion(CompletionInfo[] completions)
	{
		imm.displayCompletions(mEditText, completions);
	}

	@Override
	public void childDrawableStateChanged(View child)
	{
		// Drawable state changes from the buttons are dropped, so only the editor's state feeds
		// this layout's merged state.
		if (child != mEditText)
			return;
		super.childDrawableStateChanged(child);
	}

	@Override
	public void afterTextChanged(Editable s)
	{
		// Runs after every edit, including setText, so the delete button matches the text before
		// the listener is told.
		resetDeleteVisibility();

		if (mListener != null)
			mListener.afterTextChanged(this, s.toString());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
		// 아무것도 하지 않는다.
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		// 아무것도 하지 않는다.
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus)
	{
		if (mListener != null)
		{
			mListener.onEditorFocusChange(this, hasFocus);
		}
	}

	@Override
	public void onClick(View v)
	{
		if (v == mBtnRightDel)
		{
			// Clearing the text fires afterTextChanged first, so the listener gets an empty-text
			// callback and then the DELETE click.
			mEditText.setText("");
			if (mListener != null)
			{
				mListener.onButtonClick(this, SEARCHTEXT_DELETE);
			}
		}
		else if (v == mEditText)
		{
			if (mListener != null)
			{
				mListener.onButtonClick(this, SEARCHTEXT_TEXTEDIT);
			}
		}
		else if (v == searchBtn)
		{
			if (mListener != null)
			{
				mListener.onButtonClick(this, SEARCHTEXT_SEARCH);
			}
		}
	}

	@Override
	public void onCommitCompletion(CompletionInfo text)
	{
		if (mListener != null)
		{
			mListener.onCommitCompletion(this, text);
		}
	}

	/** 힌트 메시지 설정 */
	public void setHint(String strHint)
	{
		mEditText.setHint(strHint);
	}

	/** 텍스트 가져옴 */
	public String getText()
	{
		return mEditText.getText().toString();
	}

	/** 텍스트 설정 */
	public void setText(String txt)
	{
		mEditText.setText(txt);
		// Moves the cursor to the end; setText has already fired afterTextChanged, so the listener
		// hears about the new text too.
		mEditText.setSelection(mEditText.length());

		resetDeleteVisibility();
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		// With no listener, returning false lets the editor apply its default action handling.
		if (mListener != null)
			return mListener.onEditorAction(this, actionId, event);
		else
			return false;
	}

	public interface CallBackListener
	{
		void onEditorFocusChange(NCSearchText layout, boolean hasFocus);

		void afterTextChanged(NCSearchText layout, String strText);

		boolean onEditorAction(NCSearchText layout, int actionId, KeyEvent event);

		void onButtonClick(NCSearchText layout, int buttonId);
		
		void onCommitCompletion(NCSearchText layout, CompletionInfo text);
	}

	public void setCallBackListener(CallBackListener listener)
	{
		mListener = listener;
	}

	protected void resetDeleteVisibility()
	{
		// Shows the button only when there is text and the shared editable flag is set; empty text
		// always hides it.
		if (mEditText.getText().length() > 0 && mEditable)
		{
			mBtnRightDel.setVisibility(View.VISIBLE);
		}
		else
		{
			mBtnRightDel.setVisibility(View.GONE);
		}
	}

	/**
	 * Sets visibility directly without checking the text; the next text change recomputes it
	 * through resetDeleteVisibility.
	 */
	public void setDeleteVisibility(boolean enable)
	{
		if (enable)
		{
			mBtnRightDel.setVisibility(View.VISIBLE);
		}
		else
		{
			mBtnRightDel.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		// A center-key press while the focused editor is editable opens the keyboard; the event
		// still goes on to normal dispatch.
		if (getFocusedChild() == mEditText && mEditText.isEditable() && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER
				&& event.getAction() == KeyEvent.ACTION_DOWN)
		{
			setKeyboardVisible(true);
		}
		return super.dispatchKeyEvent(event);
	}
	
	public NCEditor getEditor()
	{
		return mEditText;
	}
}
