/*
 * Immutable top-level sticker settings: three feature flags plus nested list and pack-list
 * options. Instances are made through Builder or rebuilt from a parcel through the annotated
 * constructor. The constructor swaps in default nested options for null ones, so those getters
 * never return null. The flags need no default because a boolean field starts false. Fields stay
 * package-private so the parcel wrappers in this package can read and set them directly.
 */
package sticker.naver.com.nsticker.configuration;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;

@Parcel
public class StickerOptions {
    final boolean enableDoubleClickSelected;
    final boolean enableStickerPreviewClosedOnlyButton;
    final boolean enableSwipeStickerPack;
    final StickerListOptions stickerListOptions;
    final StickerPackListOptions stickerPackListOptions;

    /**
     * Called by build and by the parcel reader; a null list options becomes
     * getDefaultStickerListOptions, with height 243 and a new decoration.
     */
    @ParcelConstructor
    StickerOptions(final boolean enableDoubleClickSelected,
                   final boolean enableStickerPreviewClosedOnlyButton,
                   final boolean enableSwipeStickerPack,
                   final StickerListOptions stickerListOptions,
                   final StickerPackListOptions stickerPackListOptions) {
        this.enableDoubleClickSelected = enableDoubleClickSelected;
        this.enableStickerPreviewClosedOnlyButton = enableStickerPreviewClosedOnlyButton;
        this.enableSwipeStickerPack = enableSwipeStickerPack;
        this.stickerListOptions = stickerListOptions == null ? StickerListOptions.getDefaultStickerListOptions()
                : stickerListOptions;
        // A null pack-list options is replaced the same way, through getDefaultStickerPackOptions.
        this.stickerPackListOptions = stickerPackListOptions == null ? StickerPackListOptions.getDefaultStickerPackOptions()
                : stickerPackListOptions;
    }

    public StickerListOptions getStickerListOptions() {
        return stickerListOptions;
    }

    public StickerPackListOptions getStickerPackListOptions() {
        return stickerPackListOptions;
    }

    public boolean isEnableDoubleClickSelected() {
        return enableDoubleClickSelected;
    }

    public boolean isEnableStickerPreviewClosedOnlyButton() {
        return enableStickerPreviewClosedOnlyButton;
    }

    public boolean isEnableSwipeStickerPack() {
        return enableSwipeStickerPack;
    }

    /**
     * Every field starts unset, with the flags false and the nested options null, and build turns
     * those nulls into defaults. Each setter returns this so that calls can be chained.
     */
    @Parcel
    public static final class Builder {
        boolean enableDoubleClickSelected;
        boolean enableStickerPreviewClosedOnlyButton;
        boolean enableSwipeStickerPack;
        StickerListOptions stickerListOptions;
        StickerPackListOptions stickerPackListOptions;

        /**
         * The current fields are passed without copying, so two builds share the same nested
         * options objects, and the builder keeps its values afterwards.
         */
        public StickerOptions build() {
            return new StickerOptions(enableDoubleClickSelected,
                    enableStickerPreviewClosedOnlyButton,
                    enableSwipeStickerPack,
                    stickerListOptions,
                    stickerPackListOptions);
        }

        public Builder enableDoubleClickSelected(final boolean enableDoubleClickSelected) {
            this.enableDoubleClickSelected = enableDoubleClickSelected;
            return this;
        }

        public Builder enableStickerPreviewClosedOnlyButton(final boolean enableStickerPreviewClosedOnlyButton) {
            this.enableStickerPreviewClosedOnlyButton = enableStickerPreviewClosedOnlyButton;
            return this;
        }

        public Builder enableSwipeStickerPack(final boolean enableSwipeStickerPack) {
            this.enableSwipeStickerPack = enableSwipeStickerPack;
            return this;
        }

        public Builder setStickerListOptions(final StickerListOptions stickerListOptions) {
            this.stickerListOptions = stickerListOptions;
            return this;
        }

        public Builder setStickerPackListOptions(final StickerPackListOptions stickerPackListOptions) {
            this.stickerPackListOptions = stickerPackListOptions;
            return this;
        }
    }
}
