/*
 * Jackson-bound body of the sticker-pack list response, holding the user and the list of packs;
 * unknown JSON fields are ignored.
 */
package com.navercorp.android.grafolio.sticker.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.navercorp.android.grafolio.sticker.model.GFStickerPack;
import com.navercorp.android.grafolio.sticker.model.GFUser;

import java.util.Collections;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GFStickerPackListResult {

    private GFUser user = new GFUser();

    /**
     * Starts empty and the setter turns null into an empty list, so getStickerPacks never returns
     * null and callers can iterate without a null check.
     */
    private List<GFStickerPack> stickerPacks = Collections.emptyList();

    public List<GFStickerPack> getStickerPacks() {
        return stickerPacks;
    }

    public GFUser getUser() {
        return user;
    }

    public void setStickerPacks(List<GFStickerPack> stickerPacks) {
        this.stickerPacks = stickerPacks == null ? Collections.<GFStickerPack>emptyList() : stickerPacks;
    }

    public void setUser(GFUser user) {
        this.user = user;
    }
}
