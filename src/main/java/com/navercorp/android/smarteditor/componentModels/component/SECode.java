/*
 * Models a code block component whose text lives in the codeContents field and is edited through
 * the view holder's editText. newCodeInstance loads a default component from a raw resource. The
 * setters attach replacement fields to this component before reporting a modification. Unlike the
 * other components in this package shown here, it asks for no focused border, and it always
 * reports itself as not empty.
 */
package com.navercorp.android.smarteditor.componentModels.component;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.componentCore.SEComponentBase;
import com.navercorp.android.smarteditor.componentCore.SEComponentTheme;
import com.navercorp.android.smarteditor.componentCore.SEViewComponent;
import com.navercorp.android.smarteditor.componentFields.SEComponentField;
import com.navercorp.android.smarteditor.componentFields.SEField;
import com.navercorp.android.smarteditor.componentFields.SEStringField;
import com.navercorp.android.smarteditor.componentViewHolder.component.SECodeViewHolder;
import com.navercorp.android.smarteditor.document.SEComponentStyle;

public class SECode extends SEViewComponent<SECode> implements SEComponentTheme, ISEEmptyStatus {
    @SEComponentField(name = "codeContents", required = true)
    public SEStringField codeContents;

    @SEComponentField(ctypes = {SEComponentStyle.class}, name = "componentStyle", required = false)
    public SEComponentBase componentStyle;

    /**
     * Returns null when code is null; otherwise returns the component built from the default code
     * resource.
     */
    public static SECode newCodeInstance(Context c, String code) {
        SECode sem = null;

        if (code != null) {
            sem = (SECode) SEComponentBase.createNonFieldComponentFromResource(c, R.raw.se_default_code);
        }

        return sem;
    }

    @Override
    public void onBindViewHolder(Context context, RecyclerView.ViewHolder viewHolder) {
        SECodeViewHolder holder = (SECodeViewHolder) viewHolder;

        // Applies layout and style to the holder first, then binds the edit text to the
        // codeContents field object.
        holder.setCodeLayout(layout);
        holder.setStyle(getStyle());
        holder.editText.bindTo(getCodeContents());
    }

    @Override
    protected SEField[] getFields() {
        return new SEField[]{codeContents, componentStyle};
    }

    @Override
    public boolean shouldDrawFocusedBorder() {
        return false;
    }

    @Override
    public int getThemeResourceId(Theme theme) {
        return super.getThemeResourceId(theme);
    }

    @Override
    public SEComponentStyle getStyle() {
        // The componentStyle annotation allows only SEComponentStyle as its type, which this cast
        // relies on.
        return (SEComponentStyle) getComponentStyleField();
    }

    public SECode(Context context) {
        super(context);
    }

    @Override
    public Status isEmptyStatus() {
        return Status.not_empty;
    }

    /**
     * Both setters store the field, make this component its owner, then report the change.
     */
    public void setComponentStyleField(SEComponentBase componentStyle) {
        this.componentStyle = componentStyle;
        componentStyle.setOwnerComponent(this);

        onComponentIsModified();
    }

    public void setCodeContentsField(SEStringField codeContents) {
        this.codeContents = codeContents;
        codeContents.setOwnerComponent(this);

        onComponentIsModified();
    }

    public SEStringField getCodeContents() {
        return this.codeContents;
    }

    public SEComponentBase getComponentStyleField() {
        return this.componentStyle;
    }

}
