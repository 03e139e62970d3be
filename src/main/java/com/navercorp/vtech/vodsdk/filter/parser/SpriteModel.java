package com.navercorp.vtech.vodsdk.filter.parser;

import com.navercorp.vtech.vodsdk.renderengine.Sprite;
import com.navercorp.vtech.vodsdk.renderengine.SpriteAnimator;

/** The sprite of an effect: where its frames are, how many, how fast, flipped and blended how. */
class SpriteModel {
    enum Flip {
        NONE(Sprite.FLIP_NONE),
        VERTICAL(Sprite.FLIP_VERTICAL),
        HORIZONTAL(Sprite.FLIP_HORIZONTAL);

        private final int value;

        Flip(int value) {
            this.value = value;
        }

        int getValue() {
            return value;
        }
    }

    private final Sprite.Type type;
    private String path;
    private int frameCount;
    private int fps;
    private Flip flip = Flip.VERTICAL;
    private SpriteAnimator.BlendMode blendMode;

    SpriteModel(Sprite.Type type) {
        this.type = type;
    }

    Sprite.Type getType() {
        return type;
    }

    String getPath() {
        return path;
    }

    void setPath(String path) {
        this.path = path;
    }

    int getFrameCount() {
        return frameCount;
    }

    void setFrameCount(int frameCount) {
        this.frameCount = frameCount;
    }

    int getFps() {
        return fps;
    }

    void setFps(int fps) {
        this.fps = fps;
    }

    Flip getFlip() {
        return flip;
    }

    SpriteAnimator.BlendMode getBlendMode() {
        return blendMode;
    }

    void setBlendMode(SpriteAnimator.BlendMode blendMode) {
        this.blendMode = blendMode;
    }
}
