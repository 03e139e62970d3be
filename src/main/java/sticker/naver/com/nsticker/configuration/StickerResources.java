/*
 * Immutable value built through its builder and read by NSticker: the container view id where the
 * panel is added, plus the preview id, theme id and image resolution that go into the panel's
 * arguments.
 */
package sticker.naver.com.nsticker.configuration;

/**
 * Where the sticker panel goes in the host's layout, its preview view and the image resolution.
 */
public class StickerResources {
    private final String resolution;
    private final int containerResId;
    private final int previewResId;
    private final int themeResId;

    /**
     * Copies the builder's values, so later builder changes do not reach an instance that is
     * already built.
     */
    private StickerResources(Builder builder) {
        this.resolution = builder.resolution;
        this.containerResId = builder.containerResId;
        this.previewResId = builder.previewResId;
        this.themeResId = builder.themeResId;
    }

    public String getResolution() {
        return resolution;
    }

    public int getContainerResId() {
        return containerResId;
    }

    public int getPreviewResId() {
        return previewResId;
    }

    public int getThemeResId() {
        return themeResId;
    }

    public static class Builder {
        /**
         * Only the resolution has a default; the three resource ids stay 0 until they are set.
         */
        private String resolution = "xhdpi";
        /**
         * 0 if unset; NSticker adds the panel to whatever id this holds.
         */
        private int containerResId;
        private int previewResId;
        private int themeResId;

        public Builder setResolution(String resolution) {
            this.resolution = resolution;
            return this;
        }

        public Builder setContainerResId(int containerResId) {
            this.containerResId = containerResId;
            return this;
        }

        public Builder setPreviewResId(int previewResId) {
            this.previewResId = previewResId;
            return this;
        }

        public Builder setThemeResId(int themeResId) {
            this.themeResId = themeResId;
            return this;
        }

        public StickerResources build() {
            return new StickerResources(this);
        }
    }
}
