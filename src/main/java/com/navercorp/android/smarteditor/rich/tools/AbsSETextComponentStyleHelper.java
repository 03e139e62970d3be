/*
 * Applies a component's stored style to the TextView that shows it. setStyle reads the style and
 * theme style from an SEComponentTheme component into fields, then branches on the component type.
 * Section titles get font, color, alignment, italic, bold and underline. Paragraphs get font, link
 * color, color, size, alignment and a bottom margin. Other components get font and color.
 * Subclasses supply the color, link color and size steps, reading the same fields.
 */
package com.navercorp.android.smarteditor.rich.tools;

import android.graphics.Paint;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.navercorp.android.smarteditor.componentCore.SEComponentBase;
import com.navercorp.android.smarteditor.componentCore.SEComponentTheme;
import com.navercorp.android.smarteditor.componentModels.component.SEParagraph;
import com.navercorp.android.smarteditor.componentModels.component.SESectionTitle;
import com.navercorp.android.smarteditor.document.SEComponentStyle;
import com.navercorp.android.smarteditor.document.SEComponentThemeStyle;
import com.navercorp.android.smarteditor.toolbar.SEComponentGravity;
import com.navercorp.android.smarteditor.toolbar.common.adapter.fontVO.SEFontTypeController;
import com.navercorp.android.smarteditor.utils.SEUtils;

public abstract class AbsSETextComponentStyleHelper {
    /**
     * Set by setStyle before any style step runs; the subclass hooks read it as the current
     * component's style.
     */
    protected SEComponentStyle componentStyle;
    protected SEComponentThemeStyle themeStyle;

    public void setStyle(SEComponentBase component, TextView textView) {
        // Components that are not SEComponentTheme are skipped, and both fields keep the values
        // stored by the previous call.
        if (!(component instanceof SEComponentTheme)) {
            return;
        }
        componentStyle = ((SEComponentTheme)component).getStyle();
        themeStyle = componentStyle.getThemeStyle();

        // SESectionTitle is tested before SEParagraph, so a type matching both would get section
        // title styling.
        if (component instanceof SESectionTitle) {
            setSectionTitleStyle(textView);
        } else if (component instanceof SEParagraph) {
            setParagraphStyle(textView);
        } else {
            setTextComponentStyle(textView);
        }
    }

    private void setParagraphStyle(TextView v) {
        setFontType(v);
        setLinkTextColor(v);
        setParagraphFontColor(v);
        setFontSize(v);
        setTextAlignment(v);
        // The cast requires the TextView's layout params to be LinearLayout.LayoutParams; any
        // other kind throws ClassCastException.
        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) v.getLayoutParams();
        p.bottomMargin = SEUtils.dpToPixel(7.0f, v.getContext());
    }

    abstract protected void setLinkTextColor(TextView v);

    abstract protected void setParagraphFontColor(TextView v);

    abstract protected void setFontSize(TextView v);

    private void setSectionTitleStyle(TextView v) {
        setFontType(v);
        setSectionFontColor(v);
        setTextAlignment(v);
        setFontItalic(v);
        setFontBold(v);
        setFontUnderline(v);
    }

    abstract protected void setSectionFontColor(TextView v);

    private void setTextComponentStyle(TextView v) {
        setFontType(v);
        setTextComponentFontColor(v);
    }

    abstract protected void setTextComponentFontColor(TextView v);

    protected void setFontType(TextView textView) {
        // Looks up the controller entry for the style's font family name and applies its Typeface.
        textView.setTypeface(SEFontTypeController.getInstance().get(componentStyle.getFontFamily()).getTypeface());
    }

    /** 텍스트 정렬 적용 */
    protected void setTextAlignment(TextView v) {
        v.setGravity(SEComponentGravity.getGravity(componentStyle.getAlign()).androidGravity);
    }

    protected void setFontItalic(TextView v) {
        if (componentStyle.getFontItalic()) {
            // Uses the same -0.25 skew as SEItalicStyleSpan. Setting 0 in the else branch clears
            // skew left on a reused view.
            v.getPaint().setTextSkewX(-0.25f);
        } else {
            v.getPaint().setTextSkewX(0);
        }
    }

    protected void setFontBold(TextView v) {
        v.getPaint().setFakeBoldText(componentStyle.getFontBold());
    }

    protected void setFontUnderline(TextView v) {
        if (componentStyle.getFontUnderline()) {
            // Only the underline bit is switched, and the other paint flags are kept.
            v.setPaintFlags(v.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        } else {
            v.setPaintFlags(v.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
        }
    }

}
