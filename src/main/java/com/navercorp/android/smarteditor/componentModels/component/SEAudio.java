/*
 * Models an audio attachment component that shows its file name and aligns its wrapper according
 * to the component style. newAudioInstance builds one from a default raw resource and fills in the
 * file name and local URI from FileData. hasLocal treats an empty audio id as meaning the audio is
 * only local. Each setter replaces a field, makes this component its owner and then signals a
 * modification, and getFields lists the six annotated fields. The component always reports itself
 * as not empty.
 */
package com.navercorp.android.smarteditor.componentModels.component;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.attachment.FileData;
import com.navercorp.android.smarteditor.componentCore.SEComponentBase;
import com.navercorp.android.smarteditor.componentCore.SEComponentTheme;
import com.navercorp.android.smarteditor.componentCore.SEViewComponent;
import com.navercorp.android.smarteditor.componentFields.SEBooleanField;
import com.navercorp.android.smarteditor.componentFields.SEComponentField;
import com.navercorp.android.smarteditor.componentFields.SEField;
import com.navercorp.android.smarteditor.componentFields.SENotDefinedStringField;
import com.navercorp.android.smarteditor.componentFields.SENumberField;
import com.navercorp.android.smarteditor.componentFields.SEStringField;
import com.navercorp.android.smarteditor.componentViewHolder.component.SEAudioViewHolder;
import com.navercorp.android.smarteditor.document.SEComponentStyle;
import com.navercorp.android.smarteditor.toolbar.SEComponentGravity;

public class SEAudio extends SEViewComponent<SEAudio> implements SEComponentTheme, ISEEmptyStatus {
    @SEComponentField(name = "audioId", required = true)
    public SEStringField audioId;

    @SEComponentField(name = "fileName", required = true)
    public SEStringField fileName;

    @SEComponentField(ctypes = {SEComponentStyle.class}, name = "componentStyle", required = true)
    public SEComponentBase componentStyle;

    @SEComponentField(name = "storedNo", required = false)
    public SENumberField storedNo;

    @SEComponentField(name = "uploadedLocal", required = false)
    public SEBooleanField uploadedLocal;

    @SEComponentField(name = "_localPath", required = false)
    public SENotDefinedStringField _localPath;

    /**
     * Returns null for null fileData, so callers must check the result.
     */
    public static SEAudio newAudioInstance(Context c, FileData fileData) {
        SEAudio audio = null;

        if (fileData != null) {
            audio = (SEAudio) SEComponentBase
                    .createNonFieldComponentFromResource(c, R.raw.se_default_audio);
            audio.getFileNameField().setFieldValue(fileData.getFileName());
            // The file URI goes into _localPath, while audioId is left as the default resource has
            // it.
            audio.get_localPathField().setFieldValue(fileData.getFileUri());
        }

        return audio;
    }

    @Override
    public void onBindViewHolder(Context context, RecyclerView.ViewHolder viewHolder) {
        SEAudioViewHolder holder = (SEAudioViewHolder) viewHolder;

        // Shows the file name, then sets gravity on the parent of llWrapper, which must be a
        // LinearLayout or the cast throws; the gravity comes from the style's align value through
        // SEComponentGravity.
        holder.tvAudioFilename.setText(getFileNameField().fieldValue());
        ((LinearLayout) holder.llWrapper.getParent()).setGravity(SEComponentGravity.getGravity(getStyle().getAlign()).androidGravity);
        holder.setStyle(themeStyle());
    }

    /**
     * True when audioId is null or an empty string, i.e. the audio has no id yet.
     */
    public boolean hasLocal() {
        return TextUtils.isEmpty(getAudioIdField().fieldValue());
    }

    @Override
    protected SEField[] getFields() {
        // Lists all six annotated fields in declaration order.
        return new SEField[]{audioId, fileName, componentStyle, storedNo, uploadedLocal,_localPath};
    }

    @Override
    public int getThemeResourceId(Theme theme) {
        return super.getThemeResourceId(theme);
    }

    @Override
    public boolean shouldDrawFocusedBorder() {
        return true;
    }

    @Override
    public SEComponentStyle getStyle() {
        // The componentStyle annotation allows only SEComponentStyle as its type, which this cast
        // relies on.
        return (SEComponentStyle) getComponentStyleField();
    }

    public SEAudio(Context context) {
        super(context);
    }

    @Override
    public Status isEmptyStatus() {
        return Status.not_empty;
    }

    /**
     * Every setter here follows the same order: store the field, make this audio its owner, then
     * report the change; passing null throws after the field has already been replaced.
     */
    public void setAudioIdField(SEStringField audioId) {
        this.audioId = audioId;
        audioId.setOwnerComponent(this);

        onComponentIsModified();
    }

    public void setFileNameField(SEStringField fileName) {
        this.fileName = fileName;
        fileName.setOwnerComponent(this);

        onComponentIsModified();
    }

    public void setComponentStyleField(SEComponentBase componentStyle) {
        this.componentStyle = componentStyle;
        componentStyle.setOwnerComponent(this);

        onComponentIsModified();
    }

    public void setStoredNoField(SENumberField storedNo) {
        this.storedNo = storedNo;
        storedNo.setOwnerComponent(this);

        onComponentIsModified();
    }

    public void setUploadedLocalField(SEBooleanField uploadedLocal) {
        this.uploadedLocal = uploadedLocal;
        uploadedLocal.setOwnerComponent(this);

        onComponentIsModified();
    }

    public void set_localPathField(SENotDefinedStringField _localPath) {
        this._localPath = _localPath;
        _localPath.setOwnerComponent(this);

        onComponentIsModified();
    }

    public SEStringField getAudioIdField() {
        return this.audioId;
    }

    public SEComponentBase getComponentStyleField() {
        return this.componentStyle;
    }

    public SEStringField getFileNameField() {
        return this.fileName;
    }

    public SENumberField getStoredNoField() {
        return this.storedNo;
    }

    public SEBooleanField getUploadedLocalField() {
        return this.uploadedLocal;
    }

    public SENotDefinedStringField get_localPathField() {
        return this._localPath;
    }
}
