/*
 * Gson target for the older sticker JSON format: a top-level record with metadata and a list of
 * items, each item carrying a draw type, sprite values and placement values. Field names serve as
 * the JSON keys because no annotation renames them. The nested enums map the format's blend and
 * anchor names onto SpriteAnimator and BackgroundFilter types.
 */
package com.navercorp.vtech.vodsdk.filter.parser;

import com.navercorp.vtech.vodsdk.filter.background.BackgroundFilter;
import com.navercorp.vtech.vodsdk.renderengine.SpriteAnimator;

import java.util.List;

class OldFilterModel {
    private List<Item> items;
    private int maxAnimationCount;
    private float modifiedDate;
    private String name;
    private int repeatCount;
    private String stickerId;
    private String thumbnail;

    /**
     * Null when the JSON has no items key, because Gson leaves absent fields unset.
     */
    List<Item> getItems() {
        return items;
    }

    int getMaxAnimationCount() {
        return maxAnimationCount;
    }

    float getModifiedDate() {
        return modifiedDate;
    }

    String getName() {
        return name;
    }

    int getRepeatCount() {
        return repeatCount;
    }

    String getStickerId() {
        return stickerId;
    }

    String getThumbnail() {
        return thumbnail;
    }

    class Item {
        private BlendType blendType = BlendType.NORMAL;
        private AnchorType anchorType = AnchorType.CENTER;
        private DrawType drawType = DrawType.TOUCH;
        private int fps = 24;
        private int frameCount = 1;
        private String id = "";
        /**
         * A true value sends any item that is not BUILT_IN into the shared background effect, even
         * when its draw type is TOUCH.
         */
        private boolean isFullscreen = false;
        private String name = "";
        private Orientation orientation = Orientation.PORTRAIT;
        private String resourceDirectory = "";
        private int rotation = 0;
        private float scale = 1.0f;
        private float translateX = 0.0f;
        private float translateY = 0.0f;
        private TriggerType triggerType = TriggerType.SINGLE_TOUCH;

        /**
         * Falls back to NORMAL when the field is null, for example when the JSON sets blendType to
         * null explicitly.
         */
        BlendType getBlendType() {
            return blendType == null ? BlendType.NORMAL : blendType;
        }

        AnchorType getAnchorType() {
            return anchorType == null ? AnchorType.CENTER : anchorType;
        }

        DrawType getDrawType() {
            return drawType;
        }

        int getFps() {
            return fps;
        }

        int getFrameCount() {
            return frameCount;
        }

        String getId() {
            return id;
        }

        String getName() {
            return name;
        }

        Orientation getOrientation() {
            return orientation;
        }

        String getResourceDirectory() {
            return resourceDirectory;
        }

        /**
         * The parser converts this value with BackgroundFilter.Rotation.fromAngle.
         */
        int getRotation() {
            return rotation;
        }

        /**
         * A scale of 0 counts as unset and becomes 1.0, so no item can have zero scale; e.g. 0.0
         * gives 1.0, while 0.5 stays 0.5.
         */
        float getScale() {
            return scale == 0.0f ? 1.0f : scale;
        }

        float getTranslateX() {
            return translateX;
        }

        float getTranslateY() {
            return translateY;
        }

        TriggerType getTriggerType() {
            return triggerType;
        }

        boolean isFullscreen() {
            return isFullscreen;
        }
    }

    /**
     * Each constant wraps the SpriteAnimator blend mode of the same name, and Gson matches JSON
     * values against the constant names.
     */
    enum BlendType {
        NORMAL(SpriteAnimator.BlendMode.NORMAL),
        MULTIPLY(SpriteAnimator.BlendMode.MULTIPLY),
        ADDITIVE(SpriteAnimator.BlendMode.ADDITIVE),
        SCREEN(SpriteAnimator.BlendMode.SCREEN);

        private SpriteAnimator.BlendMode type;

        BlendType(SpriteAnimator.BlendMode type) {
            this.type = type;
        }

        SpriteAnimator.BlendMode getType() {
            return type;
        }
    }

    /**
     * Maps the format's anchor names to BackgroundFilter alignments; getType supplies the value
     * stored on BackgroundItemModel.
     */
    enum AnchorType {
        CENTER(BackgroundFilter.Alignment.CENTER),
        TOP(BackgroundFilter.Alignment.TOP),
        LEFT(BackgroundFilter.Alignment.LEFT),
        RIGHT(BackgroundFilter.Alignment.RIGHT),
        BOTTOM(BackgroundFilter.Alignment.BOTTOM);

        private BackgroundFilter.Alignment type;

        AnchorType(BackgroundFilter.Alignment type) {
            this.type = type;
        }

        BackgroundFilter.Alignment getType() {
            return type;
        }
    }

    enum Orientation {
        PORTRAIT,
        LANDSCAPE,
    }

    enum DrawType {
        TOUCH,
        BACKGROUND,
        BUILT_IN,
    }

    @SuppressWarnings("unused")
    enum TriggerType {
        SINGLE_TOUCH,
    }
}
