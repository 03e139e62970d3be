package com.navercorp.vtech.vodsdk.filter.parser;

import java.util.ArrayList;
import java.util.List;

/** An effect started by a touch, with the actions it runs. */
class TouchEffectModel implements EffectModel {
    enum TouchType {
        TOUCH
    }

    private final TouchType touchType;
    private final List<ActionModel> actions = new ArrayList<>();

    TouchEffectModel(TouchType touchType) {
        this.touchType = touchType;
    }

    @Override
    public Type getType() {
        return Type.TOUCH;
    }

    TouchType getTouchType() {
        return touchType;
    }

    void addAction(ActionModel action) {
        actions.add(action);
    }

    List<ActionModel> getActions() {
        return actions;
    }
}
