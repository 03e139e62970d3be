/*
 * Jackson bean describing a downloadable sticker pack: zip URL, file size, version and zip MD5
 * checksum, bound through its getters and setters.
 */
package com.navercorp.android.grafolio.sticker;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Unknown JSON fields are skipped instead of failing deserialization, so only these four
 * properties are bound.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class GFStickerPackInfoResult {

    private String stickerPackZipUrl;
    private int fileSize;
    private int version;
    private String zipFileMd5;

    public int getFileSize() {
        return fileSize;
    }

    public String getStickerPackZipUrl() {
        return stickerPackZipUrl;
    }

    public int getVersion() {
        return version;
    }

    public String getZipFileMd5() {
        return zipFileMd5;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public void setStickerPackZipUrl(String stickerpackZipUrl) {
        this.stickerPackZipUrl = stickerpackZipUrl;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setZipFileMd5(String zipFileMd5) {
        this.zipFileMd5 = zipFileMd5;
    }
}
