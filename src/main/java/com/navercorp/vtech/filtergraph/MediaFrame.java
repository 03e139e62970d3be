package com.navercorp.vtech.filtergraph;

/**
 * A frame that flows inside the filtergraph.
 */

public interface MediaFrame extends AutoCloseable {
    /**
     * Indicates which type the frame represents.
     * */
    enum FrameType {
        /**
         * Frames are AutoCloseable. On flush the graph closes queued frames and ignores exceptions
         * from close.
         */
        VIDEO,
        AUDIO,
        UNKNOWN
    }

    /**
     * Get the payload of the frame
     * */
    default Object getPayload() {
        return getUserData();
    }
    /**
     * Get the timestamp of the frame.
     * @return The timestamp of the frame
     * */
    default long getTimestamp() {
        return getPtsUs();
    }

    /** The same timestamp under the name most frames give it; a frame implements one of the two. */
    default long getPtsUs() {
        return getTimestamp();
    }

    /** The same payload under the name most frames give it; a frame implements one of the two. */
    default Object getUserData() {
        return getPayload();
    }



}
