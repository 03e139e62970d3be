package com.navercorp.vtech.vodsdk.filter.parser;

/** The resource an action shows: a sprite at a scale. */
class ResourceModel {
    enum Type {
        SPRITE
    }

    private final Type type;
    private final SpriteModel sprite;
    private float scale = 1f;

    ResourceModel(Type type, SpriteModel sprite) {
        this.type = type;
        this.sprite = sprite;
    }

    Type getType() {
        return type;
    }

    SpriteModel getSprite() {
        return sprite;
    }

    float getScale() {
        return scale;
    }

    void setScale(float scale) {
        this.scale = scale;
    }
}
