/*
 * Wraps one named built-in video effect: the model carries a VgxType, and each VgxType maps to the
 * EffectType that FilterParser passes to VgxEffectFilter.
 */
package com.navercorp.vtech.vodsdk.filter.parser;

import com.navercorp.vtech.vodsdk.filter.effect.EffectType;

class VgxEffectModel implements EffectModel {
    /**
     * Null when the name given to getTypeByName matched no constant.
     */
    private final VgxType vgxType;

    VgxEffectModel(VgxType vgxType) {
        this.vgxType = vgxType;
    }

    @Override
    public Type getType() {
        return Type.VGX;
    }

    VgxType getVgxType() {
        return vgxType;
    }

    enum VgxType {
        COLOR_EFFECT_YB(EffectType.COLOR_EFFECT_YB),
        COLOR_EFFECT_RB(EffectType.COLOR_EFFECT_RB),
        COLOR_EFFECT_CR(EffectType.COLOR_EFFECT_CR),
        SCALE_EFFECT(EffectType.SCALE_EFFECT),
        MIRROR_EFFECT_VERTICAL(EffectType.MIRROR_EFFECT_VERTICAL),
        MIRROR_EFFECT_HORIZON(EffectType.MIRROR_EFFECT_HORIZON),
        TONE_EFFECT_RED(EffectType.TONE_EFFECT_RED),
        TONE_EFFECT_GREEN(EffectType.TONE_EFFECT_GREEN),
        TONE_EFFECT_BLUE(EffectType.TONE_EFFECT_BLUE),
        TONE_EFFECT_BLACK(EffectType.TONE_EFFECT_BLACK),
        BLINDS(EffectType.BLINDS),
        PRISM(EffectType.PRISM),
        MULTI_LUT(EffectType.MULTI_LUT),
        ZOOM_RGB(EffectType.ZOOM_RGB),
        BOUNCE_RGB(EffectType.BOUNCE_RGB),
        SHAKE_RGB(EffectType.SHAKE_RGB),
        VHS(EffectType.VHS),
        VGX_OFF(EffectType.VGX_OFF),
        ;

        private EffectType mFilterType;

        VgxType(EffectType effectType) {
            mFilterType = effectType;
        }

        /**
         * Scans the constants in declaration order and compares names without regard to case, e.g.
         * "Zoom_Rgb" returns ZOOM_RGB. A null or unmatched name returns null, because
         * equalsIgnoreCase(null) is false.
         */
        static VgxType getTypeByName(String name) {
            for (VgxType type : values()) {
                if (type.name().equalsIgnoreCase(name)) {
                    return type;
                }
            }

            return null;
        }

        EffectType getFilterType() {
            return mFilterType;
        }
    }
}
