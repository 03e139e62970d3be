/*
 * Holds one background effect as a trigger plus two ordered lists of item models, one per screen
 * orientation, which the add methods fill and the getters read back.
 */
package com.navercorp.vtech.vodsdk.filter.parser;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

class BackgroundEffectModel implements EffectModel {
    @Override
    public Type getType() {
        return Type.BACKGROUND;
    }

    /**
     * Gson maps the JSON string "SingleTouch" to SINGLE_TOUCH through the annotation, while the
     * other constants match only their exact constant names.
     */
    enum Trigger {
        ALWAYS,
        @SerializedName("SingleTouch")
        SINGLE_TOUCH, FACE_DETECT, MOUTH_OPEN, MOUTH_CLOSE, MOUTH_OPEN_BEGIN, EYE_BLINK,
    }

    private final Trigger trigger;
    private final List<BackgroundItemModel> portraitItems;
    private final List<BackgroundItemModel> landscapeItems;

    BackgroundEffectModel(Trigger trigger) {
        this.trigger = trigger;

        portraitItems = new ArrayList<>();
        landscapeItems = new ArrayList<>();
    }

    void addPortraitItem(BackgroundItemModel backgroundItemModel) {
        portraitItems.add(backgroundItemModel);
    }

    void addLandscapeItem(BackgroundItemModel backgroundItemModel) {
        landscapeItems.add(backgroundItemModel);
    }

    /**
     * Returns the live list rather than a copy, so the caller sees later additions and can change
     * the model's contents.
     */
    List<BackgroundItemModel> getLandscapeItems() {
        return landscapeItems;
    }

    List<BackgroundItemModel> getPortraitItems() {
        return portraitItems;
    }

    Trigger getTrigger() {
        return trigger;
    }
}
