/*
 * Keeps the caret's line visible inside a scrolling PostEditorLayout parent, and sends focus
 * changes to a list of listeners. Each selection change posts a check 100 ms later. The check
 * compares the current selection with the stored one and calls the static scrollForEditText with
 * whichever end moved. That method scrolls the editor by however far the line sticks out past the
 * header or footer band. The single platform focus listener set in init forwards to the list, and
 * onDestroyView empties it.
 */
package com.nhn.android.posteditor.childview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.nhn.android.posteditor.PostEditorLayout;
import com.nhn.android.posteditor.PostEditorScroller;
import com.nhn.android.posteditor.R;

import java.util.ArrayList;
import java.util.List;

public class PostEditorEditText extends EditText implements PostEditorDestroy {

	/**
	 * Pixel offsets shared by every instance, read from dimension resources on the first
	 * scrollForEditText call; a value of zero means not loaded yet, so a resource that really is
	 * zero is re-read on each call.
	 */
	public static int positionBoundaryOffset;
	public static int positionBoundaryAddableOffset;

	private List<OnFocusChangeListener> focusChangeListeners;

	private int prevSelStart = 0;
	private int prevSelEnd = 0;

	/**
	 * True while a delayed check is posted, so selection changes in between do not post another
	 * one; a touch down clears it.
	 */
	private boolean checkingScroll;

	public PostEditorEditText(Context context) {
		super(context);
		init();
	}

	public PostEditorEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PostEditorEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public static void scrollForEditText(PostEditorLayout editor, EditText editText, int selEnd) {

		if (editor == null || editText == null || editText.getLayout() == null) {
			return;
		}

		initializePostionBoundaryAttributes(editor);
		// The caret's offset is mapped to its layout line, whose top and bottom are then shifted
		// by the view's top, minus the layout's top padding, into the editor's scroll coordinates.
		int layoutNumOfSel = editText.getLayout().getLineForOffset(selEnd);
		
		int layoutTop = editText.getLayout().getLineTop(layoutNumOfSel);
		int layoutBottom = editText.getLayout().getLineBottom(layoutNumOfSel);

		// (View.getTop = 상대 좌표 + EditText.getLayout().getTopPadding())
		int layoutTopPositionOnScreen = editText.getTop() + layoutTop - editText.getLayout().getTopPadding();
		int layoutBottomPositionOnScreen = editText.getTop() + layoutBottom - editText.getLayout().getTopPadding();

		int headerBounds = editor.getScrollY() + editor.getHeaderHeight();
		// The parent's measured height serves as the visible height, so the band runs from the
		// header's bottom to the footer's top, pulled up by positionBoundaryOffset.
		int footerBounds = ((ViewGroup) editor.getParent()).getMeasuredHeight() + editor.getScrollY()
				- editor.getFooterHeight() - positionBoundaryOffset;

		PostEditorScroller editorScroller = editor.getScroller();
		if (editorScroller == null) {
			return;
		}
		editorScroller.forceFinished();

		// The bottom test wins, so a line taller than the band is only scrolled down; for example
		// a line bottom of 900 against a footer bound of 850 with an addable offset of 10 scrolls
		// by 60.
		if (layoutBottomPositionOnScreen > footerBounds) {
			editor.scrollBy(0, (layoutBottomPositionOnScreen - footerBounds + positionBoundaryAddableOffset));
		} else if (layoutTopPositionOnScreen <= headerBounds) {
			editor.scrollBy(0, (layoutTopPositionOnScreen - headerBounds - positionBoundaryAddableOffset));
		}

		editorScroller.forceFinished();
	}

	private static void initializePostionBoundaryAttributes(PostEditorLayout editor) {
		if (editor == null) {
			return;
		}
		if (positionBoundaryOffset == 0) {
			positionBoundaryOffset = editor.getResources().getDimensionPixelSize(
					R.dimen.post_editor_text_correct_over_position_offset);
		}
		if (positionBoundaryAddableOffset == 0) {
			positionBoundaryAddableOffset = editor.getResources().getDimensionPixelSize(
					R.dimen.post_editor_text_correct_over_position_addable_offset);
		}
	}

	private void init() {
		focusChangeListeners = new ArrayList<OnFocusChangeListener>();

		// Only this one platform listener is registered, and every other listener lives in
		// focusChangeListeners.
		super.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// A listener may destroy this view, which clears the list, so a copy is walked.
				for (OnFocusChangeListener listener : new ArrayList<OnFocusChangeListener>(focusChangeListeners)) {
					listener.onFocusChange(v, hasFocus);
				}

			}
		});

		// Built-in first entry in the list: it tells the parent layout's child layout updater
		// which edit text gained focus, or clears it on loss.
		addOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (v != null && v.getParent() != null && v.getParent() instanceof PostEditorLayout) {
					PostEditorLayout layout = (PostEditorLayout) v.getParent();

					if (layout.getChildLayoutUpdater() == null) {
						return;
					}

					if (hasFocus) {
						layout.getChildLayoutUpdater().setFocusedEditText(v);
					} else {
						layout.getChildLayoutUpdater().clearFocusedEditText();
					}
				}
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			checkingScroll = false;
		}

		return super.onTouchEvent(event);
	}

	@Override
	protected void onSelectionChanged(int selStart, int selEnd) {
		super.onSelectionChanged(selStart, selEnd);

		if (getParent() != null && getParent() instanceof PostEditorLayout && getLayout() != null) {
			// While the stored selection is 0,0, whether never set or with the caret at the start,
			// the new selection is only recorded and no scroll check is posted.
			if (prevSelStart != 0 || prevSelEnd != 0) {
				// While a delayed check is pending, the stored selection stays the one from before
				// that check, so the check still sees the caret move.
				if (checkingScroll) {
					return;
				}

				postDelayed(new Runnable() {
					@Override
					public void run() {
						checkingScroll = false;

						int selStart = getSelectionStart();
						int selEnd = getSelectionEnd();

						int findPosition;

						// A moved start wins over a moved end; for example stored 5,5 and current
						// 5,12 scrolls to offset 12, while an unchanged selection just re-stores
						// it.
						if (prevSelStart != selStart) {
							findPosition = selStart;
						} else if (prevSelEnd != selEnd) {
							findPosition = selEnd;
						} else {
							prevSelStart = selStart;
							prevSelEnd = selEnd;
							return;
						}

						PostEditorLayout layout = (PostEditorLayout) getParent();
						scrollForEditText(layout, PostEditorEditText.this, findPosition);
						prevSelStart = selStart;
						prevSelEnd = selEnd;

					}

				}, 100);
				checkingScroll = true;
			} else {
				this.prevSelStart = selStart;
				this.prevSelEnd = selEnd;
			}
		}
	}

	@Override
	public void setOnFocusChangeListener(OnFocusChangeListener l) {
		if (l == null) {
			return;
		}
		addOnFocusChangeListener(l);
	}

	public void addOnFocusChangeListener(OnFocusChangeListener l) {
		if (l == null) {
			return;
		}
		focusChangeListeners.add(l);
	}

	public void removeOnFocusChangeListener() {
		focusChangeListeners.clear();
	}

	@Override
	public void onDestroyView() {
		removeOnFocusChangeListener();
		setOnFocusChangeListener(null);
	}
}
