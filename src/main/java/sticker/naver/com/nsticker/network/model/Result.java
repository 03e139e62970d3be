/*
 * Gson model of the pack list's result object; its fields are filled by reflection from the named
 * JSON keys.
 */
package sticker.naver.com.nsticker.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The pack list result: usable packs, names of packs no longer usable, and the user's settings.
 */
public class Result {
    @Expose
    @SerializedName("stickerPacks")
    List<StickerPack> stickerPacks;
    @Expose
    @SerializedName("unusedStickerPacks")
    List<String> unusedStickerPacks;
    @Expose
    @SerializedName("user")
    User user;

    public List<StickerPack> getStickerPacks() {
        return stickerPacks;
    }

    public List<String> getUnusedStickerPacks() {
        return unusedStickerPacks;
    }

    public User getUser() {
        return user;
    }

    public static class User {
        @Expose
        @SerializedName("iconDisplayYn")
        Boolean iconDisplayYn = Boolean.FALSE;

        public Boolean getIconDisplayYn() {
            return iconDisplayYn;
        }
    }
}
