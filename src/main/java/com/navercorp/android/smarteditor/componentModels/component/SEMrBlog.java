/*
 * Models a component holding a talk code, a title and HTML-formatted contents. create loads the
 * default component from the se_default_mrblog resource and overwrites those three fields. Binding
 * shows the title as plain text and renders the contents as HTML, keeping CRLF line breaks and
 * re-creating every link without an underline.
 */
package com.navercorp.android.smarteditor.componentModels.component;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.style.URLSpan;

import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.componentCore.SEComponentBase;
import com.navercorp.android.smarteditor.componentCore.SEComponentTheme;
import com.navercorp.android.smarteditor.componentCore.SEViewComponent;
import com.navercorp.android.smarteditor.componentFields.SEComponentField;
import com.navercorp.android.smarteditor.componentFields.SEField;
import com.navercorp.android.smarteditor.componentFields.SEStringField;
import com.navercorp.android.smarteditor.componentViewHolder.component.SEMrBlogViewHolder;
import com.navercorp.android.smarteditor.document.SEComponentStyle;
import com.navercorp.android.smarteditor.rich.customstylespan.SENoUnderlinURLSpan;

import org.apache.commons.lang3.StringUtils;

/**
 * Mr blog model.
 */
public class SEMrBlog extends SEViewComponent<SEMrBlog> implements SEComponentTheme {

    /**
     * Each annotation gives the field's serialized name and marks it required; getStyle casts
     * componentStyle to SEComponentStyle, the class named in ctypes.
     */
    @SEComponentField(name = "componentStyle", required = true,
            ctypes = {SEComponentStyle.class}) public SEComponentBase componentStyle;
    @SEComponentField(name = "talkCode", required = true) public SEStringField talkCode;
    @SEComponentField(name = "title", required = true) public SEStringField title;
    @SEComponentField(name = "contents", required = true) public SEStringField contents;

    public SEMrBlog(Context context) {
        super(context);
    }

    /**
     * New mr blog instance.
     *
     * @param context  Application context.
     * @param talkCode Talk code.
     * @param title    Title.
     * @param contents Contents.
     * @return New mr blog instance.
     */
    public static SEMrBlog create(Context context, String talkCode, String title, String contents) {
        // The cast relies on the resource describing an SEMrBlog; the arguments then replace its
        // default field values.
        SEMrBlog component = (SEMrBlog) createNonFieldComponentFromResource(context, R.raw.se_default_mrblog);
        component.getTalkCodeField().setFieldValue(talkCode);
        component.getTitleField().setFieldValue(title);
        component.getContentsField().setFieldValue(contents);
        return component;
    }

    @Override
    protected SEField[] getFields() {
        return new SEField[]{componentStyle, talkCode, title, contents};
    }

    @Override
    public boolean shouldDrawFocusedBorder() {
        return true;
    }

    @Override
    public void onBindViewHolder(Context context, RecyclerView.ViewHolder holderbase) {
        SEMrBlogViewHolder holder = (SEMrBlogViewHolder) holderbase;

        holder.title.setText(getTitleField().fieldValue());
        // Only "\r\n" is turned into <br>, because HTML parsing turns raw line breaks into spaces.
        // So "a\r\nb" shows a and b on two lines, while a lone "\n" still collapses to a space.
        // The cast to Spannable relies on the Spanned returned by Html.fromHtml also being
        // mutable.
        holder.contents.setText(removeUnderline((Spannable) (Html.fromHtml(StringUtils.replace(getContentsField().fieldValue(), "\r\n", "<br>")))));
    }

    @Override
    public int getThemeResourceId(Theme theme) {
        return super.getThemeResourceId(theme);
    }

    @Override
    public SEComponentStyle getStyle() {
        return (SEComponentStyle) getComponentStyleField();
    }

    /**
     * Works in place: for each link span it records the range, removes the span and sets an
     * SENoUnderlinURLSpan with the same URL over that range. A link on characters 4 to 9 therefore
     * keeps both its range and its target. getSpans returns an array, so changing spans inside the
     * loop does not disturb the iteration.
     */
    private Spannable removeUnderline(Spannable p_Text) {
        URLSpan[] spans = p_Text.getSpans(0, p_Text.length(), URLSpan.class);

        for (URLSpan span : spans) {
            int start = p_Text.getSpanStart(span);
            int end = p_Text.getSpanEnd(span);
            p_Text.removeSpan(span);
            span = new SENoUnderlinURLSpan(span.getURL());
            p_Text.setSpan(span, start, end, 0);
        }
        return p_Text;
    }

    /**
     * Like the other setters, this replaces the field, makes this component its owner and signals
     * the change; a null argument fails at the owner call.
     */
    public void setComponentStyleField(SEComponentBase componentStyle) {
        this.componentStyle = componentStyle;
        this.componentStyle.setOwnerComponent(this);
        onComponentIsModified();
    }

    public void setTitleField(SEStringField title) {
        this.title = title;
        this.title.setOwnerComponent(this);
        onComponentIsModified();
    }

    public void setTalkCodeField(SEStringField talkCode) {
        this.talkCode = talkCode;
        this.talkCode.setOwnerComponent(this);
        onComponentIsModified();
    }

    public void setContentsField(SEStringField contents) {
        this.contents = contents;
        this.contents.setOwnerComponent(this);
        onComponentIsModified();
    }

    public SEComponentBase getComponentStyleField() {
        return componentStyle;
    }

    public SEStringField getContentsField() {
        return contents;
    }

    public SEStringField getTalkCodeField() {
        return talkCode;
    }

    public SEStringField getTitleField() {
        return title;
    }
}
