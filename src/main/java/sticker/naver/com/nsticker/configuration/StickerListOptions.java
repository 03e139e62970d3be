/*
 * Immutable settings for the sticker list: a background resource, a height in dp and a grid item
 * decoration. Instances are made through Builder or rebuilt from a parcel through the annotated
 * constructor. The constructor fills in defaults, so every instance has a positive height and a
 * non-null decoration.
 */
package sticker.naver.com.nsticker.configuration;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;

import sticker.naver.com.nsticker.ui.StickerListGridItemDecoration;

@Parcel
public class StickerListOptions {
    private static final int DEFAULT_STICKER_LIST_LAYER_HEIGHT_TO_DP = 243;
    /**
     * Package-private so the parcel wrapper in this package can read it directly.
     */
    final int backgroundRes;
    final int heightDp;
    final StickerListGridItemDecoration stickerListGridItemDecoration;

    @ParcelConstructor
    StickerListOptions(final int backgroundRes, final int heightDp,
                       final StickerListGridItemDecoration stickerListGridItemDecoration) {
        this.backgroundRes = backgroundRes;
        // A height of 0 or less, such as the unset builder value 0, becomes 243.
        this.heightDp = heightDp <= 0 ? DEFAULT_STICKER_LIST_LAYER_HEIGHT_TO_DP : heightDp;
        this.stickerListGridItemDecoration = stickerListGridItemDecoration == null
                ? new StickerListGridItemDecoration()
                : stickerListGridItemDecoration;
    }

    /**
     * Built from an empty Builder: background resource 0, height 243 and a new decoration.
     */
    final public static StickerListOptions getDefaultStickerListOptions() {
        return new StickerListOptions.Builder().build();
    }

    public int getBackgroundRes() {
        return backgroundRes;
    }

    public int getHeightDp() {
        return heightDp;
    }

    public StickerListGridItemDecoration getStickerListGridItemDecoration() {
        return stickerListGridItemDecoration;
    }

    /**
     * Holds raw values that go unchecked until build passes them to the constructor; build does
     * not change the builder, so one builder can make several instances.
     */
    @Parcel
    public static final class Builder {
        int backgroundRes;
        int heightDp;
        StickerListGridItemDecoration stickerListGridItemDecoration;

        public StickerListOptions build() {
            return new StickerListOptions(backgroundRes, heightDp, stickerListGridItemDecoration);
        }

        public Builder setBackgroundRes(final int backgroundRes) {
            this.backgroundRes = backgroundRes;
            return this;
        }

        public Builder setHeightDp(final int heightDp) {
            this.heightDp = heightDp;
            return this;
        }

        public Builder setStickerListGridItemDecoration(final StickerListGridItemDecoration stickerListGridItemDecoration) {
            this.stickerListGridItemDecoration = stickerListGridItemDecoration;
            return this;
        }
    }
}
