/*
 * Base of every graph node: a filter declares its input and output pads once at construction, and
 * the graph links each pad to at most one FilterLink through the package-private link methods
 * after handing the filter its graph with setGraph. Subclasses implement the lifecycle and data
 * callbacks and reach the graph through postEvent. The needThread flag is fixed at construction
 * and read through FilterPads.isThreaded.
 */
package com.navercorp.vtech.filtergraph;

import android.util.ArrayMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The base abstract class for all filter types.  A filter is a node in
 * the graph whose input and output pads are linked to other filters.
 *
 */
public abstract class Filter2 {
    /**
     * Each pad maps to at most one link; linkInPad and linkOutPad enforce this.
     */
    private final Map<InputPad, FilterLink> inLinks = new ArrayMap<>();
    private final Map<OutputPad, FilterLink> outLinks = new ArrayMap<>();

    private final boolean needThread;

    private final List<InputPad> inPads;
    private final List<OutputPad> outPads;

    FilterGraph graph;

    /**
     * createInPads and createOutPads run inside this constructor, before any subclass field
     * initializer or constructor body, so they must not rely on subclass state; a null return
     * counts as no pads, and the returned lists are copied.
     */
    protected Filter2(boolean needThread) {
        this.needThread = needThread;

        List<InputPad> inPads = createInPads();
        List<OutputPad> outPads = createOutPads();
        this.inPads = new ArrayList<>(inPads == null ? Collections.emptyList() : inPads);
        this.outPads = new ArrayList<>(outPads == null ? Collections.emptyList() : outPads);
    }

    protected Filter2() {
        this(false);
    }

    protected abstract List<InputPad> createInPads();

    protected abstract List<OutputPad> createOutPads();

    protected abstract boolean start2() throws FilterException ;

    final boolean isThreaded() {
        return needThread;
    }

    protected abstract boolean process() throws FilterException ;

    protected abstract boolean stop() throws FilterException ;

    protected abstract boolean onEvent(InputPad inPad, MediaEvent code) throws FilterException ;

    protected abstract boolean onOutputRequest(OutputPad outPad) throws FilterException ;


    protected abstract boolean onInputFormat(InputPad inPad, FilterFormat format) throws FilterException ;


    /**
     * graph is null until setGraph runs, so posting before the filter joins a graph throws
     * NullPointerException.
     */
    protected final void postEvent(MediaEvent event) {
        graph.dispatchEvent(this, event);
    }


    protected final List<InputPad> getInPads() {
        return Collections.unmodifiableList(inPads);
    }

    protected final List<OutputPad> getOutPads() {
        return Collections.unmodifiableList(outPads);
    }

    protected final InputPad getInPad(int index) {
        return inPads.get(index);
    }

    protected final OutputPad getOutPad(int index) {
        return outPads.get(index);
    }

    /**
     * Rejects a pad of another filter and a second link on the same pad; both checks run before
     * the map changes, so a failed call leaves the links untouched.
     */
    final void linkInPad(InputPad inPad, FilterLink link) {
        if (inPads.contains(inPad) == false) {
            throw new IllegalArgumentException("InPad is not belongs to filter");
        }
        if (inLinks.containsKey(inPad)) {
            throw new IllegalStateException("InPad is already linked");
        }
        inLinks.put(inPad, link);
    }

    final void linkOutPad(OutputPad outPad, FilterLink link) {
        if (outPads.contains(outPad) == false) {
            throw new IllegalArgumentException("OuPad is not belongs to filter");
        }
        if (outLinks.containsKey(outPad)) {
            throw new IllegalStateException("OutPad is already linked");
        }
        outLinks.put(outPad, link);
    }

    /**
     * Throws for a pad that was never linked instead of returning null.
     */
    final FilterLink getInLink(InputPad inPad) {
        if (inLinks.containsKey(inPad) == false) {
            throw new IllegalArgumentException("");
        }
        return inLinks.get(inPad);
    }

    final FilterLink getOutLink(OutputPad outPad) {
        if (outLinks.containsKey(outPad) == false) {
            throw new IllegalArgumentException("");
        }
        return outLinks.get(outPad);
    }

    protected abstract void release() throws FilterException ;

    final void setGraph(final FilterGraph filterGraph) {
        this.graph = filterGraph;
    }
}
