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
    Object getPayload();
    /**
     * Get the timestamp of the frame.
     * @return The timestamp of the frame
     * */
    long getTimestamp();



}
