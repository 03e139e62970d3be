/*
 * Gson model of one sticker pack entry in the pack list response, also marked for Parceler so it
 * can pass through a Parcel via StickerPack$$Parcelable. The fields are package-private so the
 * generated wrapper in the same package can set them directly when reading. Equality and hashing
 * use only key, so packs with the same key are treated as one in sets and maps.
 */
package sticker.naver.com.nsticker.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

/**
 * Parceler needs the no-argument constructor, which Java supplies here because none is declared.
 */
@Parcel
public class StickerPack {
    @Expose
    @SerializedName("pack")
    String pack;
    @Expose
    @SerializedName("fileUrl")
    String fileUrl;
    @Expose
    @SerializedName("key")
    String key;
    @Expose
    @SerializedName("md5")
    String md5;
    @Expose
    @SerializedName("packOrder")
    String packOrder;
    @Expose
    @SerializedName("defaultSupport")
    Boolean defaultSupport;
    @Expose
    @SerializedName("isAnimated")
    Boolean isAnimated;
    @Expose
    @SerializedName("stickerType")
    String stickerType;
    @Expose
    @SerializedName("tabOnImageUrl")
    String tabOnImageUrl;
    @Expose
    @SerializedName("tabOffImageUrl")
    String tabOffImageUrl;

    @Override
    public String toString() {
        return "StickerPack{" +
                "pack='" + pack + '\'' +
                ", fileUrl='" + fileUrl + '\'' +
                ", md5='" + md5 + '\'' +
                ", key='" + key + '\'' +
                ", packOrder='" + packOrder + '\'' +
                ", defaultSupport=" + defaultSupport +
                ", isAnimated=" + isAnimated +
                ", stickerType='" + stickerType + '\'' +
                ", tabOnImageUrl='" + tabOnImageUrl + '\'' +
                ", tabOffImageUrl='" + tabOffImageUrl + '\'' +
                '}';
    }

    /**
     * Two packs with the same key are equal even if every other field differs. This needs a
     * non-null key on this object, since key.equals is called on it.
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof StickerPack)) {
            return false;
        }

        StickerPack stickerPack = (StickerPack) object;
        return key.equals(stickerPack.getKey());
    }

    /**
     * Uses key alone, the same as equals, so equal packs hash the same. The result is 31 * 17 +
     * key.hashCode(), and a null key throws here.
     */
    @Override
    public int hashCode() {
        int result = 17;
        result = 31 * result + key.hashCode();
        return result;
    }

    public Boolean getDefaultSupport() {
        return defaultSupport;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public Boolean getIsAnimated() {
        return isAnimated;
    }

    public String getKey() {
        return key;
    }

    public String getMd5() {
        return md5;
    }

    public String getPack() {
        return pack;
    }

    public String getPackOrder() {
        return packOrder;
    }

    public String getStickerType() {
        return stickerType;
    }

    public String getTabOffImageUrl() {
        return tabOffImageUrl;
    }

    public String getTabOnImageUrl() {
        return tabOnImageUrl;
    }
}
