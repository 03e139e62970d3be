/*
 * Holds immutable display settings for the sticker pack list: a height in dp, an item spacing
 * decoration and a background resource. Instances come from Builder or, on unparcel, from the
 * constructor. The constructor normalises missing values, so both paths give the same defaults.
 */
package sticker.naver.com.nsticker.configuration;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;

import sticker.naver.com.nsticker.ui.StickerPackItemSpacingDecoration;

@Parcel
public class StickerPackListOptions {
    private static final int DEFAULT_STICKER_PACK_LIST_LAYER_HEIGHT_TO_DP = 37;

    final int heightDp;
    final StickerPackItemSpacingDecoration stickerPackItemSpacingDecoration;
    final int backgroundRes;

    /**
     * Parceler rebuilds instances through this constructor. That is why the wrapper reads all
     * three values before constructing, and why the defaults below also apply to parcelled data.
     */
    @ParcelConstructor
    StickerPackListOptions(int heightDp, StickerPackItemSpacingDecoration stickerPackItemSpacingDecoration, int backgroundRes) {
        // Any non-positive height falls back to 37: a builder never given a height passes 0 and
        // gets 37, -5 also gets 37, while 48 is kept.
        this.heightDp = heightDp <= 0 ? DEFAULT_STICKER_PACK_LIST_LAYER_HEIGHT_TO_DP : heightDp;
        // A null decoration is replaced by the shared default from
        // StickerPackItemSpacingDecoration.
        this.stickerPackItemSpacingDecoration
                = stickerPackItemSpacingDecoration == null ? StickerPackItemSpacingDecoration.getDefaultStickerPackItemSpacingDecoration() : stickerPackItemSpacingDecoration;
        // backgroundRes is stored unchecked; 0 passes through as 0.
        this.backgroundRes = backgroundRes;
    }

    /**
     * Builds from an untouched builder, so the result has height 37, the default decoration and
     * backgroundRes 0; each call returns a new instance.
     */
    public static final StickerPackListOptions getDefaultStickerPackOptions() {
        return new Builder()
                .build();
    }

    public int getBackgroundRes() {
        return backgroundRes;
    }

    public int getHeightDp() {
        return heightDp;
    }

    public StickerPackItemSpacingDecoration getStickerPackItemSpacingDecoration() {
        return stickerPackItemSpacingDecoration;
    }

    /**
     * Mutable holder whose setters chain and do no checking. Fields are package-private so the
     * parcel wrapper can assign them directly; normalisation happens only in build.
     */
    @Parcel
    public static class Builder {
        int heightDp;
        StickerPackItemSpacingDecoration stickerPackItemSpacingDecoration;
        int backgroundRes;

        public StickerPackListOptions build() {
            return new StickerPackListOptions(heightDp, stickerPackItemSpacingDecoration, backgroundRes);
        }

        public Builder setBackgroundRes(int backgroundRes) {
            this.backgroundRes = backgroundRes;
            return this;
        }

        public Builder setHeightDp(int heightDp) {
            this.heightDp = heightDp;
            return this;
        }

        public Builder setStickerPackItemSpacingDecoration(StickerPackItemSpacingDecoration stickerPackItemSpacingDecoration) {
            this.stickerPackItemSpacingDecoration = stickerPackItemSpacingDecoration;
            return this;
        }
    }
}
