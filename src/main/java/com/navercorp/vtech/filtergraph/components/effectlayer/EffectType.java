package com.navercorp.vtech.filtergraph.components.effectlayer;

/**
 * Effect kinds with the index of their filter in the graph
 */
enum EffectType {
    FLIP_AND_ROTATE(0),
    ADJUST(1),
    COLOR(2),
    CROP(3),
    /**
     * TRANSITION shares index 0 because it exists only on the merged graph.
     */
    TRANSITION(0);

    private int filterIndex;

    EffectType(int filterIndex) {
        this.filterIndex = filterIndex;
    }

    public int getFilterIndex() {
        return filterIndex;
    }
}
