package com.navercorp.vtech.vodsdk.filter.parser;

/** One effect of a filter model; its type selects the filter that FilterParser builds. */
interface EffectModel {
    enum Type {
        BACKGROUND,
        VGX,
        TOUCH
    }

    Type getType();
}
