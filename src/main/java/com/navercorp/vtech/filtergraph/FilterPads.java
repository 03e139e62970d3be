/*
 * Static helpers through which filters move frames: output calls append to the outgoing link's
 * pending queue and input calls read the incoming link's delivered queue, each link looked up from
 * the pad in the filter's link map. The remaining helpers classify a filter by its input pads and
 * threading flag.
 */
package com.navercorp.vtech.filtergraph;

import java.util.List;
import java.util.Queue;

public final class FilterPads {


    public static FilterLink getInLink(Filter2 filterContext, InputPad inPad) {
        return filterContext.getInLink(inPad);
    }

    public static FilterLink getOutLink(Filter2 filterContext, OutputPad outPad) {
        return filterContext.getOutLink(outPad);
    }

    static Queue<MediaFrame> getInputQueue(Filter2 filterContext, InputPad inPad) {
        final FilterLink link = getInLink(filterContext, inPad);
        return link.getDeliveredFrames();
    }

    static Queue<MediaFrame> getOutputQueue(Filter2 filterContext, OutputPad outPad) {
        final FilterLink link = getOutLink(filterContext, outPad);
        return link.getPendingFrames();
    }

    /**
     * Returns null when nothing has been delivered; an unlinked pad throws
     * IllegalArgumentException.
     */
    public static MediaFrame pollFrame(Filter2 filterContext, InputPad inPad) {
        return getInputQueue(filterContext, inPad).poll();
    }

    public static MediaFrame peekFrame(Filter2 filterContext, InputPad inPad) {
        return getInputQueue(filterContext, inPad).peek();
    }

    public static boolean offerFrame(Filter2 filterContext, OutputPad outPad, MediaFrame frame) {
        return getOutputQueue(filterContext, outPad).add(frame);
    }

    /**
     * Events share the frame queue, so they stay in order with frames offered before and after
     * them.
     */
    public static boolean offerEvent(Filter2 filterContext, OutputPad outPad, MediaEvent event) {
        return offerFrame(filterContext, outPad, event);
    }

    public static boolean offerFrames(Filter2 filterContext, OutputPad outPad, List<? extends MediaFrame> frames) {
        return getOutputQueue(filterContext, outPad).addAll(frames);
    }

    public static boolean hasNoPads(Filter2 f) {
        return f.getInPads().isEmpty();
    }

    /**
     * True for filters with no input pads, threaded filters, and filters with two or more input
     * pads; output pads are not considered.
     */
    public static boolean needsAttention(Filter2 f) {
        return hasNoPads(f) || isThreaded(f) || hasMultiplePads(f);
    }

    public static boolean hasMultiplePads(Filter2 f) {
        return f.getInPads().size() > 1;
    }

    public static boolean isThreaded(Filter2 f) {
        return f.isThreaded();
    }

    /**
     * An empty queue yields null, and null is not a MediaEvent, so the result is false.
     */
    public static boolean hasEvent(Filter2 filterContext, InputPad inputPad) {
        final MediaFrame mediaFrame = peekFrame(filterContext, inputPad);
        return mediaFrame instanceof MediaEvent;
    }
}
