/*
 * Models an editor component that previews a web link: title, link URL, domain, description, a
 * video flag, an optional thumbnail and a layout style of "text" or "default". newOGLinkInstance
 * starts from the default OG link resource and copies the values from OGLinkData into its fields.
 * For any view type other than TEXT, it also parses the raw tag JSON to attach a sized thumbnail.
 * The layout style lives in _layoutStyle. getLayoutStyle fills it lazily, toggleLayoutStyle flips
 * it, and toJson reads it to decide whether the thumbnail is written when toSave is false. Each
 * setter assigns the new field, makes this component its owner and reports a modification.
 */
package com.navercorp.android.smarteditor.componentModels.component;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.componentCore.SEComponentBase;
import com.navercorp.android.smarteditor.componentCore.SEComponentTheme;
import com.navercorp.android.smarteditor.componentCore.SEViewComponent;
import com.navercorp.android.smarteditor.componentFields.SEBooleanField;
import com.navercorp.android.smarteditor.componentFields.SEComponentField;
import com.navercorp.android.smarteditor.componentFields.SEField;
import com.navercorp.android.smarteditor.componentFields.SENotDefinedStringField;
import com.navercorp.android.smarteditor.componentFields.SENullComponentField;
import com.navercorp.android.smarteditor.componentFields.SENumberField;
import com.navercorp.android.smarteditor.componentFields.SEStringField;
import com.navercorp.android.smarteditor.componentModels.subcomponent.SEThumbnail;
import com.navercorp.android.smarteditor.componentViewHolder.component.SEOGLinkViewHolder;
import com.navercorp.android.smarteditor.document.SEComponentStyle;
import com.navercorp.android.smarteditor.document.SEFieldParseException;
import com.navercorp.android.smarteditor.oglink.OGLinkData;
import com.navercorp.android.smarteditor.oglink.SEOGLinkViewType;
import com.navercorp.android.smarteditor.utils.SEUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SEOGLink extends SEViewComponent<SEOGLink> implements SEComponentTheme, ISEEmptyStatus {

    public static final String LAYOUT_STYLE_TEXT = "text";
    public static final String LAYOUT_STYLE_DEFAULT = "default";

    @SEComponentField(name = "storedNo", required = false)
    public SENumberField storedNo;

    @SEComponentField(ctypes = {SEThumbnail.class}, name = "thumbnail", required = false)
    public SEComponentBase thumbnail;

    @SEComponentField(name = "title", required = true)
    public SEStringField title;

    @SEComponentField(name = "link", required = true)
    public SEStringField link;

    @SEComponentField(name = "domain", required = true)
    public SEStringField domain;

    @SEComponentField(name = "desc", required = false)
    public SEStringField desc;

    @SEComponentField(name = "isVideo", required = false)
    public SEBooleanField isVideo;

    /**
     * Stays empty until setLayoutStyle runs or getLayoutStyle derives a value. The code here only
     * ever stores LAYOUT_STYLE_TEXT or LAYOUT_STYLE_DEFAULT.
     */
    @SEComponentField(name = "_layoutStyle", required = false)
    public SENotDefinedStringField _layoutStyle;

    @SEComponentField(ctypes = {SEComponentStyle.class}, name = "componentStyle", required = true)
    public SEComponentBase componentStyle;

    public SEOGLink(Context context) {
        super(context);
    }

    @Override
    protected SEField[] getFields() {
        // Lists all nine annotated fields. _layoutStyle comes after componentStyle here, which is
        // not the declaration order.
        return new SEField[]{
                storedNo, thumbnail, title, link, domain, desc, isVideo, componentStyle, _layoutStyle
        };
    }

    public static SEOGLink newOGLinkInstance(Context context, OGLinkData ogLinkData) {
        // A null tag gives a null component rather than an empty one, so callers must check the
        // result.
        if (ogLinkData == null) return null;

        // The resource supplies the starting fields. The lines below then overwrite title, link,
        // domain, description and the video flag with the tag values.
        SEOGLink seoglink = (SEOGLink) SEComponentBase.createNonFieldComponentFromResource(context, R.raw.se_default_oglink);

        seoglink.getTitleField().setFieldValue(ogLinkData.getTagTitle());
        seoglink.getLinkField().setFieldValue(ogLinkData.getTagUrl());
        seoglink.getDomainField().setFieldValue(ogLinkData.getTagDomain());
        seoglink.getDescField().setFieldValue(ogLinkData.getTagDescription());
        seoglink.getIsVideoField().setFieldValue(ogLinkData.isVideoTag());
        // Keyed by the hash code of SEOGLinkViewHolder, which is the holder type that
        // onBindViewHolder casts to.
        seoglink.viewHolderType = SEOGLinkViewHolder.class.hashCode();

        try {
            seoglink.invalidateLayout(ogLinkData.getTagViewType().layoutName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The view type decides both the stored style and whether a thumbnail is built. TEXT gets
        // the text style and no thumbnail attempt. Every other type gets the default style and
        // tries to build one.
        if (ogLinkData.getTagViewType() == SEOGLinkViewType.TEXT) {
            seoglink.setLayoutStyle(SEOGLink.LAYOUT_STYLE_TEXT);
        } else {
            seoglink.setLayoutStyle(SEOGLink.LAYOUT_STYLE_DEFAULT);

            try {
                JSONObject ogLinkDefault = new JSONObject(ogLinkData.getJsonOGTag());
                // getJSONObject throws if "image" is missing, but optInt returns 0 for a missing
                // key. For example, {"image":{"width":640}} gives width 640 and height 0.
                int width = ogLinkDefault.getJSONObject("image").optInt("width");
                int height = ogLinkDefault.getJSONObject("image").optInt("height");

                // Reuses the key name and required flag of the current thumbnail field, so the new
                // field takes that field's place.
                SEComponentBase thumbnailField = SEThumbnail.createFieldFromJson(context
                        , seoglink.getThumbnailField().keyName
                        , seoglink.getThumbnailField().required
                        , Uri.parse(ogLinkData.getTagThumbnailUrl())
                        , width, height, SEUtils.getJson(context, R.raw.se_default_thumbnail));
                seoglink.setThumbnailField(thumbnailField);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return seoglink;
    }

    @Override
    public void onBindViewHolder(Context context, RecyclerView.ViewHolder holder) {
        ((SEOGLinkViewHolder) holder).onBind(context, this);
    }

    @Override
    public boolean shouldDrawFocusedBorder() {
        return true;
    }

    /**
     * Derives the style only when none is stored: a null thumbnail gives "text", any other gives
     * "default". The result is written back, so a later change of thumbnail does not change an
     * already derived style.
     */
    public String getLayoutStyle() {
        if (TextUtils.isEmpty(_layoutStyle.fieldValue())) {
            if (getThumbnailField().isNull()) {
                _layoutStyle.setFieldValue(LAYOUT_STYLE_TEXT);
            } else {
                _layoutStyle.setFieldValue(LAYOUT_STYLE_DEFAULT);
            }
        }

        return _layoutStyle.fieldValue();
    }

    private void setLayoutStyle(String layoutStyle) {
        _layoutStyle.setFieldValue(layoutStyle);
    }

    /**
     * Reads through getLayoutStyle so an empty style is derived first. Any stored value other than
     * "default" switches to "default".
     */
    public void toggleLayoutStyle() {
        if (getLayoutStyle().equals(LAYOUT_STYLE_DEFAULT)) {
            setLayoutStyle(LAYOUT_STYLE_TEXT);
        } else {
            setLayoutStyle(LAYOUT_STYLE_DEFAULT);
        }
    }

    @Override
    public int getThemeResourceId(Theme theme) {
        return super.getThemeResourceId(theme);
    }

    @Override
    public SEComponentStyle getStyle() {
        // The field annotation limits componentStyle to SEComponentStyle; any other type would
        // fail this cast.
        return (SEComponentStyle) getComponentStyleField();
    }

    @Override
    public JSONObject toJson(boolean toSave) throws JSONException, SEFieldParseException {
        /*
            LAYOUT STYLE이 text이면 THUMNAIL 필드는 field로 등록하지 않습니다.
         */
        SEComponentBase savedThumbnail = thumbnail;
        // With toSave true, the thumbnail is serialized whatever the style. The swap happens only
        // for a non-save call on a text-style link that actually has a thumbnail.
        if (!toSave && getLayoutStyle().equals(SEOGLink.LAYOUT_STYLE_TEXT) && !getThumbnailField().isNull()) {
            thumbnail = new SENullComponentField(context, "thumbnail", false);
            thumbnail.setOwnerComponent(this);
        }

        try {
            return super.toJson(toSave);
        } finally {
            thumbnail = savedThumbnail;
        }
    }

    @Override
    public Status isEmptyStatus() {
        // Reports not_empty whatever the field contents are, so a link with blank fields is never
        // treated as empty.
        return Status.not_empty;
    }

    /**
     * Every setter follows the same steps: assign the field, make this component its owner, then
     * signal the modification. A null argument fails with NullPointerException at
     * setOwnerComponent.
     */
    public void setStoredNoField(SENumberField storedNo) {
        this.storedNo = storedNo;
        this.storedNo.setOwnerComponent(this);
        onComponentIsModified();
    }

    public void setThumbnailField(SEComponentBase thumbnail) {
        this.thumbnail = thumbnail;
        this.thumbnail.setOwnerComponent(this);
        onComponentIsModified();
    }

    public void setTitleField(SEStringField title) {
        this.title = title;
        this.title.setOwnerComponent(this);
        onComponentIsModified();
    }

    public void setLinkField(SEStringField link) {
        this.link = link;
        this.link.setOwnerComponent(this);
        onComponentIsModified();
    }

    public void setDomainField(SEStringField domain) {
        this.domain = domain;
        this.domain.setOwnerComponent(this);
        onComponentIsModified();
    }

    public void setDescField(SEStringField desc) {
        this.desc = desc;
        this.desc.setOwnerComponent(this);
        onComponentIsModified();
    }

    public void setIsVideoField(SEBooleanField isVideo) {
        this.isVideo = isVideo;
        this.isVideo.setOwnerComponent(this);
        onComponentIsModified();
    }

    public void setComponentStyleField(SEComponentBase componentStyle) {
        this.componentStyle = componentStyle;
        this.componentStyle.setOwnerComponent(this);
        onComponentIsModified();
    }

    public SEComponentBase getComponentStyleField() {
        return componentStyle;
    }

    public SEStringField getDescField() {
        return desc;
    }

    public SEStringField getDomainField() {
        return domain;
    }

    public SEBooleanField getIsVideoField() {
        return isVideo;
    }

    public SEStringField getLinkField() {
        return link;
    }

    public SENumberField getStoredNoField() {
        return storedNo;
    }

    public SEComponentBase getThumbnailField() {
        return thumbnail;
    }

    public SEStringField getTitleField() {
        return title;
    }
}
