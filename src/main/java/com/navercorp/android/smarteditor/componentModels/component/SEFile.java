/*
 * Models an attached file as document fields: source, name, size, style, an optional stored
 * number, optional extra info, an upload flag and a local path. Both factories start from a
 * default component read from a raw resource and fill in the name, size, source and local path.
 * When the service app context asks for it, they also parse a JSON string into an SEFileExtraInfo
 * subcomponent. Binding shows the file name, aligns the wrapper by the style's alignment, and
 * paints the caption and border in theme colors.
 */
package com.navercorp.android.smarteditor.componentModels.component;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEConfigNotDefinedException;
import com.navercorp.android.smarteditor.SEConfigs;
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
import com.navercorp.android.smarteditor.componentModels.subcomponent.SEFileExtraInfo;
import com.navercorp.android.smarteditor.componentViewHolder.component.SEFileViewHolder;
import com.navercorp.android.smarteditor.document.SEComponentStyle;
import com.navercorp.android.smarteditor.serviceAppContext.SEServiceAppContext;
import com.navercorp.android.smarteditor.toolbar.SEComponentGravity;
import com.navercorp.android.smarteditor.utils.SEUtils;

import java.io.FileNotFoundException;

import org.json.JSONException;
import org.json.JSONObject;

public class SEFile extends SEViewComponent<SEFile> implements SEComponentTheme {
    @SEComponentField(name = "src", required = true)
    public SEStringField src;

    @SEComponentField(name = "fileName", required = true)
    public SEStringField fileName;

    @SEComponentField(name = "fileSize", required = true)
    public SENumberField fileSize;

    @SEComponentField(name = "componentStyle", required = true, ctypes = SEComponentStyle.class)
    public SEComponentBase componentStyle;

    @SEComponentField(name = "storedNo", required = false)
    public SENumberField storedNo;

    @SEComponentField(name = "fileExtraInfo", required = false, ctypes = SEFileExtraInfo.class)
    public SEComponentBase fileExtraInfo;

    @SEComponentField(name = "uploadedLocal", required = false)
    public SEBooleanField uploadedLocal;

    /**
     * Holds the file's URI string, set by both factories.
     */
    @SEComponentField(name = "_localPath", required = false)
    public SENotDefinedStringField _localPath;

    public SEFile(Context context) {
        super(context);
    }

    /**
     * Builds a file that already has a URL: name and URI come from fileData, and src holds url.
     * attachData is parsed only when extra info is needed, and invalid JSON then propagates as
     * JSONException.
     */
    public static SEFile newFileInstance(Context context, FileData fileData,
                                         String url, long fileSize, String attachData) throws JSONException, SEConfigNotDefinedException {
        SEFile file = (SEFile) SEComponentBase.createNonFieldComponentFromResource(
                context,
                R.raw.se_default_file);

        file.getFileNameField().setFieldValue(fileData.getFileName());
        file.get_localPathField().setFieldValue(fileData.getFileUri());
        file.getFileSizeField().setFieldValue(fileSize);
        file.getSrcField().setFieldValue(url);
        // Whether extra info is added depends on the service app context looked up by the
        // configured app name.
        if (SEServiceAppContext.getInstance(SEConfigs.getInstance().getAppName()).isNeededFileExtraInfo()) {
            appendFileExtraInfo(context, file, attachData);
        }
        return file;
    }

    /**
     * Builds a file from a local path. The name is the URI's last segment, so a path ending in
     * docs/report.pdf gives report.pdf. src receives attachType, and _localPath keeps the full URI
     * string.
     */
    public static SEFile newLocalFileInstance(Context context, String filepath, String attachType, long fileSize, String fileExtraInfo) throws FileNotFoundException, SEConfigNotDefinedException, JSONException {
        Uri uri = SEUtils.fileUri(filepath);

        SEFile file = (SEFile) SEComponentBase.createNonFieldComponentFromResource(
                context,
                R.raw.se_default_file);

        file.getFileNameField().setFieldValue(uri.getLastPathSegment());
        file.getSrcField().setFieldValue(attachType);
        file.getFileSizeField().setFieldValue(fileSize);
        file.get_localPathField().setFieldValue(uri.toString());
        if (SEServiceAppContext.getInstance(SEConfigs.getInstance().getAppName()).isNeededFileExtraInfo()) {
            appendFileExtraInfo(context, file, fileExtraInfo);
        }
        return file;
    }

    /**
     * optInt and optString return 0 and "" for missing keys, so those values count as absent and
     * are not written. For {"id":7,"md5Hex":""} only the id is set. Invalid JSON throws before any
     * field changes.
     */
    private static void appendFileExtraInfo(Context context, SEFile fileComponent, String fileExtraInfo) throws JSONException {
        JSONObject fileExtraInfoObject = new JSONObject(fileExtraInfo);
        int attachMimeType = fileExtraInfoObject.optInt("attachMimeType");
        int id = fileExtraInfoObject.optInt("id");
        String md5Hex = fileExtraInfoObject.optString("md5Hex");
        String sha1Hex = fileExtraInfoObject.optString("sha1Hex");
        String directory = fileExtraInfoObject.optString("directory");

        // Built with the current extra-info field passed in, but not attached until the hasData
        // check below.
        SEFileExtraInfo fileExtraInfoComponent = SEFileExtraInfo.createNewFileExtraInfo(context, fileComponent.getFileExtraInfoField());

        if (attachMimeType != 0) {
            fileExtraInfoComponent.getAttachMimeTypeField().setFieldValue(attachMimeType);
        }
        if (id != 0) {
            fileExtraInfoComponent.getIdField().setFieldValue(id);
        }
        if (!md5Hex.isEmpty()) {
            fileExtraInfoComponent.getMd5hexField().setFieldValue(md5Hex);
        }
        if (!sha1Hex.isEmpty()) {
            fileExtraInfoComponent.getSha1hexField().setFieldValue(sha1Hex);
        }
        if (!directory.isEmpty()) {
            fileExtraInfoComponent.getDirectoryField().setFieldValue(directory);
        }
        // When hasData() is false, fileExtraInfo keeps its previous value.
        if (fileExtraInfoComponent.hasData()) {
            fileComponent.setFileExtraInfoField(fileExtraInfoComponent);
        }
    }

    /**
     * Returns all eight annotated fields in declaration order.
     */
    @Override
    protected SEField[] getFields() {
        return new SEField[] {
            src, fileName, fileSize, componentStyle,
            storedNo, fileExtraInfo, uploadedLocal, _localPath
        };
    }

    @Override
    public void onBindViewHolder(Context context, RecyclerView.ViewHolder holder) {
        SEFileViewHolder seFileViewHolder = (SEFileViewHolder)holder;
        seFileViewHolder.tvFilename.setText(getFileNameField().fieldValue());
        // Alignment is applied to the wrapper's parent, which must be a LinearLayout, by mapping
        // the style's align value to an Android gravity.
        LinearLayout layout = (LinearLayout)seFileViewHolder.llWrapper.getParent();
        layout.setGravity(SEComponentGravity.getGravity(getStyle().getAlign()).androidGravity);
        seFileViewHolder.tvFilename
            .setTextColor(themeStyle()._file_captionColor.asColor());
        // The wrapper's background must be a GradientDrawable. Its stroke width is 1 dp converted
        // to pixels, drawn in the theme border color.
        GradientDrawable drawable = (GradientDrawable)seFileViewHolder.llWrapper.getBackground();
        drawable.setStroke(
            SEUtils.dpToPixel(1.0f, context),
            themeStyle()._file_borderColor.asColor());
    }

    /**
     * True exactly when the size's int value is 0; a size of 2048 returns false.
     */
    public boolean hasLocal() {
        return getFileSizeField().fieldValue().intValue() == 0;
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
     * A file component always draws the focus border.
     */
    @Override
    public boolean shouldDrawFocusedBorder() {
        return true;
    }

    /**
     * Each setter replaces its field, makes this component the owner and flags it modified; a null
     * argument throws at setOwnerComponent.
     */
    public void setSrcField(SEStringField src) {
        this.src = (src);
        this.src.setOwnerComponent(this);
        onComponentIsModified();
    }
    public void setFileNameField(SEStringField fileName) {
        this.fileName = (fileName);
        this.fileName.setOwnerComponent(this);
        onComponentIsModified();
    }
    public void setFileSizeField(SENumberField fileSize) {
        this.fileSize = (fileSize);
        this.fileSize.setOwnerComponent(this);
        onComponentIsModified();
    }
    public void setComponentStyleField(SEComponentBase componentStyle) {
        this.componentStyle = (componentStyle);
        this.componentStyle.setOwnerComponent(this);
        onComponentIsModified();
    }
    public void setStoredNoField(SENumberField storedNo) {
        this.storedNo = (storedNo);
        this.storedNo.setOwnerComponent(this);
        onComponentIsModified();
    }
    public void setFileExtraInfoField(SEComponentBase fileExtraInfo) {
        this.fileExtraInfo = (fileExtraInfo);
        this.fileExtraInfo.setOwnerComponent(this);
        onComponentIsModified();
    }
    public void setUploadedLocalField(SEBooleanField uploadedLocal) {
        this.uploadedLocal = (uploadedLocal);
        this.uploadedLocal.setOwnerComponent(this);
        onComponentIsModified();
    }
    public void set_localPathField(SENotDefinedStringField _localPath) {
        this._localPath = (_localPath);
        this._localPath.setOwnerComponent(this);
        onComponentIsModified();
    }
    public SEComponentBase getComponentStyleField() {
        return componentStyle;
    }
    public SEComponentBase getFileExtraInfoField() {
        return fileExtraInfo;
    }
    public SEStringField getFileNameField() {
        return fileName;
    }
    public SENumberField getFileSizeField() {
        return fileSize;
    }
    public SEStringField getSrcField() {
        return src;
    }
    public SENumberField getStoredNoField() {
        return storedNo;
    }
    public SEBooleanField getUploadedLocalField() {
        return uploadedLocal;
    }
    public SENotDefinedStringField get_localPathField() {
        return _localPath;
    }
}
