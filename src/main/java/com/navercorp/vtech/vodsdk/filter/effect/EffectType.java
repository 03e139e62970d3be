/*
 * Lists the effects the adapter can select, each with an integer id and a label equal to its
 * constant name; fromName maps a label back to its constant.
 */
package com.navercorp.vtech.vodsdk.filter.effect;

public enum EffectType {
    COLOR_EFFECT_YB(0, "COLOR_EFFECT_YB"),
    COLOR_EFFECT_RB(1, "COLOR_EFFECT_RB"),
    COLOR_EFFECT_CR(2, "COLOR_EFFECT_CR"),
    SCALE_EFFECT(3, "SCALE_EFFECT"),
    MIRROR_EFFECT_VERTICAL(4, "MIRROR_EFFECT_VERTICAL"),
    MIRROR_EFFECT_HORIZON(5, "MIRROR_EFFECT_HORIZON"),
    TONE_EFFECT_RED(6, "TONE_EFFECT_RED"),
    TONE_EFFECT_GREEN(7, "TONE_EFFECT_GREEN"),
    TONE_EFFECT_BLUE(8, "TONE_EFFECT_BLUE"),
    TONE_EFFECT_BLACK(9, "TONE_EFFECT_BLACK"),
    BLINDS(10, "BLINDS"),
    PRISM(11, "PRISM"),
    MULTI_LUT(12, "MULTI_LUT"),
    ZOOM_RGB(13, "ZOOM_RGB"),
    BOUNCE_RGB(14, "BOUNCE_RGB"),
    SHAKE_RGB(15, "SHAKE_RGB"),
    VHS(16, "VHS"),
    /**
     * VgxRendererAdapter has no case for this constant, so selecting it returns false.
     */
    VGX_OFF(17, "VGX_OFF");

    private int id;
    private String label;

    EffectType(int id, String name) {
        this.id = id;
        this.label = name;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Case-insensitive linear search over the labels, so "blinds" gives BLINDS; an unknown or null
     * name gives null, since equalsIgnoreCase(null) is false.
     */
    public static EffectType fromName(String name) {
        for (EffectType effectType : EffectType.values()) {
            if (effectType.getLabel().equalsIgnoreCase(name)) {
                return effectType;
            }
        }

        return null;
    }
}
