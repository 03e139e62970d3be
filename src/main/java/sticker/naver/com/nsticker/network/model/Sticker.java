/*
 * Jackson model of one sticker from the server's JSON. Each field is mapped to its snake_case or
 * camelCase key both on the field and on its getter and setter. Unknown keys are kept in a side
 * map, so new server fields neither break parsing nor get lost when the object is written back.
 * The animated flag sits apart from the JSON mapping and is set by callers.
 */
package sticker.naver.com.nsticker.network.model;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

/**
 * NON_NULL leaves out unset fields when writing, and the order list fixes the key order of the
 * output; keys not listed follow after the listed ones.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "index",
        "packCode",
        "code",
        "stickerCode",
        "file_name",
        "animated_file_name",
        "image_url",
        "animated_image_url",
        "image_width",
        "image_height",
        "view_image_width",
        "view_image_height",
        "image_original_file_name",
        "image_animated_file_name"
})
public class Sticker {

    @JsonProperty("index")
    private Integer index;
    @JsonProperty("packCode")
    private String packCode;
    @JsonProperty("code")
    private String code;
    @JsonProperty("stickerCode")
    private String stickerCode;
    @JsonProperty("file_name")
    private String fileName;
    @JsonProperty("animated_file_name")
    private String animatedFileName;
    @JsonProperty("image_url")
    private String imageUrl;
    @JsonProperty("animated_image_url")
    private String animatedImageUrl;
    @JsonProperty("image_width")
    private Integer imageWidth;
    @JsonProperty("image_height")
    private Integer imageHeight;
    @JsonProperty("view_image_width")
    private Integer viewImageWidth;
    @JsonProperty("view_image_height")
    private Integer viewImageHeight;
    @JsonProperty("image_original_file_name")
    private String imageOriginalFileName;
    @JsonProperty("image_animated_file_name")
    private String imageAnimatedFileName;
    // Has no JSON name of its own; Jackson finds it only through the boolean
    // isAnimated()/setAnimated() pair, under the name "animated". A primitive defaults to false
    // when that key is absent.
    private boolean isAnimated;

    // Ignored as a property itself, so its contents appear only through the any-getter below and
    // never as a nested object.
    @JsonIgnore
    private final Map<String, Object> additionalProperties = new HashMap<String, Object>();

    // Called by Jackson for each JSON key with no mapped property, instead of failing on it; a
    // repeated key overwrites the earlier value.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        additionalProperties.put(name, value);
    }

    // On serialization, the stored entries are written as top-level keys next to the mapped ones.
    // The live map is returned, so changes through it change this object.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return additionalProperties;
    }

    @JsonProperty("animated_file_name")
    public String getAnimatedFileName() {
        return animatedFileName;
    }

    @JsonProperty("animated_image_url")
    public String getAnimatedImageUrl() {
        return animatedImageUrl;
    }

    @JsonProperty("code")
    public String getCode() {
        return code;
    }

    @JsonProperty("file_name")
    public String getFileName() {
        return fileName;
    }

    @JsonProperty("image_animated_file_name")
    public String getImageAnimatedFileName() {
        return imageAnimatedFileName;
    }

    @JsonProperty("image_height")
    public Integer getImageHeight() {
        return imageHeight;
    }

    @JsonProperty("image_original_file_name")
    public String getImageOriginalFileName() {
        return imageOriginalFileName;
    }

    @JsonProperty("image_url")
    public String getImageUrl() {
        return imageUrl;
    }

    @JsonProperty("image_width")
    public Integer getImageWidth() {
        return imageWidth;
    }

    @JsonProperty("index")
    public Integer getIndex() {
        return index;
    }

    @JsonProperty("packCode")
    public String getPackCode() {
        return packCode;
    }

    @JsonProperty("stickerCode")
    public String getStickerCode() {
        return stickerCode;
    }

    @JsonProperty("view_image_height")
    public Integer getViewImageHeight() {
        return viewImageHeight;
    }

    @JsonProperty("view_image_width")
    public Integer getViewImageWidth() {
        return viewImageWidth;
    }

    // This pair is not in the JSON property order, so when written it comes after all listed keys.
    public boolean isAnimated() {
        return isAnimated;
    }

    public void setAnimated(boolean animated) {
        isAnimated = animated;
    }

    @JsonProperty("animated_file_name")
    public void setAnimatedFileName(String animatedFileName) {
        this.animatedFileName = animatedFileName;
    }

    @JsonProperty("animated_image_url")
    public void setAnimatedImageUrl(String animatedImageUrl) {
        this.animatedImageUrl = animatedImageUrl;
    }

    @JsonProperty("code")
    public void setCode(String code) {
        this.code = code;
    }

    @JsonProperty("file_name")
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @JsonProperty("image_animated_file_name")
    public void setImageAnimatedFileName(String imageAnimatedFileName) {
        this.imageAnimatedFileName = imageAnimatedFileName;
    }

    @JsonProperty("image_height")
    public void setImageHeight(Integer imageHeight) {
        this.imageHeight = imageHeight;
    }

    @JsonProperty("image_original_file_name")
    public void setImageOriginalFileName(String imageOriginalFileName) {
        this.imageOriginalFileName = imageOriginalFileName;
    }

    @JsonProperty("image_url")
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @JsonProperty("image_width")
    public void setImageWidth(Integer imageWidth) {
        this.imageWidth = imageWidth;
    }

    @JsonProperty("index")
    public void setIndex(Integer index) {
        this.index = index;
    }

    @JsonProperty("packCode")
    public void setPackCode(String packCode) {
        this.packCode = packCode;
    }

    @JsonProperty("stickerCode")
    public void setStickerCode(String stickerCode) {
        this.stickerCode = stickerCode;
    }

    @JsonProperty("view_image_height")
    public void setViewImageHeight(Integer viewImageHeight) {
        this.viewImageHeight = viewImageHeight;
    }

    @JsonProperty("view_image_width")
    public void setViewImageWidth(Integer viewImageWidth) {
        this.viewImageWidth = viewImageWidth;
    }

}
