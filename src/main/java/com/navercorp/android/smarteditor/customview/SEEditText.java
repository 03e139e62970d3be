/*
 * An EditText for editing one paragraph inside the editor's recycler view. It blocks Enter and
 * typed or pasted newlines according to a bit mask of cursor positions, and can hand Enter to the
 * activity so the caret moves to the paragraph below. Every text or selection change passes
 * through the private onTextChanged(CharSequence), which writes into the bound field and marks the
 * document modified when the text differs from the snapshot taken at focus time. While the view is
 * unfocused, a touch either starts the recycler view's long-press handling or, on a quick release,
 * focuses the view, places the caret and shows the keyboard. The view also paints stripes behind
 * alternate lines and sizes itself or an enclosing ScrollView to fit a card or a line count; the
 * constructor requires the context to be an SEEditorActivity.
 */
package com.navercorp.android.smarteditor.customview;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Editable;
import android.text.Selection;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEConfigNotDefinedException;
import com.navercorp.android.smarteditor.SEEditorActivity;
import com.navercorp.android.smarteditor.componentFields.SESpannedField;
import com.navercorp.android.smarteditor.componentFields.SEStringField;
import com.navercorp.android.smarteditor.componentViewHolder.component.SEDocumentTitleViewHolder;
import com.navercorp.android.smarteditor.componentViewLayout.SEAdapter;
import com.navercorp.android.smarteditor.componentViewLayout.SENoItemPositionException;
import com.navercorp.android.smarteditor.componentViewLayout.card.SECardSizeDeterminer;
import com.navercorp.android.smarteditor.componentViewLayout.recyclerView.SERecyclerView;
import com.navercorp.android.smarteditor.document.SEDocumentProvider;
import com.navercorp.android.smarteditor.hashtag.SEHashTextHelper;
import com.navercorp.android.smarteditor.hashtag.SERecommendedHashTagView;
import com.navercorp.android.smarteditor.toolbar.SEToolbarMenuType;
import com.navercorp.android.smarteditor.toolbar.common.adapter.fontVO.SEFontType;
import com.navercorp.android.smarteditor.toolbar.common.adapter.fontVO.SEFontTypeController;
import com.navercorp.android.smarteditor.utils.SEKeyboardHelper;
import com.navercorp.android.smarteditor.utils.SEUtils;

import java.lang.reflect.Field;

public class SEEditText extends EditText implements DataBindedView<SESpannedField> {

    /**
     * The only character the newline-blocking code in onTextChanged searches for and deletes; a
     * hardware Enter is stopped earlier, in onKeyDown.
     */
    private static final char NEW_LINE = '\n';

    /**
     * Called from onSelectionChanged only while this view is focused, with the raw start and end
     * offsets.
     */
    public interface OnSelectionChangedListener {
        void onSelectionChanged(int start, int end);
    }

    /**
     * Copy of the text taken when focus is gained. It stays null until the first focus, and while
     * it is null onTextChanged never sets the document's modified flag.
     */
    private String textAtFocused = null;
    /**
     * Either field, or both, may be bound; each receives every text change through
     * onTextChanged(CharSequence).
     */
    private SEStringField bindedStringField = null;
    private SESpannedField bindedSpanHolder = null;
    /**
     * Non-null while a press on the unfocused view is pending. It is cleared by the runnable
     * itself, by ACTION_CANCEL or by ACTION_UP, so null after the timeout means the long press
     * already fired.
     */
    private Runnable longPressed = null;
    /**
     * Filled lazily by getAdapter and never refreshed after that.
     */
    private SEAdapter adapter = null;
    /**
     * Bit mask of NewLineBlock flags that decides where Enter is refused.
     */
    private int newLineBlockType;
    /**
     * One of the CursorAction values; MOVE_NEXT sends a refused Enter to the activity as a move to
     * the paragraph below.
     */
    private int cursorAction;
    private boolean isSupportBottomMenu;
    private boolean isSupportStripe;
    private boolean isSupportHashTag;
    private int stripeColorA;
    /**
     * The only colour onDraw paints, used behind even-indexed lines and below the last line.
     */
    private int stripeColorB;
    /**
     * Created only when stripes are enabled, in the constructor or in setIsSupportStripe, so
     * onDraw never paints with a null Paint.
     */
    private Paint mPaint;
    private SEKeyboardHelper keyboardHelper;
    private SEHashTextHelper hashTextHelper;
    public OnSelectionChangedListener selectionChangedListener;

    /**
     * EditText with custom attributes
     * Attributes:
     *  - newLineBlock: Block the Enter key at the selected side of cursor (default = none)
     *  - cursorAction: Set where the cursor should be in response to Enter key (default = hold)
     * @param context called context
     * @param attrs the attributes of the XML tag that is inflating the view.
     */
    public SEEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs before the attributes are read, so the background is transparent whatever the XML
        // sets.
        initEditText();

        // No default style is passed; the fallbacks below mean no blocking, a held cursor, every
        // feature off and white stripes.
        TypedArray arr = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SEEditText, 0, 0);
        try{
            this.newLineBlockType = arr.getInt(R.styleable.SEEditText_newLineBlock, NewLineBlock.NONE);
            this.cursorAction = arr.getInt(R.styleable.SEEditText_cursorAction, CursorAction.HOLD);
            this.isSupportBottomMenu = arr.getBoolean(R.styleable.SEEditText_isSupportBottomMenu, false);
            this.isSupportStripe = arr.getBoolean(R.styleable.SEEditText_isSupportStripe, false);
            this.isSupportHashTag = arr.getBoolean(R.styleable.SEEditText_isSupportHashTag, false);
            this.stripeColorA = arr.getColor(R.styleable.SEEditText_stripeColorA, Color.WHITE);
            this.stripeColorB = arr.getColor(R.styleable.SEEditText_stripeColorB, Color.WHITE);
        }
        finally{
            // Recycled in finally so the TypedArray is released even if reading an attribute
            // throws.
            arr.recycle();
        }
        // The context must be an SEEditorActivity; inflating with any other context fails here
        // with a ClassCastException.
        keyboardHelper = ((SEEditorActivity)context).getKeyboardHelper();

        if(isSupportStripe) {
            mPaint = new Paint();
        }

        if(isSupportHashTag) {
            // Here the same context is also cast to SERecommendedHashTagView, so with hashtag
            // support it must implement both types.
            hashTextHelper = new SEHashTextHelper(((SERecommendedHashTagView)getContext()).getHashPresenter(), this);
        }
    }

    /**
     * On API 28 and later this derives a BOLD or NORMAL typeface from the current one; on earlier
     * versions it switches fake bold on the Paint. isBoldStyleTextView reads back through the same
     * API split, so setting and checking stay consistent.
     */
    public static void setBoldStyle(EditText view, boolean isBold) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
        {
            view.setTypeface(Typeface.create(view.getTypeface(), isBold ? Typeface.BOLD : Typeface.NORMAL));
        }
        else
            view.getPaint().setFakeBoldText(isBold);
    }

    /**
     * On API 28 and later a null typeface counts as not bold.
     */
    public static boolean isBoldStyleTextView(EditText view) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
        {
            Typeface typeface = view.getTypeface();
            if (typeface != null)
                return typeface.isBold();
            else
                return false;
        }
        else
            return view.getPaint().isFakeBoldText();
    }

    public static void toggleBoldStyle(EditText view)
    {
        boolean isBold = isBoldStyleTextView(view);
        setBoldStyle(view, !isBold);
    }

    private void initEditText() {
        this.setBackgroundColor(getResources().getColor(android.R.color.transparent));
    }

    /**
     * Enter is consumed when isBlockNewLine finds the caret in a blocked region. With MOVE_NEXT
     * the activity moves to the paragraph below; with HOLD the key is simply swallowed. Any other
     * key, or Enter outside a blocked region, goes to the default handler.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER && isBlockNewLine()) {
            if(cursorAction == CursorAction.MOVE_NEXT) {

                // Keep a space so that a non-title paragraph is not left empty
                if (!(getCurrentViewHolder() instanceof SEDocumentTitleViewHolder) && getText().length() == 0)
                    setText(" ");

                ((SEEditorActivity)getContext()).moveBelowParagraphByEnter(getCurrentViewHolder());
            }
            // Returning true keeps the default handler from inserting a newline.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Tests the selection against each bit. FRONT means the selection starts at 0 and does not
     * reach the end, MIDDLE means it lies strictly inside, and END means it starts after 0 and
     * reaches the end. For example, in "abc" a caret at 3 with END set gives 3 > 0 and 3 == 3, so
     * Enter is blocked. In empty text every check fails, so only ALL blocks Enter there.
     */
    private boolean isBlockNewLine() {
        if(newLineBlockType == NewLineBlock.ALL) return true;

        if((newLineBlockType & NewLineBlock.FRONT) == NewLineBlock.FRONT
                && getSelectionStart() == 0 && getSelectionEnd() != getText().length()) {
            return true;
        }
        if((newLineBlockType & NewLineBlock.MIDDLE) == NewLineBlock.MIDDLE
                && getSelectionStart() > 0 && getSelectionEnd() < getText().length()) {
            return true;
        }
        if((newLineBlockType & NewLineBlock.END) == NewLineBlock.END
                && getSelectionStart() > 0 && getSelectionEnd() == getText().length()) {
            return true;
        }
        return false;
    }

    /**
     * Handles Back before the IME sees it. A first ACTION_DOWN starts tracking, and the matching
     * uncancelled ACTION_UP clears focus through the main layout. Both events are consumed; if
     * removing focus throws, the event falls through to the default dispatch.
     */
    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if(getContext() instanceof SEEditorActivity) {
            SEEditorActivity activity = (SEEditorActivity)getContext();
            if (getContext() != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                KeyEvent.DispatcherState keyState = getKeyDispatcherState();
                if (keyState != null) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                        // Tracking is needed so that isTracking recognises the matching ACTION_UP;
                        // repeated downs are not tracked because of the repeat-count check.
                        keyState.startTracking(event, this);
                        return true;
                    } else if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled() && keyState.isTracking(event)) {
                        try {
                            activity.getMainLayout().removeFocusFromView();
                            return true;
                        } catch (SENoItemPositionException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return super.dispatchKeyEventPreIme(event);
    }

    /**
     * Paste goes to the custom routine, and any exception it throws falls back to the default
     * paste below. Every other menu id goes to the default handler, where an exception becomes a
     * false result.
     */
    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste) {
            try {
                onTextContextMenuItemRefactored();
                return true;
            }
            catch (Exception e)
            {
                // fall back to the default handling below
            }
        }

        try {
            return super.onTextContextMenuItem(id);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Replaces the selection, or the whole text when unfocused, with the first non-null clip item
     * as plain text. Each later item is inserted after a newline at the current selection end. For
     * a clip of "a" and "b" with 2..5 selected, range 2..5 becomes "a", then "\n" and "b" follow
     * at the selection end. Each insert re-enters onTextChanged, so newline blocking can still
     * remove the inserted separator.
     */
    private void onTextContextMenuItemRefactored() {
        int min = 0;
        int max = getText().length();

        if (isFocused()) {
            final int selStart = getSelectionStart();
            final int selEnd = getSelectionEnd();

            // The endpoints are ordered because a backward selection has start greater than end.
            // Clamping to 0 covers a -1 offset when there is no selection.
            min = Math.max(0, Math.min(selStart, selEnd));
            max = Math.max(0, Math.max(selStart, selEnd));
        }

        // 비어있는 클립보드에서 복사해 올 경우 예외처리
        final ClipboardManager clipboard = (ClipboardManager) getContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        final ClipData clip = clipboard.getPrimaryClip();


        boolean selected = false;
        if(clip != null)
        {


            for(int i = 0; i < clip.getItemCount(); i++) {
                CharSequence paste = clip.getItemAt(i).coerceToText(getContext());
                // Converting to String drops any styling spans from the pasted text.
                if(paste instanceof Spanned) {
                    paste = paste.toString();
                }


                if(paste != null) {
                    if(selected == false) {
                        // The caret is put at the end of the range being replaced before the
                        // replace runs.
                        Selection.setSelection(getText(), max);
                        getText().replace(min, max, paste);
                        selected = true;
                    } else {
                        getText().insert(getSelectionEnd(), "\n");
                        getText().insert(getSelectionEnd(), paste);
                    }
                }
            }

        }

    }

    /**
     * Hashtag processing runs first, then newline filtering, then syncing to the bound fields.
     * Deleting from the Editable or calling setText here triggers this method again with the new
     * text.
     */
    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int count) {
        // editText의 글자가 변경 되어질때 해쉬 작업을 한다.
        if(isSupportHashTag && hashTextHelper != null) {
            try {
                hashTextHelper.onTextModified(text, start, before, count);
            } catch (SEConfigNotDefinedException e) {
                e.printStackTrace();
            }
        }

        // Skipped entirely for empty text or when nothing is blocked.
        if(text.length() > 0 && newLineBlockType != NewLineBlock.NONE) {

            if(newLineBlockType == NewLineBlock.ALL) {
                // Net growth above one character is treated as a paste. For example, inserting
                // "a\nb" where nothing was replaced gives count 3 and before 0, so every newline
                // becomes a space and the caret goes to start + count.
                if (count - before > 1) { // when user paste multiline text
                    setText(text.toString().replaceAll("\n", " ")); // remove line separator
                    setSelection(start + count); // move cursor after inserted text
                } else { // when user input single newLine character
                    // Net growth of one or less: the first newline anywhere in the text is
                    // deleted, then the caret either leaves for the next paragraph or is placed
                    // where the newline was.
                    int newLineIndex = text.toString().indexOf(NEW_LINE); // find new line character index
                    if (newLineIndex >= 0) {
                        ((Editable) text).delete(newLineIndex, newLineIndex + 1); // delete new line;

                        if (cursorAction == CursorAction.MOVE_NEXT) {
                            ((SEEditorActivity)getContext()).moveBelowParagraphByEnter(getCurrentViewHolder());
                        } else {
                            setSelection(newLineIndex); // move cursor where new line
                        }
                    }
                }

            } else if (count-before == 1) {
                if ((newLineBlockType & NewLineBlock.END) == NewLineBlock.END
                        && getSelectionEnd() == text.length()) {
                    removeNewLine(text, start, before, count);
                } if ((newLineBlockType & NewLineBlock.MIDDLE) == NewLineBlock.MIDDLE
                        && (getSelectionStart() > 0 && getSelectionEnd() < text.length())) {
                    removeNewLine(text, start, before, count);
                } if ((newLineBlockType & NewLineBlock.FRONT) == NewLineBlock.FRONT
                        && getSelectionStart() == 0) {
                    removeNewLine(text, start, before, count);
                }
            }

        }
        // Runs whether or not filtering changed anything, so the bound fields always receive the
        // final text.
        onTextChanged(text);
    }

    /**
     * start + before points at the last inserted character. For example, when a composing "abc" at
     * 0 becomes "abc\n", start 0 plus before 3 gives 3, the newline. After the deletion an emptied
     * non-title paragraph gets a space, and MOVE_NEXT moves the caret to the paragraph below.
     */
    private void removeNewLine(CharSequence text, int start, int before, int count) {
        int pos = start + before;
        if(NEW_LINE == text.charAt(pos)) {
            ((Editable)text).delete(pos, pos + 1);

            // Keep a space so that a non-title paragraph is not left empty
            if (!(getCurrentViewHolder() instanceof SEDocumentTitleViewHolder) && getText().length() == 0)
                ((Editable)text).append(' ');

            if(cursorAction == CursorAction.MOVE_NEXT) {
                ((SEEditorActivity)getContext()).moveBelowParagraphByEnter(getCurrentViewHolder());
            }
        }
    }

    /**
     * Writes the text into whichever fields are bound. The Spanned cast relies on the text being
     * the view's Editable. The modified flag is only ever set here, never cleared.
     */
    private void onTextChanged(CharSequence text) {

        if(bindedSpanHolder != null) {
            bindedSpanHolder.setFieldValue((Spanned) text);
        }

        if(bindedStringField != null) {
            bindedStringField.setFieldValue(text.toString());
        }

        SERecyclerView recyclerView = getRecyclerView();
        if (recyclerView != null) {
            SEAdapter adapter = (SEAdapter) recyclerView.getAdapter();
            if (adapter != null) {
                // The comparison uses the live getText(), not the parameter; a null snapshot skips
                // it.
                if (this.textAtFocused != null && !this.textAtFocused.equals(getText().toString()))
                    adapter.getDocument().setIsModified(true);
            }
        }

    }

    /**
     * The field is stored before setText, so the onTextChanged triggered by setText writes the
     * same value back into it. A span holder bound earlier stays bound as well.
     */
    public void bindTo(SEStringField stringField) {
        bindedStringField = stringField;
        setText(stringField.fieldValue());
    }

    @Override
    public boolean bindTo(SESpannedField spanHolder) {
        bindedSpanHolder = spanHolder;
        setText(spanHolder.fieldValue());
        return true;
    }

    /**
     * Posted on ACTION_DOWN and run after the long-press timeout unless removed. It clears
     * longPressed itself, so a later ACTION_UP finds null and skips tap handling.
     */
    private Runnable createLongPressedHandler(){
        Runnable longPressedHandler = new Runnable() {

            @Override
            public void run() {
                SERecyclerView recyclerView = getRecyclerView();
                if(recyclerView != null && recyclerView.isEnabledLongPress()) {
                    recyclerView.processLongPress(SEEditText.this);
                }
                longPressed = null;
            }
        };
        return longPressedHandler;
    }

    /**
     * While unfocused, the view handles the gesture itself: ACTION_DOWN posts the long-press
     * runnable, and an ACTION_UP before the timeout counts as a tap. Events this switch does not
     * return for, such as moves, go to the default handler. While focused, only ACTION_UP gets
     * extra handling before the default one.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(!hasFocus()) {
            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    //Callback for long press operations
                    if(longPressed == null) {
                        longPressed = createLongPressedHandler();
                        postDelayed(longPressed, ViewConfiguration.getLongPressTimeout());
                        // Consuming the down event is what keeps the rest of the gesture coming to
                        // this view.
                        return true;
                    }
                    break;

                case MotionEvent.ACTION_CANCEL:
                    if(longPressed != null) {
                        removeCallbacks(longPressed);
                        longPressed = null;
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    if(longPressed != null) {
                        removeCallbacks(longPressed);
                        longPressed = null;

                        // read-only items only hide the card menus
                        if (getRecyclerView().isItemPropertyReadOnly(SEEditText.this)) {
                            getRecyclerView().hideAllMenuForCard(SEEditText.this);
                        }else{
                            requestFocus();
                            if(getText().length() > 0) {
                                int touchedPosition = getOffsetForPosition(event.getX(), event.getY());
                                // getOffsetForPosition returns -1 when there is no layout yet, so
                                // the offset is clamped to 0.
                                Selection.setSelection(getText(), touchedPosition > 0 ? touchedPosition : 0);
                            }
                            keyboardHelper.showKeyboard(this);
                            ((SEEditorActivity)getContext()).checkRemoveComponent();
                        }
                    }
                    // Consumed whether or not a tap was handled, including when the long press
                    // already fired.
                    return true;

            }
        } else if(event.getAction() == MotionEvent.ACTION_UP) {
            // Without bottom-menu support the activity hides every menu; with it the recycler view
            // is given focus again with the keyboard flag. Either way the event still reaches the
            // default handler, so the caret moves to the touch point.
            if(!isSupportBottomMenu) {
                ((SEEditorActivity) getContext()).hideAllMenu();
            } else if(getRecyclerView() != null) {
                try {
                    getRecyclerView().giveFocusTo(this, false, true);
                } catch (SENoItemPositionException e) {
                    SEUtils.showUnknownErrorToast(getContext(), e);
                }
            }
            ((SEEditorActivity) getContext()).setSoftInputMode(SEToolbarMenuType.TOOLBAR_TEXT);
        }
        return super.onTouchEvent(event);
    }

    /**
     * On gaining focus the recycler view is told, and then the text is snapshotted. On losing
     * focus the recycler focus is cleared with -1, the adapter is notified if the text changed,
     * the fields are synced and the keyboard is hidden. The card state is then refreshed in a
     * posted runnable.
     */
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);

        if (isSupportHashTag && hashTextHelper != null) {
            hashTextHelper.onTextFocusChanged(focused);
        }

        if (focused ) {
            try {
                getRecyclerView().giveFocusTo(this, false, true);
            } catch (SENoItemPositionException e) {
                SEUtils.showUnknownErrorToast(getContext(), e);
            }

            // The snapshot is taken after giveFocusTo; onTextChanged compares later edits against
            // it.
            this.textAtFocused = getCopiedText();
        } else {

            try {
                getRecyclerView().giveFocusTo(-1, false);
            } catch (SENoItemPositionException e) {
                SEUtils.showUnknownErrorToast(getContext(), e);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            // If the view was never focused, the snapshot is null, equals returns false and the
            // adapter is notified.
            if (!getCopiedText().equals(this.textAtFocused)) {
                try {
                    getAdapter().onDocumentComponentIsModified();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            onTextChanged(getText());
            keyboardHelper.hideKeyboard(true);
        }

        if (getRecyclerView() != null) {
            // Posting defers the refresh until the current focus-change dispatch has finished.
            post(new Runnable() {
                @Override
                public void run() {
                    getRecyclerView().applyCardEditViewState();
                }
            });
        }
    }

    /**
     * Returns "" when getText() is null, otherwise a String of the current text, so comparisons
     * never touch the live Editable.
     */
    private String getCopiedText() {
        String copy = "";

        if(getText() != null) {
            String origin = getText().toString();
            copy = new String(origin);
        }

        return copy;
    }

    /**
     * The Paint is created here because the constructor only makes one when the XML attribute
     * enables stripes; turning stripes off keeps the Paint.
     */
    public void setIsSupportStripe(boolean isSupportStripe) {
        this.isSupportStripe = isSupportStripe;

        if(mPaint == null) {
            mPaint = new Paint();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if(isSupportStripe) {
            int lineCount = getLineCount();


            mPaint.setColor(stripeColorB);
            for (int i = 0; i < lineCount; i += 2) {
                Rect lineBounds = new Rect();
                getLineBounds(i, lineBounds);
                canvas.drawRect(0, lineBounds.top, lineBounds.right, lineBounds.bottom, mPaint);
            }

            if (lineCount % 2 == 0) {
                Rect lineBounds = new Rect();
                getLineBounds(lineCount - 1, lineBounds);
                canvas.drawRect(0, lineBounds.bottom, lineBounds.right, getBottom(), mPaint);
            }
        }

        super.onDraw(canvas);
    }

    public void setCursorWithKeyboard(int position) {
        setSelectionWithKeyboard(position, position);
    }

    /**
     * If the view is unfocused, requestFocus lets onFocusChanged notify the recycler view. If it
     * is already focused, the recycler view is told directly with the keyboard flag. The selection
     * is set only after focus so it lands in the focused view.
     */
    public void setSelectionWithKeyboard(int start, int end) {
        if(!isFocused()) {
            requestFocus();
        } else {
            try {
                getRecyclerView().giveFocusTo(this, false, true);
            } catch (SENoItemPositionException e) {
                SEUtils.showUnknownErrorToast(getContext(), e);
            }
        }

        setSelection(start, end);
        keyboardHelper.showKeyboard(this);
    }

    /**
     * Same focus handling as setSelectionWithKeyboard but with the keyboard flag off and no
     * keyboard shown; the caret goes to the end of the text.
     */
    public void setCursorWithoutKeyboard() {
        if(!isFocused()) {
            requestFocus();
        } else {
            try {
                getRecyclerView().giveFocusTo(this, false, false);
            } catch (SENoItemPositionException e) {
                SEUtils.showUnknownErrorToast(getContext(), e);
            }
        }
        setSelection(getText().length() >= 0 ? getText().length() : 0);
    }

    /**
     * The listener, the hashtag helper and the field sync run only while focused, so selection
     * changes caused by setText on an unfocused view are ignored.
     */
    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if (!isFocused()) return;

        if (selectionChangedListener != null) {
            this.selectionChangedListener.onSelectionChanged(selStart, selEnd);
        }

        if (isSupportHashTag && hashTextHelper != null) {
            hashTextHelper.onSelectionChanged(selStart, selEnd);
        }

        onTextChanged(getText());
    }

    /**
     * Requires the context to be an SEDocumentProvider; callers still check the result for null
     * before use.
     */
    private SERecyclerView getRecyclerView() {
        return ((SEDocumentProvider)getContext()).getMainLayout();
    }

    /**
     * Walks up the parents until it reaches the SERecyclerView, then returns the view holder of
     * the child that contains this view. It returns null if the view is detached or not inside
     * that recycler view.
     */
    private RecyclerView.ViewHolder getCurrentViewHolder() {
        View current = this;
        while(true) {
            ViewParent parent = current.getParent();
            if(parent == null || !(parent instanceof View)) {
                return null;
            }
            if(parent instanceof SERecyclerView) {
                // Here current is a direct child of the recycler view, which is what
                // getChildViewHolder expects.
                return ((SERecyclerView) parent).getChildViewHolder(current);
            }
            current = (View)parent;
        }
    }

    /**
     * Sets the hint color, writing the TextView field directly when the setter did not take effect.
     * @param hintColor hintColor
     */
    public void forceToSetHintTextColor(int hintColor) {
        setHintTextColor(hintColor);
        if(hintColor != getCurrentHintTextColor()) {
            // For an instance of SEEditText itself, two levels up from the runtime class is
            // TextView, which is where the field is looked up. A missing or inaccessible field is
            // printed and ignored, leaving only the setter's effect.
            Class supperSuperClass = this.getClass().getSuperclass().getSuperclass();
            try {
                Field hintTextColor = supperSuperClass.getDeclaredField("mCurHintTextColor");
                hintTextColor.setAccessible(true);
                hintTextColor.setInt(this, hintColor);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posted so that measured heights exist when the target is computed. If the available card
     * height is below the current height, the ScrollView is clamped to it; otherwise it wraps its
     * content. Without a ScrollView the target becomes this view's maximum height, and the content
     * is scrolled back to the top.
     */
    public void makeFitToCard(SECardSizeDeterminer sizeDeterminer, ScrollView editScroll, View... exitingView) {
        post(new Runnable() {
            @Override
            public void run() {
                int shouldBeHeight = getShouldBeViewHeight(sizeDeterminer, editScroll, exitingView);

                if (editScroll != null) {
                    if(shouldBeHeight < getMeasuredHeight()) { // 현재 높이보다 작으면 스크롤뷰의 높이를 조절한다.
                        editScroll.getLayoutParams().height = shouldBeHeight;
                    }else{
                        editScroll.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                    editScroll.requestLayout();
                } else {
                    setMaxHeight(shouldBeHeight);
                }

                scrollTo(0,0);
            }
        });
    }

    /**
     * Works like makeFitToCard but from a line count and runs immediately; without a ScrollView it
     * limits the line count instead of the height.
     */
    public void makeFitToLines(ScrollView editScroll, int lines) {

        if(editScroll != null) {
            int shouldBeHeight = getShouldBeViewHeight(lines);
            if(shouldBeHeight < getMeasuredHeight()) {
                editScroll.getLayoutParams().height = shouldBeHeight;
            } else {
                editScroll.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            editScroll.requestLayout();
        } else {
            setMaxLines(lines);
        }

        scrollTo(0,0);
    }

    /**
     * Uses the smaller of the card-based height and the line-based height as the ScrollView
     * target.
     */
    public void makeFitToAlternativeHeight(SECardSizeDeterminer sizeDeterminer, ScrollView editScroll, int lines, View... exitingView) {
        if(editScroll != null) {
            int shouldBeHeight = getShouldBeViewHeight(sizeDeterminer, editScroll, exitingView);
            int maxHeight = getShouldBeViewHeight(lines);

            int targetHeight;
            if(shouldBeHeight < maxHeight) {
                targetHeight = shouldBeHeight;
            } else {
                targetHeight = maxHeight;
            }

            if(targetHeight < getMeasuredHeight()) {
                editScroll.getLayoutParams().height = targetHeight;
            } else {
                editScroll.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            editScroll.requestLayout();
        } else {
            setMaxLines(lines);
        }

        scrollTo(0,0);
    }

    /**
     * Subtracts the heights and vertical margins of the visible views, and this ScrollView's own
     * margins, from the card's y size. For example, a card 1000 high, one visible view 200 high
     * with margins 10 and 10, and ScrollView margins 16 and 16 give 1000 - 220 - 32 = 748. Every
     * passed view and the ScrollView need MarginLayoutParams.
     */
    private int getShouldBeViewHeight(SECardSizeDeterminer sizeDeterminer, ScrollView editScroll, View... existingView) {
        int existingViewsHeightSum = 0;
        for (int i = 0; i < existingView.length; i++) {
            if (existingView[i].getVisibility() == View.VISIBLE) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) existingView[i].getLayoutParams();
                existingViewsHeightSum += (existingView[i].getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            }
        }

        ViewGroup.MarginLayoutParams myscrollLp = (ViewGroup.MarginLayoutParams) editScroll.getLayoutParams();
        return sizeDeterminer.size().y - existingViewsHeightSum - myscrollLp.bottomMargin - myscrollLp.topMargin;
    }

    /**
     * When there is more than one line, each line's height is reduced by 0.51 dp before
     * multiplying, then padding and margins are added. For example, with 50 px per line, 3 lines,
     * padding 10 and 10 and no margins, the result is 170.
     */
    private int getShouldBeViewHeight(int lines) {
        int lineHeight = getLineHeight(getTypeface());
        if(lines > 1) {
            lineHeight -= SEUtils.dpToPixel(0.51f, getContext());
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
        return lineHeight * lines + getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin;
    }

    /**
     * Adds a fixed number of dp to the TextView line height for each of three SEFontType families;
     * any other family uses the plain line height.
     */
    private int getLineHeight(Typeface typeface) {

        if(SEFontType.DEFAULT.getFontFamily().equals(SEFontTypeController.getInstance().get(typeface).getFamily())) {
            return getLineHeight() + SEUtils.dpToPixel(1.5f, getContext());
        } else if(SEFontType.NANUMMYEONGJO.getFontFamily().equals(SEFontTypeController.getInstance().get(typeface).getFamily())) {
            return getLineHeight() + SEUtils.dpToPixel(1.2f, getContext());
        } else if(SEFontType.NANUMBARUNGOTHIC.getFontFamily().equals(SEFontTypeController.getInstance().get(typeface).getFamily())) {
            return getLineHeight() + SEUtils.dpToPixel(0.5f, getContext());
        }

        return getLineHeight();
    }

    /**
     * Undoes the fit: the ScrollView wraps its content again, or this view's maximum height is
     * lifted.
     */
    public void makeUnfitToCard(ScrollView editScroll) {
        if (editScroll != null) {
            editScroll.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            editScroll.requestLayout();
        } else {
            setMaxHeight(Integer.MAX_VALUE);
        }
    }

    /**
     * Throws NullPointerException when the recycler view is null; the one caller catches it.
     */
    private SEAdapter getAdapter() throws NullPointerException {
        if (adapter == null) {
            adapter = (SEAdapter)getRecyclerView().getAdapter();
        }
        return adapter;
    }

    /**
     * Overrides the XML attributes; the new rules apply from the next key press or text change.
     */
    public void setNewLineBlockType(int newLineBlockType, int cursorAction) {
        this.newLineBlockType = newLineBlockType;
        this.cursorAction = cursorAction;
    }

    public void setSelectionChangedListener(OnSelectionChangedListener listener) {
        selectionChangedListener = listener;
    }

    /**
     * The flags are combined with bitwise OR. ALL equals 0x07 and is tested by equality before the
     * individual bits, so that value takes the whole-text path in onTextChanged.
     */
    public static class NewLineBlock {
        public static final int NONE = 0x00;    //default
        public static final int FRONT = 0x01;   //(h~)*
        public static final int MIDDLE = 0x02;  //h(~t)+
        public static final int END = 0x04;     //*(~t)h
        public static final int ALL = FRONT | MIDDLE | END;
    }

    /**
     * Values for the cursorAction field; the XML default is HOLD.
     */
    public static class CursorAction {
        public static final int MOVE_NEXT = 0x0;
        public static final int HOLD = 0x1;  //default
    }

    /**
     * Decides which branch the focused ACTION_UP takes in onTouchEvent.
     */
    public void setSupportBottomMenu(boolean supportBottomMenu) {
        isSupportBottomMenu = supportBottomMenu;
    }
}
