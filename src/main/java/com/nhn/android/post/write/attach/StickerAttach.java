/*
 * Holds one sticker attachment (pack code, image URL and size) and turns it into the editor's HTML
 * tag. setJsonData rebuilds the fields from the JSON that StickerViewData.getJson writes, and it
 * expands a bare filename into a full URL with the old or new host format depending on the
 * version. getContent passes the fields, plus a version read back from the URL path, to
 * StickerViewData.getHtmlContent. getSize measures the length of that tag.
 */
package com.nhn.android.post.write.attach;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.nhn.android.post.tools.PostApiUrl;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StickerAttach extends Attach {

    /**
     * URL for version 3 and later: the first %s is the pack code and the second is the filename.
     * StickerViewData.filenameFromUrlVer3 recovers the filename by cutting at '?' and taking what
     * follows the last '_'.
     */
    public static final String STICKER_URL_FORMAT_NEW = PostApiUrl.getProperty("stickerImageHost") + "/%s/original_%s?type=p75_75";
    /**
     * URL for versions below 3. Its fixed "v2" segment makes parseVersion read "2" from URLs built
     * with it, unless an earlier segment already matches.
     */
    public static final String STICKER_URL_FORMAT = PostApiUrl.getProperty("lineStickerImageHost") + "/image/linesticker/v2/pc/%s/original/%s";
    private static final String DEFAULT_VERSION = "3";

    private String packCode;
    private String imageSrc;
    private int width;
    private int height;

    public StickerAttach() {
        super();
    }

    public StickerAttach(String imageSrc, String packCode, int width, int height) {
        super();
        this.packCode = packCode;
        this.imageSrc = imageSrc;
        this.width = width;
        this.height = height;
    }

    /**
     * Returns the digits of the first '/'-separated segment of imageSrc that is 'v' followed only
     * by digits, e.g. ".../linesticker/v2/pc/..." gives "2". A blank imageSrc, or one with no such
     * segment, gives "3".
     */
    private String parseVersion() {
        if (StringUtils.isBlank(imageSrc)) {
            return DEFAULT_VERSION;
        }

        String[] segments = imageSrc.split("/");
        for (String token : segments) {
            if (token.startsWith("v")) {
                String versionValue = token.substring(1);
                if (StringUtils.isNumeric(versionValue)) {
                    int version = Integer.parseInt(versionValue);
                    if (version < Integer.parseInt(DEFAULT_VERSION)) {
                        return String.valueOf(version);
                    } else {
                        return String.valueOf(version);
                    }
                }
            }
        }

        return DEFAULT_VERSION;
    }

    public void setJsonData(String jsonData) throws JSONException {
        // A blank string leaves every field untouched.
        if (StringUtils.isBlank(jsonData)) {
            return;
        }

        JSONObject json = new JSONObject(jsonData);

        // version, packCode and imageSrc are required; a missing key throws JSONException before
        // any field changes. getJson writes version as a quoted string, and getInt still reads it
        // as a number.
        int version = json.getInt("version");
        String packCode = json.getString("packCode");
        String imageSrc = json.getString("imageSrc");
        int width = 0;
        int height = 0;
        // Width and height stay 0 unless both keys exist and neither is an empty string. The
        // short, pre-version-3 JSON carries neither key.
        if (json.has("width") && json.has("height") && !StringUtils.isEmpty(json.getString("width")) && !StringUtils.isEmpty(json.getString("height"))) {
            width = json.getInt("width");
            height = json.getInt("height");
        }

        // If packCode or imageSrc is blank, the object keeps all its old fields, including width
        // and height.
        if (!StringUtils.isBlank(packCode) && !StringUtils.isBlank(imageSrc)) {
            // Only a bare filename is expanded; an imageSrc that already starts with "http" is
            // kept as given. Example: version 3, pack "P" and file "a.png" give
            // <stickerImageHost>/P/original_a.png?type=p75_75.
            if (!imageSrc.startsWith("http")) {
                if (version < 3) {
                    imageSrc = String.format(STICKER_URL_FORMAT, packCode, imageSrc);
                } else {
                    imageSrc = String.format(STICKER_URL_FORMAT_NEW, packCode, imageSrc);
                }
            }
            this.setPackCode(packCode);
            this.setImageSrc(imageSrc);
            this.setWidth(width);
            this.setHeight(height);
        }
    }

    @Override
    public ATTACH_TYPE getType() {
        return Attach.ATTACH_TYPE.STICKER;
    }

    @Override
    public String getContent() {
        // The version comes from the current URL path, not from the JSON that set the fields. A
        // new-format URL with no 'v<digits>' segment is therefore written as version 3.
        return StickerViewData.getHtmlContent(imageSrc, packCode, width, height, parseVersion());
    }

    @Override
    public long getSize() {
        // Size is the character length of the encoded HTML tag, not the size of the image. The tag
        // is rebuilt on every call.
        return getContent() == null ? 0 : getContent().length();
    }

    public int getHeight() {
        return height;
    }

    public String getImageSrc() {
        return imageSrc;
    }

    public String getPackCode() {
        return packCode;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setImageSrc(String imageSrc) {
        this.imageSrc = imageSrc;
    }

    public void setPackCode(String packCode) {
        this.packCode = packCode;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
