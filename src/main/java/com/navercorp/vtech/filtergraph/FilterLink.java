/*
 * Connection from one filter's output pad to another's input pad, holding two concurrent queues:
 * the source appends to pendingFrames, the destination polls deliveredFrames, and moveFrames hands
 * frames from the first to the second. It also stores the capability set used to vet formats and
 * the format set by the source pad.
 */
package com.navercorp.vtech.filtergraph;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * This class represents a reference link between two filters to facilitate
 * querying the graph.
 */
class FilterLink {

    /**
     * Read-only view of the set passed in; an empty set makes supports always false.
     */
    private final Set<FilterCapabilities> capabilities;

    // Queue with frames pushed by the source filter, not yet delivered.
    private final Queue<MediaFrame> pendingFrames;
    // Queue with frames delivered to this link, polled by the destination filter.
    private final Queue<MediaFrame> deliveredFrames;
    private final Filter2 srcFilter;
    private final OutputPad srcPad;
    private final Filter2 dstFilter;
    private final InputPad dstPad;
    private boolean eos;
    private FilterFormat format;


    FilterLink(Filter2 src, OutputPad src_pad, Filter2 dst, InputPad dst_pad, Set<FilterCapabilities> caps) {
        this.srcFilter = src;
        this.srcPad = src_pad;
        this.dstFilter = dst;
        this.dstPad = dst_pad;
        this.capabilities = Collections.unmodifiableSet(caps);
        this.pendingFrames = new ConcurrentLinkedQueue<>();
        this.deliveredFrames = new ConcurrentLinkedQueue<>();
        this.eos = false;
    }

    void moveFrames() {
        // Snapshots the pending queue first, so frames offered while the move runs stay pending
        // for the next call; order is kept because the copy and addAll follow queue order.
        final List<MediaFrame> mediaFrames = new ArrayList<>(pendingFrames);
        deliveredFrames.addAll(mediaFrames);
        pendingFrames.removeAll(mediaFrames);
    }

    /**
     * True as soon as one capability accepts the format.
     */
    public boolean supports(FilterFormat format) {
        for (FilterCapabilities cap: capabilities) {
            if (cap.accepts(format)) {
                return true;
            }
        }

        return false;
    }

    public Filter2 getSrcFilter() {
        return srcFilter;
    }

    public OutputPad getSrcPad() {
        return srcPad;
    }

    public void setFormat(FilterFormat format) {
        this.format = format;
    }


    public Filter2 getDstFilter() {
        return dstFilter;
    }

    public InputPad getDstPad() {
        return dstPad;
    }


    Queue<MediaFrame> getPendingFrames() {
        return pendingFrames;
    }

    Queue<MediaFrame> getDeliveredFrames() {
        return deliveredFrames;
    }

    public FilterFormat getFormat() {
        return this.format;
    }
}
