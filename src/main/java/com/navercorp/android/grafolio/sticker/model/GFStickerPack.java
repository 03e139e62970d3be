/*
 * Jackson-bound metadata for one sticker pack: id, target, file URL with md5 and key, order,
 * default-support value and the two tab image URLs. Each String field starts as an empty string
 * and each String setter turns null into an empty string, so its getter never returns null.
 * packOrder defaults to -1, and the pack id is read and written under the JSON key "pack".
 */
package com.navercorp.android.grafolio.sticker.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GFStickerPack {
    private String packId = ""; //Pack -> packId
    private String target = "";
    private String fileUrl = "";
    private String md5 = "";
    private String key = "";
    /**
     * Remains -1 when the JSON has no packOrder field.
     */
    private int packOrder = -1;
    private String defaultSupport = "";
    private String tabOnImageUrl = "";
    private String tabOffImageUrl = "";

    /**
     * Returns a new pack holding only the default values, a fresh object on each call.
     */
    public static GFStickerPack emptyInstance(){
        return new GFStickerPack();
    }

    public String getDefaultSupport() {
        return defaultSupport;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getKey() {
        return key;
    }

    public String getMd5() {
        return md5;
    }

    /**
     * The annotation on both getter and setter maps the JSON key "pack" to packId, so a JSON key
     * named "packId" is treated as unknown and ignored.
     */
    @JsonProperty("pack")
    public String getPackId() {
        return packId;
    }

    public int getPackOrder() {
        return packOrder;
    }

    public String getTabOffImageUrl() {
        return tabOffImageUrl;
    }

    public String getTabOnImageUrl() {
        return tabOnImageUrl;
    }

    public String getTarget() {
        return target;
    }

    public void setDefaultSupport(String defaultSupport) {
        this.defaultSupport = checkNotNull(defaultSupport);
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = checkNotNull(fileUrl);
    }

    public void setKey(String key) {
        this.key = checkNotNull(key);
    }

    public void setMd5(String md5) {
        this.md5 = checkNotNull(md5);
    }

    @JsonProperty("pack")
    public void setPackId(String pack) {
        this.packId = checkNotNull(pack);
    }

    public void setPackOrder(int packOrder) {
        this.packOrder = packOrder;
    }

    public void setTabOffImageUrl(String tabOffImageUrl) {
        this.tabOffImageUrl = checkNotNull(tabOffImageUrl);
    }

    public void setTabOnImageUrl(String tabOnImageUrl) {
        this.tabOnImageUrl = checkNotNull(tabOnImageUrl);
    }

    public void setTarget(String target) {
        this.target = checkNotNull(target);
    }

    /**
     * Null becomes an empty string; any other value, including a blank one, is kept as it is,
     * unlike GFUser.setId, which also empties whitespace-only ids.
     */
    private String checkNotNull(String string){
        if(string == null)
            return "";
        return string;
    }

}
