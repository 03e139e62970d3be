package com.navercorp.vtech.filtergraph.components.multiclip.internal;

/**
 * Interface for objects that act as decoders of a single media clip.
 */
interface ClipDecoder extends MovieEditorDecoder
{
    /**
     * Returns the ClipSource whose samples and period this decoder uses.
     */
    ClipSource getSource();
}
