/*
 * EditText that limits the number of text lines, 3 unless setMaxLine changes it. A key listener
 * consumes Enter once the limit is reached, notifies the optional EnterKeyListener and hides the
 * keypad. A TextWatcher restores the previous text when a non-deleting edit pushes the line count
 * over the limit, and with a limit of 1 strips every newline instead.
 */
package com.nhn.android.post.write.cover;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.nhn.android.post.tools.ActivityUtils;

/**
 * 최대 몇줄까지만 가능한 제한할 수 있는 EditText
 */
public class TitleEditText extends EditText {
    /**
     * Line limit checked by both listeners; 1 switches the watcher to newline stripping.
     */
    private int maxLine = 3;
    private EnterKeyListener enterKeyListener;

    public TitleEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public TitleEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TitleEditText(Context context) {
        super(context);
        init(context);
    }

    private void init(final Context context) {

        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                            // Below the limit Enter is not consumed and inserts a line as usual.
                            if(getLineCount() >= maxLine) {
                            	if (TitleEditText.this.enterKeyListener != null) {
                            		TitleEditText.this.enterKeyListener.onEnterKeyDown();
                                }
                            	
                                ActivityUtils.hideKeyPad(context, TitleEditText.this);
                                return true;
                            }
                    }
                }
                return false;
            }
        });

        addTextChangedListener(new TextWatcher() {
            // Snapshot of the text before each edit, restored when the edit overflows.
            String textBeforeChanged;
            boolean isDeleteAction = false;
            private boolean recursivePrevent = false;
            private boolean changeRecursivePreventAfterTextChanged = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Example: a snapshot of length 5 with count 6 and after 5 sets the flag, which
                // makes afterTextChanged clear recursivePrevent.
                if(textBeforeChanged != null
                        && (textBeforeChanged.length() == after)
                        && (textBeforeChanged.length() == count -1)) {
                    changeRecursivePreventAfterTextChanged = true;
                }
                textBeforeChanged = s.toString();
                // Single-character deletions are never reverted, so text already over the limit
                // can still be shortened.
                isDeleteAction = (count == 1 && after == 0);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int linecount = getLineCount();
                if(maxLine == 1){
                    // setText re-enters the watcher, but the second pass finds no newline and
                    // stops.
                    if(s.toString().contains("\n")){
                        setText(s.toString().replaceAll("\n", ""));
                    }

                } else {

                    if(linecount > maxLine) {
                        // recursivePrevent stops the setText below from reverting again while the
                        // watcher is re-entered.
                        if (!isDeleteAction && !recursivePrevent) {
                            recursivePrevent = true;
                            setText(textBeforeChanged);
                            setSelection(getText().length());
                            recursivePrevent = false;
                        }

                        if(changeRecursivePreventAfterTextChanged) {
                            recursivePrevent = false;
                            changeRecursivePreventAfterTextChanged = false;
                        }
                    }

                }
            }
        });

    }

    /**
     * Existing text is not re-checked until the next edit.
     */
    public void setMaxLine(int maxLine) {
        this.maxLine = maxLine;
    }

	public void setEnterKeyListener(EnterKeyListener enterKeyListener) {
		this.enterKeyListener = enterKeyListener;
	}

	/**
	 * 최대 줄 수에서 Enter 키가 눌렸을 때 호출되는 리스너
	 */
	public interface EnterKeyListener {
		/**
		 * Called from the key listener when Enter is pressed at the line limit, before the keypad
		 * is hidden.
		 */
		public void onEnterKeyDown();
	}
}
