/*
 * Groups the fields that locate one image (src, width, height, and the internal _localPath and
 * _resizedPath) and builds display URLs from them. For original and plain thumbnail URLs, a local
 * path wins. Otherwise, for an SEImage parent whose uploadedLocal flag is set, domain plus path is
 * used, and after that the src value. Thumbnail URLs carry a ?type= suffix in some of these cases.
 * All five fields share one owner component: each setter and setOwnerComponent pass it down, and
 * the setters notify it. The group is built through its constructor, since initField only throws.
 */
package com.navercorp.android.smarteditor.componentFields;

import android.content.Context;

import com.navercorp.android.smarteditor.componentCore.SEComponentBase;
import com.navercorp.android.smarteditor.componentCore.SEOwnerComponent;
import com.navercorp.android.smarteditor.componentCore.SEUnknownComponentException;
import com.navercorp.android.smarteditor.componentCore.SEViewComponent;
import com.navercorp.android.smarteditor.componentModels.component.SEImage;
import com.navercorp.android.smarteditor.componentModels.component.SESticker;
import com.navercorp.android.smarteditor.document.SEFieldJsonMaker;
import com.navercorp.android.smarteditor.document.SEFieldParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class SEImageUrlFields implements SEField{
    /**
     * Thrown by getWidthHeightRatio when either side is zero or negative.
     */
    public static class WidthHeightIsNotSpecifiedException extends Exception{}
    public static final int IMAGE_ERROR_SIZE = -1;

    /**
     * Shared by every instance. When it is null or empty, non-blur thumbnails fall back to the
     * w1200 type.
     */
    public static String thumbnailType = null;

    public SEStringField src = null;
    public SENumberField width = null;
    public SENumberField height = null;
    public SEStringField _localPath = null;
    public SEStringField _resizedPath = null;

    /**
     * Consulted only in urlFromSrc, to decide whether a sticker supplies the thumbnail type.
     */
    @Deprecated
    public SEViewComponent ownerViewComponent = null;
    /**
     * Decides whether the domain/path lookup and the upload check in isUploaded apply; only an
     * SEImage parent counts.
     */
    @Deprecated
    public SEComponentBase parentComponent = null;

    /**
     * Starts as a no-op owner, so the setters called during init can notify before a real owner is
     * attached.
     */
    protected SEOwnerComponent ownerComponent = new SENullOwnerComponent();

    /**
     * init runs before parentComponent is assigned. Nothing init calls reads the parent, so this
     * order is sufficient.
     */
    public SEImageUrlFields(Context context, SEComponentBase parentComponent, JSONObject jsonObject, String srcKeyName, String widthKeyName, String heightKeyName) throws JSONException, SEFieldParseException, SEUnknownComponentException {
        init(context, jsonObject, srcKeyName, widthKeyName, heightKeyName);
        this.parentComponent = parentComponent;
    }

    /**
     * Float division keeps the fraction: 1200 by 800 gives 1.5.
     */
    public static float getWidthHeightRatio(int width, int height) throws WidthHeightIsNotSpecifiedException{
        if(width <= 0 || height <= 0){
            throw new WidthHeightIsNotSpecifiedException();
        }
        return (float)width/(float)height;
    }

    /**
     * Unlike getImageUrl, this tries domain/path and then src before the local path. If both come
     * back null, getImageUrl returns the local path when one is set and otherwise throws
     * imageUrlNotFound.
     */
    public String getBlurThumbnailSrc() throws SEFieldParseException{
        // domain/path 값을 먼저 사용하고, 없으면 src 값을 사용한다.
        String blurThumbnailSrc = urlFromDomainAndPath(true, true);
        if(blurThumbnailSrc != null){
            return blurThumbnailSrc;
        }

        blurThumbnailSrc = urlFromSrc(true, true);
        if(blurThumbnailSrc != null){
            return blurThumbnailSrc;
        }

        return getImageUrl(true, true);
    }

    public String getThumbnailSrc() throws SEFieldParseException{
        return getImageUrl(true, false);
    }

    public String getOriginalSrc() throws SEFieldParseException{
        return getImageUrl(false, false);
    }

    /**
     * Blur thumbnails always use wb800 and ignore the static override. Non-blur thumbnails use the
     * static value, or w1200 when it is null or empty.
     */
    private String getThumbnailType(boolean isBlur){
        String thumbnailType;
        if(isBlur == false){
            if(SEImageUrlFields.thumbnailType == null || SEImageUrlFields.thumbnailType.isEmpty()){
                thumbnailType = "w1200";
            }else{
                thumbnailType = SEImageUrlFields.thumbnailType;
            }
        }else{
            thumbnailType = "wb800";
        }

        return thumbnailType;
    }

    /**
     * A set local path is returned as it is, with no type suffix. When there is neither a
     * domain/path URL nor a non-empty src, this throws imageUrlNotFound built with an empty
     * JSONObject.
     */
    private String getImageUrl(boolean isThumbnail, boolean isBlur) throws SEFieldParseException {
        String returnThumbnailSrc;
        if(get_localPathField().isNull() == false){
            returnThumbnailSrc = get_localPathField().fieldValue();
        }else {
            returnThumbnailSrc = urlFromDomainAndPath(isThumbnail, isBlur);
            if(returnThumbnailSrc != null){
                return returnThumbnailSrc;
            }

            returnThumbnailSrc = urlFromSrc(isThumbnail, isBlur);
            if(returnThumbnailSrc == null){
                throw new SEFieldParseException(SEImageUrlFields.class.getSimpleName(), new JSONObject(), SEFieldParseException.Reason.imageUrlNotFound);
            }
        }

        return returnThumbnailSrc;
    }

    /**
     * Returns null when src is null or empty. A sticker owner asking for a thumbnail gets the
     * sticker's own type appended. Otherwise a suffix is added only for blur thumbnails whose src
     * has no '?' and contains the host fragment tested below; every other src, including a plain
     * non-blur thumbnail, comes back unchanged.
     */
    private String urlFromSrc(boolean isThumbnail, boolean isBlur){
        String thumbnailSrc = null;

        if(getSrcField().isNull() == false && getSrcField().fieldValue().isEmpty() == false){
            if(ownerViewComponent instanceof SESticker && isThumbnail){
                thumbnailSrc = getSrcField().fieldValue() + "?type=" + (((SESticker) ownerViewComponent).getProperThumbnailType());
            }else {
                if(isBlur && isThumbnail && getSrcField().fieldValue().indexOf("?") == -1
                        && getSrcField().fieldValue().indexOf("phinf.naver") != -1){
                    thumbnailSrc = getSrcField().fieldValue() + "?type=" + getThumbnailType(isBlur);
                }else{
                    thumbnailSrc = getSrcField().fieldValue();
                }
            }
        }

        return thumbnailSrc;
    }

    /**
     * Applies only to an SEImage parent whose uploadedLocal is true. Domain and path are joined
     * with no separator, so the domain must already end where the path begins. An empty result
     * returns null, which lets callers fall back to src.
     */
    private String urlFromDomainAndPath(boolean isThumbnail, boolean isBlur){
        if(this.parentComponent instanceof SEImage){
            SEImage imageComponent = (SEImage) this.parentComponent;
            if(imageComponent.getUploadedLocalField().fieldValue() == true) {
                String thumbnailSrc = imageComponent.getDomainField().fieldValue() + imageComponent.getPathField().fieldValue();
                if (thumbnailSrc.isEmpty() == false) {
                    if(isThumbnail == true){
                        thumbnailSrc += "?type=" + getThumbnailType(isBlur);
                    }
                    return thumbnailSrc;
                }
            }
        }

        return null;
    }

    public int getWidth(){ return (Integer) getWidthField().fieldValue(); }

    public int getHeight(){ return (Integer) getHeightField().fieldValue(); }

    public SENumberField getHeightField() {
        return height;
    }

    public SEStringField getSrcField() {
        return src;
    }

    public SENumberField getWidthField() {
        return width;
    }

    public SEStringField get_localPathField() {
        return _localPath;
    }

    public SEStringField get_resizedPathField() { return _resizedPath; }

    /**
     * Each setter attaches the new field to the shared owner and then reports a modification.
     */
    public void setSrcField(SEStringField stringField){ src = stringField; src.setOwnerComponent(ownerComponent); ownerComponent.onComponentIsModified(); }

    public void setWidthField(SENumberField numberField){ width = numberField; width.setOwnerComponent(ownerComponent); ownerComponent.onComponentIsModified(); }

    public void setHeightField(SENumberField numberField){ height = numberField; height.setOwnerComponent(ownerComponent); ownerComponent.onComponentIsModified(); }

    public void set_localPathField(SEStringField stringField){ _localPath = stringField; _localPath.setOwnerComponent(ownerComponent); ownerComponent.onComponentIsModified(); }

    public void set_resizedPathField(SEStringField stringField){ _resizedPath = stringField; _resizedPath.setOwnerComponent(ownerComponent); ownerComponent.onComponentIsModified(); }

    @Override
    public SEField initField(Context context, JSONObject jsonObject, String keyName, boolean isRequired) throws SEFieldParseException, JSONException {
        // Not supported. Instances are built through the constructor, which calls init with
        // separate key names.
        throw new AssertionError("");
    }

    /**
     * src, width, height and _localPath are written into the same jsonObject under their own keys.
     * _resizedPath is never written. The whole group is skipped when the appender says so for this
     * class and annotation.
     */
    @Override
    public JSONObject appendTo(SEFieldJsonMaker appender, JSONObject jsonObject, SEComponentField field) throws JSONException, SEFieldParseException {
        if(appender.shouldSkipAppendToJson(this.getClass(), field)) {
            return jsonObject;
        }

        getSrcField().appendTo(appender, jsonObject, field);
        getWidthField().appendTo(appender, jsonObject, field);
        getHeightField().appendTo(appender, jsonObject, field);
        get_localPathField().appendTo(appender, jsonObject, field);

        return jsonObject;
    }

    public boolean hasLocal(){
        return get_localPathField().isNull() == false;
    }

    /**
     * A non-SEImage parent gives false, and an SEImage whose uploadedLocal is false gives true.
     * Otherwise the result is true only when both path and domain are non-empty.
     */
    public boolean isUploaded() {
        if (parentComponent instanceof SEImage) {
            SEImage imageComponent = (SEImage) parentComponent;
            if(imageComponent.uploadedLocal.fieldValue()) {
                return !imageComponent.getPathField().fieldValue().isEmpty()
                        && !imageComponent.getDomainField().fieldValue().isEmpty();
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        return getWidthField() + "," + getHeightField() + "," + getSrcField() + "," + get_localPathField();
    }

    /**
     * src, width and height are read as required. Width and height keys starting with "_" become
     * SENotDefinedNumberField, which asserts that prefix. _localPath and _resizedPath are always
     * optional and always read under those fixed keys.
     */
    public void init(Context context, JSONObject jsonObject, String srcKeyName, String widthKeyName, String heightKeyName) throws JSONException, SEFieldParseException, SEUnknownComponentException {
        setSrcField(new SEStringField(context, jsonObject, srcKeyName, true)); //이미지의 경우는 무조건 써야한다.
        if(widthKeyName.startsWith(SENotDefinedField.Checker.FIELD_PREFIX)){
            setWidthField(new SENotDefinedNumberField(context, jsonObject, widthKeyName, true)); // '_'로 시작하는 키는 내부 필드로 처리한다.
        }else{
            setWidthField(new SENumberField(context, jsonObject, widthKeyName, true)); //이미지의 경우는 무조건 써야한다.
        }

        if(heightKeyName.startsWith(SENotDefinedField.Checker.FIELD_PREFIX)){
            setHeightField(new SENotDefinedNumberField(context, jsonObject, heightKeyName, true)); // '_'로 시작하는 키는 내부 필드로 처리한다.
        }else{
            setHeightField(new SENumberField(context, jsonObject, heightKeyName, true)); //이미지의 경우는 무조건 써야한다.
        }

        set_localPathField(new SENotDefinedStringField(context, jsonObject, "_localPath", false));
        set_resizedPathField(new SENotDefinedStringField(context, jsonObject, "_resizedPath", false));
    }

    @Override
    public SEField setOwnerComponent(SEOwnerComponent ownerComponent) {
        // The owner is stored first, and then pushed to all five fields. This assumes init has
        // already created them.
        this.ownerComponent = ownerComponent;

        this.src.setOwnerComponent(ownerComponent);
        this.width.setOwnerComponent(this.ownerComponent);
        this.height.setOwnerComponent(this.ownerComponent);
        this._localPath.setOwnerComponent(this.ownerComponent);
        this._resizedPath.setOwnerComponent(this.ownerComponent);

        return this;
    }

}
