/*
 * Static helpers that connect rich-text commands to an SEEditText. applySpan adds or removes one
 * span type over the selection or over all the text. applyTextStyle changes whole-view properties
 * (typeface, size, skew, paint flags, color) and writes the matching value into the component's
 * SEComponentStyle. getSpanList gathers the formatting in effect over a range. applySpan and
 * getSpanList share one static SESpanInfo: getSpanList resets, fills and returns it, and applySpan
 * reads it to choose between applying and removing, so getSpanList must have run for the current
 * selection before applySpan is called.
 */
package com.navercorp.android.smarteditor.rich;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.MetricAffectingSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.TextView;

import com.navercorp.android.smarteditor.SEEditorMode;
import com.navercorp.android.smarteditor.componentCore.SEComponentTheme;
import com.navercorp.android.smarteditor.componentCore.SEViewComponent;
import com.navercorp.android.smarteditor.customview.SEEditText;
import com.navercorp.android.smarteditor.document.SEComponentStyle;
import com.navercorp.android.smarteditor.document.SEComponentThemeStyle;
import com.navercorp.android.smarteditor.rich.customstylespan.ISESpanValue;
import com.navercorp.android.smarteditor.rich.customstylespan.SEAbsoluteSizeSpan;
import com.navercorp.android.smarteditor.rich.customstylespan.SESpanIntValue;
import com.navercorp.android.smarteditor.rich.customstylespan.SETypefaceStyleSpan;
import com.navercorp.android.smarteditor.rich.customstylespan.SETypefaceValue;
import com.navercorp.android.smarteditor.toolbar.common.adapter.fontVO.SEDocumentTitleFontSize;
import com.navercorp.android.smarteditor.toolbar.common.adapter.fontVO.SEFontSize;
import com.navercorp.android.smarteditor.toolbar.common.adapter.fontVO.SEFontTypeController;
import com.navercorp.android.smarteditor.utils.SEUtils;

public class SERichTextUtils {

    /**
     * Italic is drawn as paint skew, not as a typeface style. applyTextStyle and setTextViewStyle
     * both detect it by exact equality with this value, so a view skewed by any other amount reads
     * as not italic.
     */
    public static float ITALIC_FACTOR = -0.25f;
    /**
     * A single instance is reused by every call, so a reference kept from getSpanList changes on
     * the next call.
     */
    private static SESpanInfo spanInfo = new SESpanInfo();

    public static void applySpan(SEEditText textEdit, SESpan.TYPE spanType, boolean forAllText) {
        applySpan(textEdit, spanType, null, forAllText);
    }

    /**
     * Does nothing unless the field is non-null and focused. Otherwise it finds the target range
     * and toggles the span on it. A collapsed cursor gets a one-space placeholder so there is a
     * character to style: with the cursor at 5, a space is inserted at 5 and the range becomes
     * 5..6. A backward selection, start 8 and end 3, is swapped to 3..8.
     */
    public static void applySpan(SEEditText textEdit, SESpan.TYPE spanType, ISESpanValue value, boolean forAllText) {
        if(textEdit != null && textEdit.isFocused()) {
            SESpan span = SESpanFactory.getSESpan(spanType, value);

            int start = textEdit.getSelectionStart();
            int end = textEdit.getSelectionEnd();

            if(forAllText) {
                start = 0;
                end = textEdit.length();
            } else if ( start == end) {
                textEdit.getText().insert(start, " ");
                TextView tv = textEdit;
                textEdit.setText(tv.getText());
                Spannable spa = textEdit.getText();
                end++;
                // setText replaces the buffer, so the selection is set again on the new text to
                // cover the inserted space.
                Selection.setSelection(spa, start, end);
            } else if (start > end) {
                start = textEdit.getSelectionEnd();
                end = textEdit.getSelectionStart();
            }

            // The choice comes from the state the last getSpanList recorded. If it reports this
            // type on, the span is stripped from the range. Otherwise it is added with
            // SPAN_EXCLUSIVE_INCLUSIVE, so text typed right after the range takes the same style.
            if(spanInfo.isSpanOn(spanType) == false) {
                span.applySpan(textEdit.getText(), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            } else {
                span.removeSpan(textEdit.getText(), start, end);
            }
        }
    }


    /**
     * Styles the whole view rather than a range, and updates the component's SEComponentStyle in
     * the same case so the stored style and the display agree. component must be an
     * SEComponentTheme, since it is cast without a check.
     */
    public static void applyTextStyle(SEViewComponent component, SEEditText textEdit, SESpan.TYPE spanType, ISESpanValue value) {
        SEComponentTheme componentTheme = (SEComponentTheme) component;
        // 뷰 속성 변경과 함께 style도 갱신한다.
        SEComponentStyle componentStyle = componentTheme.getStyle();
        switch (spanType) {
            case FONT_TYPE:
                SETypefaceValue newValue = (SETypefaceValue) value;
                componentStyle.setFontFamily(newValue.getFamily());

                // On API 28 and above, a bold view stays bold when the family changes because
                // Typeface.BOLD is passed; older versions set the new typeface as given.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && textEdit.getTypeface().isBold()) {
                    textEdit.setTypeface(newValue.getTypeface(), Typeface.BOLD);
                } else {
                    textEdit.setTypeface(newValue.getTypeface());
                }
                break;

            case TITLE_SIZE:
                SEDocumentTitleFontSize fontSize = SEDocumentTitleFontSize.findFontSize(value);
                componentStyle.setFontSize(fontSize.fontString);
                // Sizes are applied in dip, and the stored fontString comes from the same enum
                // entry as the displayed size.
                textEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize.fontSize);
                break;

            case FONT_SIZE:
                SEFontSize bodyTextFontSize = SEFontSize.findFontSize(value, SEFontSize.T3);
                componentStyle.setFontSize(bodyTextFontSize.fontString);
                textEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyTextFontSize.fontSize);
                break;

            case HEADER_SIZE:
                SEFontSize sectionFontSize = SEFontSize.findHeaderSize(value, SEFontSize.H2);
                componentStyle.setFontSize(sectionFontSize.fontString);
                textEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sectionFontSize.fontSize);
                break;

            case ITALIC:
                // Toggles italic by skew: a skew of exactly ITALIC_FACTOR switches it off, and any
                // other skew, including 0, switches it on. Changing the paint directly does not
                // make the view remeasure, hence the requestLayout and invalidate calls.
                if (textEdit.getPaint().getTextSkewX() == ITALIC_FACTOR) {
                    textEdit.getPaint().setTextSkewX(0);
                    componentStyle.setFontItalic(false);
                } else {
                    textEdit.getPaint().setTextSkewX(ITALIC_FACTOR);
                    componentStyle.setFontItalic(true);
                }
                textEdit.requestLayout();
                textEdit.invalidate();

                break;

            case BOLD:
                final SEEditText se_txtEdit = textEdit;

                // Bold is read back after the toggle so the style records the view's actual
                // result.
                SEEditText.toggleBoldStyle(textEdit);
                componentStyle.setFontBold(SEEditText.isBoldStyleTextView(se_txtEdit));

                se_txtEdit.requestLayout();
                se_txtEdit.invalidate();
                break;

            case UNDERLINE:
                // Underline is a paint flag on the whole view; the bit is cleared or set and the
                // style is updated to match.
                if ((textEdit.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) > 0) {
                    textEdit.setPaintFlags(textEdit.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
                    componentStyle.setFontUnderline(false);
                } else {
                    textEdit.setPaintFlags(textEdit.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    componentStyle.setFontUnderline(true);
                }
                break;

            case FOREGROUND_COLOR:
                int color = ((SESpanIntValue) value).getValue();
                // A color of 0 means no color was chosen. Any other value is stored as hex with
                // the first two digits cut off: 0xFF336699 gives "ff336699" and then "#336699".
                if (color != 0) {
                    componentStyle.setFontColor("#" + Integer.toHexString(color).substring(2));
                    textEdit.setTextColor(color);
                } else {
                    //색상 미지정 시 테마 색상 사용
                    componentTheme.getStyle().setFontColor(null);

                    // With no color chosen, normal mode picks the theme's section-title color that
                    // matches the current size string: H1, H2, or H3 for anything else. Other
                    // modes use the theme's single section-title color.
                    if (SEUtils.editorMode(textEdit.getContext()) == SEEditorMode.Mode.normal) {
                        final SEComponentThemeStyle style = componentTheme.getStyle().getThemeStyle();
                        if (SEFontSize.H1.fontString.equals(componentStyle.getFontSize())) {
                            textEdit.setTextColor(Color.parseColor(style._sectionTitle_H1_Color.fieldValue()));
                        } else if (SEFontSize.H2.fontString.equals(componentStyle.getFontSize())) {
                            textEdit.setTextColor(Color.parseColor(style._sectionTitle_H2_Color.fieldValue()));
                        } else {
                            textEdit.setTextColor(Color.parseColor(style._sectionTitle_H3_Color.fieldValue()));
                        }
                    } else {
                        textEdit.setTextColor(Color.parseColor(componentTheme.getStyle().getThemeStyle()._theme_sectionTitle_color.fieldValue()));
                    }
                }
                break;
        }

    }

    /**
     * Fills the shared spanInfo with the formatting over start..end, swapping the bounds if they
     * are reversed. Defaults come from the view through setTextViewStyle and are then overridden
     * by spans in the range; a null field returns the freshly reset object.
     */
    public static SESpanInfo getSpanList(SEEditText textEdit, int start, int end, boolean forBodyText) {
        if ( start > end ) {
            int temp = start;
            start = end;
            end = temp;
        }

        spanInfo.init();

        if(textEdit == null) {
            return spanInfo;
        }

        setTextViewStyle(spanInfo, textEdit, forBodyText);

        Spannable span = textEdit.getText();
        // getSpans also returns spans that only touch the range at either edge, which the checks
        // below filter out.
        Object[] list = span.getSpans(start, end, CharacterStyle.class);

        Object spanObj = null;
        for (Object obj : list) {
            spanObj = obj;

            // 길이가 0인 span은 지움
            if (span.getSpanStart(spanObj) == span.getSpanEnd(spanObj)) {
                // This mutates the field's Editable as a side effect of reading.
                span.removeSpan(spanObj);
                continue;
            } else if (span.getSpanEnd(spanObj) == start && (((span.getSpanFlags(spanObj) & Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) == Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) || ((span.getSpanFlags(spanObj) & Spanned.SPAN_MARK_MARK) == Spanned.SPAN_MARK_MARK))) {
                continue;
            } else if (span.getSpanStart(spanObj) == end && (((span.getSpanFlags(spanObj) & Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) == Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) || ((span.getSpanFlags(spanObj) & Spanned.SPAN_POINT_POINT) == Spanned.SPAN_POINT_POINT))) {
                continue;
            }

            // Text Style 관련
            if (spanObj instanceof MetricAffectingSpan) {
                // getUnderlying unwraps a wrapping span to the style it stands for. A StyleSpan
                // style of 1 sets bold and 2 sets italic; 3, bold and italic together, matches
                // neither branch.
                final MetricAffectingSpan spanObjMetric = ((MetricAffectingSpan) spanObj).getUnderlying();
                if (spanObjMetric instanceof StyleSpan) {
                    if (1 == ((StyleSpan) spanObjMetric).getStyle()) {
                        spanInfo.setBold((((StyleSpan) spanObjMetric).getStyle() & Typeface.BOLD) == Typeface.BOLD);
                    } else if (2 == ((StyleSpan) spanObjMetric).getStyle()) {
                        spanInfo.setItalic((((StyleSpan) spanObjMetric).getStyle() & Typeface.ITALIC) == Typeface.ITALIC);
                    }
                } else if (spanObjMetric instanceof SEAbsoluteSizeSpan) {
                    // Size and typeface spans override the view-level values set by
                    // setTextViewStyle.
                    spanInfo.setFontSize(SEFontSize.findFontSize(((SEAbsoluteSizeSpan) spanObjMetric).getFontSizeString(), SEFontSize.T3));
                } else if (spanObjMetric instanceof SETypefaceStyleSpan) {
                    spanInfo.setFontType(((SETypefaceStyleSpan) spanObjMetric).getTypefaceInfo());
                }
            } else if (spanObj instanceof CharacterStyle) {
                final CharacterStyle spanObjCharacter = (CharacterStyle) spanObj;
                CharacterStyle spanObjCharacterStyleSpan = spanObjCharacter.getUnderlying();
                if (spanObjCharacterStyleSpan instanceof UnderlineSpan) {
                    // Underlines flagged SPAN_COMPOSING belong to text the keyboard is still
                    // composing, so they do not count as underline formatting.
                    if ((span.getSpanFlags(spanObj) & Spanned.SPAN_COMPOSING) != Spanned.SPAN_COMPOSING) {
                        spanInfo.setUnderline(true);
                    }
                } else if (spanObjCharacterStyleSpan instanceof StrikethroughSpan) {
                    spanInfo.setStrike(true);
                } else if (spanObjCharacterStyleSpan instanceof BackgroundColorSpan) {
                    spanInfo.setBackColor(((BackgroundColorSpan) spanObjCharacterStyleSpan).getBackgroundColor());
                } else if (spanObjCharacterStyleSpan instanceof ForegroundColorSpan) {
                    spanInfo.setForeColor(((ForegroundColorSpan) spanObjCharacterStyleSpan).getForegroundColor());
                } else if (spanObjCharacterStyleSpan instanceof URLSpan) {
                    // Only the first URL span met is kept.
                    if (TextUtils.isEmpty(spanInfo.getUrl())) {
                        spanInfo.setUrl(((URLSpan) spanObjCharacterStyleSpan).getURL());
                    }
                }
            }
        }

        spanInfo.setGravity(textEdit.getGravity());
        return spanInfo;
    }

    /**
     * Sets the baseline from the view itself. The typeface is mapped through SEFontTypeController.
     * The text size is converted from pixels to dp and truncated to int, then looked up in the
     * body or header table, and a title size is always looked up as well. Italic, bold, underline
     * and the default text color come from the same view-wide settings that applyTextStyle
     * changes.
     */
    private static void setTextViewStyle(SESpanInfo spanInfo, EditText textEdit, boolean isBodyText) {
        spanInfo.setFontType(SEFontTypeController.getInstance().get(textEdit.getTypeface()));

        if (isBodyText) {
            spanInfo.setFontSize(SEFontSize.findFontSize((int) SEUtils.convertPixelsToDp(textEdit.getTextSize(), textEdit.getContext())));
        } else {
            spanInfo.setFontSize(SEFontSize.findHeaderSize((int) SEUtils.convertPixelsToDp(textEdit.getTextSize(), textEdit.getContext())));
        }

        spanInfo.setTitleFontSize(SEDocumentTitleFontSize.findFontSize((int) SEUtils.convertPixelsToDp(textEdit.getTextSize(), textEdit.getContext())));
        spanInfo.setItalic(textEdit.getPaint().getTextSkewX() == ITALIC_FACTOR);
        spanInfo.setBold(SEEditText.isBoldStyleTextView(textEdit));
        spanInfo.setUnderline((textEdit.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) > 0);
        spanInfo.setForeColor(textEdit.getTextColors().getDefaultColor());
    }
}
