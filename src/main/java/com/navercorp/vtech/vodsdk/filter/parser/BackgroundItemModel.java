/*
 * Describes one background layer: a fixed sprite plus placement values (anchor, rotation, scale
 * and offsets) that the parser sets after construction and a filter builder reads back.
 */
package com.navercorp.vtech.vodsdk.filter.parser;

import com.navercorp.vtech.vodsdk.filter.background.BackgroundFilter;

class BackgroundItemModel {
    private final SpriteModel sprite;

    /**
     * Anchor and rotation stay null, and the three floats stay 0, until their setters run, so any
     * setter a caller skips passes that default through to the builder.
     */
    private BackgroundFilter.Alignment anchor;
    private BackgroundFilter.Rotation rotation;
    private float scale;

    private float translateX;
    private float translateY;

    BackgroundItemModel(SpriteModel sprite) {
        this.sprite = sprite;
    }

    BackgroundFilter.Alignment getAnchor() {
        return anchor;
    }

    BackgroundFilter.Rotation getRotation() {
        return rotation;
    }

    float getScale() {
        return scale;
    }

    SpriteModel getSprite() {
        return sprite;
    }

    float getTranslateX() {
        return translateX;
    }

    float getTranslateY() {
        return translateY;
    }

    void setAnchor(BackgroundFilter.Alignment anchor) {
        this.anchor = anchor;
    }

    void setRotation(BackgroundFilter.Rotation rotation) {
        this.rotation = rotation;
    }

    void setScale(float scale) {
        this.scale = scale;
    }

    void setTranslateX(float translateX) {
        this.translateX = translateX;
    }

    void setTranslateY(float translateY) {
        this.translateY = translateY;
    }
}
