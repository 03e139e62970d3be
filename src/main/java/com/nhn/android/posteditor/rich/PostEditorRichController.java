/*
 * Singleton that applies rich-text styles to a PostEditorRichEditor and reads back the styles
 * present at its selection. getInstance creates one shared controller under a lock and replaces
 * its context on every call. onDestroy clears that context and drops the instance, and from then
 * on restartInput does nothing until getInstance is called again. Each style has one
 * PostEditorSpan helper that lives as long as the controller; the color, size and typeface helpers
 * keep the last value set, so their public apply methods set that value before going through
 * applySelection. Toggle methods read the editor's PostEditorSpanInfo, flip one flag, apply the
 * change and write the new flag back.
 */
package com.nhn.android.posteditor.rich;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.MetricAffectingSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.nhn.android.posteditor.childview.PostEditorRichEditor;

import java.util.ArrayList;
import java.util.List;

public class PostEditorRichController {

    private Context context;

    /**
     * Style helpers are created once in the constructor and reused for every edit on every editor
     * that uses this controller.
     */
    private PostEditorSpanBold spanBlod;
    private PostEditorSpanItalic spanItalic;
    private PostEditorSpanUnderLine spanUnderLine;
    private PostEditorSpanStrike spanStrike;
    private PostEditorSpanUrlLink spanUrlLink;
    /**
     * The color, size and typeface helpers store the last value passed to their setters, and their
     * applySpan reads that stored value.
     */
    private PostEditorSpanForegroundColor spanForeColor;
    private PostEditorSpanBackgroundColor spanBackColor;
    private PostEditorSpanFontSize spanFontSize;
    private PostEditorSpanTypeface spanTypeface;
    private PostEditorSpanHashTag spanHashTag;

    private List<PostEditorSpan> spanList = new ArrayList<PostEditorSpan>();

    /**
     * The shared instance and the lock object that guards creating, reusing and clearing it.
     */
    private static PostEditorRichController instance = null;
    private static Object sync = new Object();

    private PostEditorRichController(Context context) {
        this.context = context;

        spanBlod = new PostEditorSpanBold();
        spanItalic = new PostEditorSpanItalic();
        spanUnderLine = new PostEditorSpanUnderLine();
        spanStrike = new PostEditorSpanStrike();
        spanUrlLink = new PostEditorSpanUrlLink();
        spanForeColor = new PostEditorSpanForegroundColor();
        spanBackColor = new PostEditorSpanBackgroundColor();
        spanFontSize = new PostEditorSpanFontSize();
        spanTypeface = new PostEditorSpanTypeface();

        spanHashTag = new PostEditorSpanHashTag();


        spanList.add(spanBlod);
        spanList.add(spanItalic);
        spanList.add(spanUnderLine);
        spanList.add(spanStrike);
        spanList.add(spanUrlLink);
        spanList.add(spanForeColor);
        spanList.add(spanBackColor);
        spanList.add(spanFontSize);
        spanList.add(spanTypeface);
    }

    /**
     * Creates the controller on first use; the passed context overwrites the stored one on every
     * call, so restartInput uses the most recent caller's context.
     */
    public static PostEditorRichController getInstance(Context context) {
        synchronized (sync) {
            if (instance == null) {
                instance = new PostEditorRichController(context);
            }
            instance.setContext(context);

            return instance;
        }
    }

    /**
     * The context is cleared before the instance is dropped, so a caller still holding the old
     * reference gets a restartInput that returns at once; the next getInstance builds a fresh
     * controller.
     */
    public static void onDestroy() {
        synchronized (sync) {
            if (instance != null) {
                instance.setContext(null);
            }

            instance = null;
        }
    }

    // 선택영역의 스타일러 정보를 확인하기 위해 사용한다.
    public PostEditorSpanInfo checkSelectionSpan(PostEditorRichEditor richEditor, int selStart, int selEnd) {
        // Returns the editor's own span info object, reset and refilled in place, so the toggle
        // methods later read the same state.
        PostEditorSpanInfo spanInfo = richEditor.getSpanInfo();

        // A negative selection end means there is no selection, and the info is returned
        // unchanged.
        if (richEditor.getSelectionEnd() < 0) {
            return spanInfo;
        }

        // A caret at the very start of the text reports no styles at all.
        if (selStart == 0 && selEnd == 0) {
            spanInfo.init();
            return spanInfo;
        }

        spanInfo.init();
        spanInfo.setGravity(richEditor.getGravity());

        try {
            Spannable sText = (Spannable) richEditor.getText();

            // Every character style overlapping the range is checked in turn; for size, typeface
            // and colors the last matching span wins, while bold, italic, underline and strike can
            // only be set to true.
            CharacterStyle[] style = sText.getSpans(selStart, selEnd, CharacterStyle.class);            
            
            for (CharacterStyle span : style) {
                int spanStart = sText.getSpanStart(span);
                int spanEnd = sText.getSpanEnd(span);

                // 0 글자의 span object는 지운다.
                if (spanStart == spanEnd) {
                    // Reading styles therefore also changes the editor text, because empty spans
                    // are removed here.
                    sText.removeSpan(span);
                    continue;
                }

                // 선택영역 경계에 닿아 있지만 그 방향으로 확장되지 않는 span은 검토대상에서 제외한다.
                if (spanEnd == selStart) {
                    // Only spans whose end is inclusive (EXCLUSIVE_INCLUSIVE or
                    // INCLUSIVE_INCLUSIVE) pass both masks and are counted. For example, a span
                    // set by addSpan ends at selStart with EXCLUSIVE_INCLUSIVE and stays counted,
                    // so its style shows with the caret right after it, while a span ended by
                    // closeSpan with EXCLUSIVE_EXCLUSIVE is skipped.
                    if ((sText.getSpanFlags(span) & Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) == Spanned.SPAN_EXCLUSIVE_EXCLUSIVE 
                            || ((sText.getSpanFlags(span) & Spanned.SPAN_INCLUSIVE_EXCLUSIVE) == Spanned.SPAN_INCLUSIVE_EXCLUSIVE)) {
                        continue;
                    }
                }

                if (spanStart == selEnd) {
                    // The mirror rule for a span starting exactly at selEnd: only spans that are
                    // inclusive at their start pass and are counted.
                    if ((sText.getSpanFlags(span) & Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) == Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            || ((sText.getSpanFlags(span) & Spanned.SPAN_EXCLUSIVE_INCLUSIVE) == Spanned.SPAN_EXCLUSIVE_INCLUSIVE)) {
                        continue;
                    }
                }

                if (span instanceof MetricAffectingSpan) {
                    MetricAffectingSpan metricStyle = (MetricAffectingSpan) span;
                    // getUnderlying returns the span itself for plain spans and the wrapped span
                    // for wrappers, so both kinds are matched by type below.
                    MetricAffectingSpan underlyingSpan = metricStyle.getUnderlying();
                    if (underlyingSpan instanceof StyleSpan) {
                        StyleSpan styleSpan = (StyleSpan) underlyingSpan;
                        int type = styleSpan.getStyle();

                        // Only an exact BOLD or ITALIC style is recorded, so BOLD_ITALIC matches
                        // neither branch; PostEditorItalicSpan counts as italic because it is an
                        // ITALIC StyleSpan.
                        if (Typeface.BOLD == type) {
                            spanInfo.setBold((type & Typeface.BOLD) == Typeface.BOLD);
                        }
                        else if (Typeface.ITALIC == type) {

                            spanInfo.setItalic((type & Typeface.ITALIC) == Typeface.ITALIC);
                        }
                    }
                    else if (underlyingSpan instanceof AbsoluteSizeSpan) {
                        spanInfo.setFontSize(((AbsoluteSizeSpan) underlyingSpan).getSize());
                    }
                    else if (underlyingSpan instanceof PostEditorTypefaceSpan) {
                        spanInfo.setFontType(((PostEditorTypefaceSpan) underlyingSpan).getNewType());

                    }
                }
                else if (span instanceof CharacterStyle) {
                    CharacterStyle characterStyle = span;
                    CharacterStyle underlyingSpan = characterStyle.getUnderlying();

                    if (underlyingSpan instanceof UnderlineSpan) {
                        // An underline flagged SPAN_COMPOSING, as input methods mark text still
                        // being composed, is not reported as a user underline.
                        if ((sText.getSpanFlags(span) & Spanned.SPAN_COMPOSING) != Spanned.SPAN_COMPOSING) {
                            spanInfo.setUnderline(true);
                        }
                    }
                    else if (underlyingSpan instanceof StrikethroughSpan) {
                        spanInfo.setStrike(true);
                    }
                    else if (underlyingSpan instanceof BackgroundColorSpan) {
                        spanInfo.setBackColor(((BackgroundColorSpan) underlyingSpan).getBackgroundColor());
                    }
                    else if (underlyingSpan instanceof ForegroundColorSpan) {
                        spanInfo.setForeColor(((ForegroundColorSpan) underlyingSpan).getForegroundColor());
                    }
                    else if (underlyingSpan instanceof URLSpan) {
                        // 하나의 span 만 링크로 적용해야 한다.
                        if (TextUtils.isEmpty(spanInfo.getUrl())) {
                            spanInfo.setUrl(((URLSpan) underlyingSpan).getURL());
                        }
                    }
                }
            }
        } catch (Throwable e) {
        }

        // If reading spans throws, the scan stops and the info gathered up to that point is
        // returned.
        return spanInfo;
    }

    /**
     * Applies one helper to the current selection and, when text is selected, refreshes the
     * editor's span info from the changed text.
     */
    private void applySelection(PostEditorRichEditor richEditor, PostEditorSpan span, Boolean isUse) {
        int startSelect = richEditor.getSelectionStart();
        int endSelect = richEditor.getSelectionEnd();

        // The selection start is greater than the end when the user selected backwards; swapping
        // hands helpers an ordered range, e.g. start 9 and end 3 become 3 and 9.
        if (startSelect > endSelect) {
            startSelect = richEditor.getSelectionEnd();
            endSelect = richEditor.getSelectionStart();
        }

        // The input method is restarted on the editor before the text changes; this does nothing
        // once onDestroy has cleared the context.
        restartInput(richEditor);

        try {
            // 선택영역이 없을경우 스타일만 적용이 되야 한다.
            if (richEditor.isNotSelection()) {
                span.applySpan(richEditor.getText(), startSelect, endSelect, isUse);
            }
            // 선택영역이 있을경우 선택한 영역에 스타일을 적용한다.
            else {
                // Re-reading spans over the same range updates the shared span info; in the caret
                // branch this is left to the toggle callers, which set their flag themselves.
                span.applySpan(richEditor.getText(), startSelect, endSelect, isUse);
                checkSelectionSpan(richEditor, startSelect, endSelect);
            }

        } catch (Exception e) {
        }
    }

    /**
     * Passes the selection bounds straight to the link helper, in their raw order and without the
     * input restart that applySelection performs.
     */
    public void applySpanUrl(PostEditorRichEditor richEditor, String linkUrl, Boolean isUse) {
        spanUrlLink.applySpan(richEditor.getText(), richEditor.getSelectionStart(), richEditor.getSelectionEnd(), linkUrl, isUse);
    }

    public void applySpanBold(PostEditorRichEditor richEditor) {
        // The new state is the opposite of what the span info reports; writing it back afterwards
        // makes the next call flip it again, even with a caret, where checkSelectionSpan does not
        // run.
        boolean enable = !richEditor.getSpanInfo().isBold();
        applySelection(richEditor, spanBlod, enable);
        richEditor.getSpanInfo().setBold(enable);
    }

    public void applySpanItalic(PostEditorRichEditor richEditor) { 
        boolean enable = !richEditor.getSpanInfo().isItalic();
        applySelection(richEditor, spanItalic, enable);
        richEditor.getSpanInfo().setItalic(enable);
    }

    public void applySpanUnderline(PostEditorRichEditor richEditor) {
        boolean enable = !richEditor.getSpanInfo().isUnderline();
        applySelection(richEditor, spanUnderLine,  enable);
        richEditor.getSpanInfo().setUnderline(enable);
    }

    public void applySpanStrike(PostEditorRichEditor richEditor) {
        boolean enable = !richEditor.getSpanInfo().isStrike();
        applySelection(richEditor, spanStrike, enable);
        richEditor.getSpanInfo().setStrike(enable);
    }

    public void applySpanBackColor(PostEditorRichEditor richEditor, int RGBColor, boolean use) {
        // The helper reads its stored color inside applySelection, so the color must be set first;
        // the fore color, typeface and size methods keep the same order.
        spanBackColor.setColor(RGBColor);
        applySelection(richEditor, spanBackColor, use);
    }

    public void applySpanForeColor(PostEditorRichEditor richEditor, int RGBColor, boolean use) {
        spanForeColor.setColor(RGBColor);
        applySelection(richEditor, spanForeColor, use);
    }

    public void applySpanFontType(PostEditorRichEditor richEditor, PostEditorTypeface type, boolean use) {
        spanTypeface.setFace(type);
        applySelection(richEditor, spanTypeface, use);
    }

    public void applySpanFontSize(PostEditorRichEditor richEditor, int fontSize, boolean use) {
        spanFontSize.setFontSize(fontSize);
        applySelection(richEditor, spanFontSize, use);
    }
    
    /**
     * Returns without effect when no context is stored or the system returns no input method
     * service.
     */
    public void restartInput(EditText editText) {
        if (context == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.restartInput(editText);
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
