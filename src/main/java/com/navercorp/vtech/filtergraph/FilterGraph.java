/*
 * Holds filters linked output pad to input pad, and drives them through their lifecycle. Filters
 * are added, then connected; each link keeps the intersection of the two pads' capabilities. start
 * rejects cycles, negotiates formats, creates an EGL context and splits the graph into chains.
 * Each chain gets its own single-thread executor whose thread holds a shared GL context, and
 * filters are then started on the first chain's executor. processChains pushes frames through
 * every chain at once, runUntilOutput pulls backward from one filter, and flush and stop drain
 * queues, release filters and shut the executors down; these need start to have run.
 */
package com.navercorp.vtech.filtergraph;

import android.opengl.EGL14;
import android.util.Pair;
import android.view.Surface;

import com.navercorp.vtech.filtergraph.util.CollectionUtils;
import com.navercorp.vtech.vodsdk.gles.EglCore;
import com.navercorp.vtech.vodsdk.gles.EglSurface;
import com.navercorp.vtech.vodsdk.gles.OffscreenSurface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public final class FilterGraph {

    /**
     * Called from dispatchEvent, which runs inside processFilter on a graph worker thread, not on
     * the thread that registered the listener.
     */
    public interface EventListener {

        void onEvent(Filter2 filter, MediaEvent event);
    }

    /**
     * Kept in insertion order; every traversal checks membership here so it stays inside the
     * graph. Adding a filter twice stores it twice.
     */
    private final List<Filter2> filters = new ArrayList<>();
    /**
     * Empty until start; each pair is one partition with the single-thread executor that runs it.
     * stop resets it to empty.
     */
    private List<Pair<List<Filter2>, ExecutorService>> filterChains = Collections.emptyList();
    /**
     * The first chain's executor, used for init, flush, runUntilOutput and release. It is null
     * before start and after stop, which stop uses to tell whether there is anything to tear down.
     */
    private ExecutorService executor = null;
    private EglCore eglCore;
    /**
     * A concurrent map, because listeners can be set from any thread while worker threads read it
     * in dispatchEvent.
     */
    private Map<Filter2, EventListener> eventListeners = new ConcurrentHashMap<>();

    /**
     * Set event listener for filter.
     * @param filter The event channel to add/remove listener
     * @param filterEventListener The listener for the channel
     * */
    public void setEventListener(Filter2 filter, EventListener filterEventListener) {
        // ConcurrentHashMap rejects null values, so a null listener means removal.
        if (filterEventListener == null) {
            eventListeners.remove(filter);
        } else {
            eventListeners.put(filter, filterEventListener);
        }
    }

    void dispatchEvent(Filter2 filter, MediaEvent event) {
        // ConcurrentHashMap.get throws on a null key, so a null filter returns early instead.
        if (filter == null) {
            return;
        }
        EventListener listener = eventListeners.get(filter);
        if (listener != null) {
            listener.onEvent(filter, event);
        }
    }

    /**
     * Get the filters that the graph has
     *
     * @return an unmodifiable list of the filters which the graph has
     */
    public List<Filter2> getFilters() {
        // A read-only view over the live list, so it reflects filters added later.
        return Collections.unmodifiableList(filters);
    }

    /**
     * Add filters to the graph.
     * This method does not perform connection between the filters. Only adds
     * the filters into the graph. See {@link FilterGraph#connect(Filter2, int, Filter2, int)}
     * for details.
     *
     * @param first The first filter to add. Only for resolving 0 arity
     * @param rest  The filters to add to graph. Excluding the first one added
     */
    public void addFilters(Filter2 first, Filter2... rest) {
        Objects.requireNonNull(rest);
        List<Filter2> allOf = new ArrayList<>();
        allOf.add(first);
        allOf.addAll(Arrays.asList(rest));
        CollectionUtils.forEach(allOf, new CollectionUtils.Action<Filter2>() {
            @Override
            public void accept(Filter2 filter) {
                // Each filter gets a reference back to this graph before it is appended.
                filter.setGraph(FilterGraph.this);
                FilterGraph.this.filters.add(filter);
            }
        });
    }

    /**
     * Compares every left capability with every right one and keeps the non-null results. The
     * HashSet collapses equal intersections, which depends on FilterCapabilities honouring equals
     * and hashCode. Example: out pad {A, B} and in pad {B, C}, where only B with B intersects,
     * gives {B}.
     */
    private static Set<FilterCapabilities> intersectCapabilities(Set<FilterCapabilities> lhs, Set<FilterCapabilities> rhs) {
        Set<FilterCapabilities> intersection = new HashSet<>();
        for (FilterCapabilities l : lhs) {
            for (FilterCapabilities r : rhs) {
                FilterCapabilities cap = l.intersect(r);
                if (cap != null) {
                    intersection.add(cap);
                }
            }
        }
        return intersection;
    }

    /**
     * Connect a {@link OutputPad} of {@code src} with a {@link InputPad} of {@code dst}.
     *
     * @param src    The source filter to connect
     * @param srcPad The index of {@link OutputPad}
     * @param dst    The destination filter to connect
     * @param dstPad The index of {@link InputPad}
     * @return true if successfully connected
     */
    public boolean connect(Filter2 src, int srcPad, Filter2 dst, int dstPad) throws FilterException {
        // Both filters must already be in the graph; an unknown filter is rejected before any pad
        // is touched.
        if (!filters.contains(src)) {
            throw new IllegalArgumentException("src has not been added");
        }
        if (!filters.contains(dst)) {
            throw new IllegalArgumentException("dst has not been added");
        }
        OutputPad outPad = src.getOutPads().get(srcPad);
        InputPad inPad = dst.getInPads().get(dstPad);

        // With no common capability, FilterConfigException is thrown and neither filter is linked.
        Set<FilterCapabilities> intersect = intersectCapabilities(outPad.getCapabilities(), inPad.getCapabilities());
        if (intersect.isEmpty()) {
            throw new FilterConfigException("src : " + src.toString() + " dst : " + dst.toString() + " Cannot produce negotiable caps List");
        }
        FilterLink link = new FilterLink(src, outPad, dst, inPad, intersect);
        // Both ends record the same link, so downstream walks through getOutLink and upstream
        // walks through getInLink see the same edge.
        src.linkOutPad(outPad, link);
        dst.linkInPad(inPad, link);
        return true;
    }

    /**
     * Splits the filters into lists, each run later on one thread. Filters accepted by hasNoPads
     * but not isThreaded are the roots. Threaded filters and multi-pad filters each start a branch
     * of their own. A partition holds its start filter plus every filter whose input links lead
     * back to it without passing another threaded or multi-pad filter. Example: S→X→T→Y with S a
     * root and T threaded gives [S, X] and [T, Y].
     */
    private List<List<Filter2>> partitionChains() {
        Collection<Filter2> roots = CollectionUtils.filter(getFilters(), it ->
                FilterPads.hasNoPads(it) && !FilterPads.isThreaded(it)
        );
        Collection<Filter2> perBranchRoots = CollectionUtils.filter(getFilters(), it ->
                FilterPads.isThreaded(it) || FilterPads.hasMultiplePads(it)
        );

        List<List<Filter2>> graphPartitions = new ArrayList<>();

        class UpstreamCollector {
            private List<Filter2> collectUpstream(List<Filter2> from, final Filter2 root) {
                return CollectionUtils.filter(from, new CollectionUtils.Predicate<Filter2>() {
                    @Override
                    public boolean apply(Filter2 it) {
                        return isUpstreamOf(it);
                    }

                    private boolean reachesRoot(Filter2 src, Filter2 dst) {
                        // The equality test comes first, so a threaded or multi-pad start filter
                        // still counts as part of its own partition.
                        if (src.equals(dst)) {
                            return true;
                        } else {
                            // Any other threaded or multi-pad filter ends the walk, which leaves
                            // it to its own branch partition.
                            if (FilterPads.isThreaded(src)
                                    || FilterPads.hasMultiplePads(src)) {
                                return false;
                            } else {
                                for (InputPad pad : src.getInPads()) {
                                    Filter2 next = src.getInLink(pad).getSrcFilter();
                                    if (reachesRoot(next, dst)) {
                                        return true;
                                    }
                                }
                            }
                            return false;
                        }
                    }

                    public boolean isUpstreamOf(Filter2 filter) {
                        return reachesRoot(filter, root);
                    }
                });
            }
        }

        for (Filter2 node : roots) {
            List<Filter2> partitioned = new UpstreamCollector().collectUpstream(getFilters(), node);

            // All root partitions are merged into the single list at index 0. Removing the overlap
            // before appending keeps a filter reachable from two roots only once.
            if (!graphPartitions.isEmpty()) {
                List<Filter2> graph = new ArrayList<>(graphPartitions.remove(0));
                graph.removeAll(partitioned);
                graph.addAll(partitioned);
                partitioned = graph;
            }
            graphPartitions.add(partitioned);
        }

        // Branch partitions come after the merged root partition, so index 0 stays the root
        // partition whenever roots exist.
        for (Filter2 node : perBranchRoots) {
            graphPartitions.add(
                new UpstreamCollector().collectUpstream(getFilters(), node)
            );
        }

        return graphPartitions;
    }

    /**
     * Start running the graph. The graph is now ready to process.
     */

    public boolean start() throws FilterException {
        // An empty graph creates no executors, so executor stays null.
        if (filters.isEmpty()) {
            return true;
        }
        // Cycles are rejected first, because negotiation recurses along out links with no visited
        // check and would never end on a cycle.
        checkForCycles();
        negotiateCapabilities();
        // The EGL core must exist before the thread factory, which creates each worker's context
        // as a share of it.
        initEgl();

        List<Pair<List<Filter2>, ExecutorService>> chains = new ArrayList<>();

        // Each chain gets a single-thread executor, so a chain's filters always run on one thread
        // with the same current GL context.
        ThreadFactory factory = new SharedContextThreadFactory(this.eglCore);
        for (List<Filter2> filters : partitionChains()) {
            chains.add(Pair.create(
                    filters,
                    Executors.newSingleThreadExecutor(factory))
            );
        }
        filterChains = Collections.unmodifiableList(chains);
        executor = filterChains.get(0).second;

        // Filters are started on the first chain's thread, so start2 runs with a current GL
        // context.
        initFilters();
        return true;
    }

    private void checkForCycles() throws FilterException {
        new CycleDetector().checkCycles(getFilters());
    }


    /**
     * Depth-first search with two sets: every filter ever entered, and the filters on the current
     * path. Reaching a filter that is still on the path means a cycle, for example A→B→A.
     */
    private class CycleDetector {
        // checks if there's a cycle from {@code now}
        private boolean hasCycleVisit(Set<Filter2> filters, Set<Filter2> inVisiting, Filter2 now) {
            if (inVisiting.contains(now)) {
                return true;
            } else if (filters.contains(now)) {
                return false;
            }

            filters.add(now);
            inVisiting.add(now);
            for (OutputPad pad : now.getOutPads()) {
                FilterLink link = now.getOutLink(pad);
                Filter2 nextFilter = link.getDstFilter();
                if (hasCycleVisit(filters, inVisiting, nextFilter)) {
                    return true;
                }
            }
            // Leaving the path after all successors are done lets a filter reached again by
            // another route count as visited, not as a cycle.
            inVisiting.remove(now);
            return false;
        }

        public void checkCycles(List<Filter2> filters) throws FilterException {
            Set<Filter2> visited = new HashSet<>();
            Set<Filter2> inVisiting = new HashSet<>();
            for (Filter2 filter : filters) {
                // fail if there's a cycle.
                if (hasCycleVisit(visited, inVisiting, filter)) {
                    throw new FilterFailureException("There is a cycle in graph");
                }
            }
        }
    }

    private void negotiateCapabilities() throws FilterException {
        new CapsNegotiator().negotiate(getFilters());
    }

    /**
     * Walks downstream from each filter accepted by hasNoPads. Those get onInputFormat with a null
     * pad and format; every other filter gets the format of the link it was reached through. There
     * is no visited check, so a filter fed by several reached links is asked once per link. Links
     * whose format is null are not followed.
     */
    private class CapsNegotiator {
        private void negotiateRecursive(List<Filter2> graph, Set<Filter2> negotiated, Filter2 now, InputPad pad) throws FilterException {
            if (!now.onInputFormat(pad, pad != null ? now.getInLink(pad).getFormat() : null)) {
                throw new FilterException("Filter : " + now.getClass().getSimpleName() + " cannot handle the format");
            }
            negotiated.add(now);

            for (OutputPad outPad : now.getOutPads()) {
                FilterLink link = now.getOutLink(outPad);
                Filter2 dstFilter = link.getDstFilter();
                if (link.getFormat() == null || !graph.contains(dstFilter)) {
                    continue;
                }
                negotiateRecursive(graph, negotiated, dstFilter, link.getDstPad());
            }
        }

        public void negotiate(List<Filter2> filters) throws FilterException {
            Set<Filter2> negotiated = new HashSet<>();
            Collection<Filter2> nonLeafSrcs = CollectionUtils.filter(filters, it -> FilterPads.hasNoPads(it));
            for (Filter2 filter : nonLeafSrcs) {
                negotiateRecursive(filters, negotiated, filter, null);
            }
            // Fails when any filter in the graph was never reached.
            if (!negotiated.containsAll(filters)) {
                throw new FilterException("There is a filter whose cap negotiation has never been invoked");
            }
        }
    }

    /**
     * Calls start2 on each filter reachable downstream, once per filter thanks to the inited set,
     * and stops at the first filter that returns false.
     */
    private class InitVisitor {
        private void initRecursive(List<Filter2> filters, Set<Filter2> inited, Filter2 now) throws FilterException {
            if (!now.start2()) {
                throw new FilterException("Filter : " + now.getClass().getSimpleName() + " has returned false from init phase");
            }
            inited.add(now);
            for (OutputPad outPad : now.getOutPads()) {
                Filter2 nextFilter = now.getOutLink(outPad).getDstFilter();
                if (!inited.contains(nextFilter) && filters.contains(nextFilter)) {
                    initRecursive(filters, inited, nextFilter);
                }
            }
        }

        public void init(List<Filter2> filters) throws FilterException {
            Set<Filter2> initializedFilters = new HashSet<>();
            Collection<Filter2> nonLeafSrcs = CollectionUtils.filter(filters, it -> FilterPads.hasNoPads(it));
            for (Filter2 filter : nonLeafSrcs) {
                initRecursive(filters, initializedFilters, filter);
            }
        }
    }

    private void initFilters() throws FilterException {
        // Blocks the caller until the task ends on the first chain's thread.
        Future<?> future = executor.submit(() -> {
            new InitVisitor().init(getFilters());
            return null;
        });
        try {
            future.get();
        } catch (InterruptedException ie) {
            ie.printStackTrace();
            throw new FilterException(ie);
        } catch (ExecutionException ee) {
            ee.printStackTrace();
            // The task's own failure is unwrapped, so callers see the filter's FilterException
            // rather than an ExecutionException.
            throw wrapException(ee.getCause());
        }
    }

    private static FilterException wrapException(Throwable t) {
        if (t instanceof FilterException) {
            return (FilterException) t;
        } else {
            return new FilterException(t);
        }
    }

    /**
     * In downstream order, stops each filter and then closes every frame left in its input and
     * output queues.
     */
    private class FlushVisitor {
        private void flushRecursive(List<Filter2> filters, Set<Filter2> flushed, Filter2 now) throws FilterException {
            now.stop();
            for (InputPad pad : now.getInPads()) {
                releaseFrames(FilterPads.getInputQueue(now, pad));
            }
            for (OutputPad pad : now.getOutPads()) {
                releaseFrames(FilterPads.getOutputQueue(now, pad));
            }
            flushed.add(now);
            for (OutputPad outPad : now.getOutPads()) {
                Filter2 nextFilter = now.getOutLink(outPad).getDstFilter();
                if (!flushed.contains(nextFilter) && filters.contains(nextFilter)) {
                    flushRecursive(filters, flushed, nextFilter);
                }
            }
        }

        public void flush(List<Filter2> filters) throws FilterException {
            Set<Filter2> flushedFilters = new HashSet<>();
            Collection<Filter2> nonLeafSrcs = CollectionUtils.filter(filters, it -> FilterPads.hasNoPads(it));
            for (Filter2 filter : nonLeafSrcs) {
                flushRecursive(filters, flushedFilters, filter);
            }
        }
    }

    /**
     * Drains the queue until poll returns null. Exceptions from close are swallowed, so one
     * failing frame does not stop the drain.
     */
    private void releaseFrames(Queue<MediaFrame> frames) {
        while (true) {
            MediaFrame frame = frames.poll();
            if (frame == null) {
                break;
            }
            try {
                frame.close();
            } catch (Exception ignored) {
                // ignore
            }
        }
    }

    /**
     * Drops all the pending frames and stops all the filters in the graph.
     */
    public boolean flush() throws FilterException{
        Future<?> task = executor.submit(() -> {
            new FlushVisitor().flush(getFilters());
            return null;
        });
        try {
            task.get();
        } catch (InterruptedException ie) {
            ie.printStackTrace();
            throw new FilterException(ie);
        } catch (ExecutionException ee) {
            ee.printStackTrace();
            throw wrapException(ee.getCause());
        }
        return true;
    }

    /**
     * Handles each input pad whose next item is an event, passing it on to the listener only when
     * the filter's onEvent returns true. The return value tells the caller whether any event was
     * handled, and callers treat that as the end of the current step.
     */
    private final boolean processFilter(final Filter2 filter) throws FilterException {
        // check for event
        boolean eventFrameProcessed = false;
        for(InputPad pad : filter.getInPads()){

            if( FilterPads.hasEvent(filter, pad) ) {
                MediaEvent event = (MediaEvent) FilterPads.pollFrame(filter, pad);
                if (filter.onEvent(pad, event)) {
                    dispatchEvent(filter, event);
                }
                eventFrameProcessed = true;
            }
        }
        return eventFrameProcessed;
    }

    void handleSurface(SurfaceFilter filter, Surface surface) {
    }

    /**
     * Chain roots are entered with a null predecessor, so a filter that does not need attention
     * moves no frames when it is a root.
     */
    private void processInputPad(Filter2 filter, InputPad predecessorPad) {
        // Filters needing attention pull frames over every input link,
        // others only over the link they were reached by.
        if (FilterPads.hasNoPads(filter)) {
            // nothing to do
        } else {
            if (FilterPads.needsAttention(filter)) {
                for (InputPad eachPad : filter.getInPads()) {
                    filter.getInLink(eachPad).moveFrames();
                }
            }else if(predecessorPad != null) {
                filter.getInLink(predecessorPad).moveFrames();
            }
        }
    }


    /**
     * The slice is 5 * 1000 * 1000 = 5,000,000 ns, which is 5 ms measured from the first process
     * call.
     */
    private boolean isWithinTimeSlice(long beginNs) {

        long frameThreshold = 5 * 1000 * 1000L;

        return System.nanoTime() - beginNs < frameThreshold;
    }

    private class ChainProcessor {
        /**
         * Moves input frames, then calls process repeatedly until an event is handled, process
         * returns false or 5 ms pass. It then recurses into each downstream filter of this chain
         * that has not been processed yet, passing the link's input pad so that filter pulls from
         * that link.
         */
        private void processRecursive(List<Filter2> filters, Set<Filter2> processed, Filter2 now, InputPad predecessorPad) throws FilterException {

            processInputPad(now, predecessorPad);

            long filterBeginTimeNs = System.nanoTime();
            while (true) {
                boolean eventProcessed = processFilter(now);
                if (eventProcessed) {
                    break;
                }
                if (!now.process()) {
                    break;
                }
                if (!isWithinTimeSlice(filterBeginTimeNs)) {
                    break;
                }
            }
            processed.add(now);
            for (OutputPad outPad : now.getOutPads()) {
                FilterLink link = now.getOutLink(outPad);
                Filter2 nextFilter = link.getDstFilter();
                if (processed.contains(nextFilter) || !filters.contains(nextFilter)) {
                    continue;
                }
                processRecursive(filters, processed, nextFilter, link.getDstPad());
            }
        }

        /**
         * Starts only from filters that need attention. A filter not downstream of one of them is
         * not processed in this pass.
         */
        public void processChain(List<Filter2> filters) throws FilterException {
            Set<Filter2> processed = new HashSet<>();
            Collection<Filter2> tidyAstRoots = CollectionUtils.filter(filters, it ->
                            FilterPads.needsAttention(it)
            );
            for (Filter2 filter : tidyAstRoots) {
                processRecursive(filters, processed, filter, null);
            }
        }
    }

    /**
     * Propagate data through the graph, including filter events.
     *
     * @throws FilterException in case of inner logic failure of the filter
     * @return true if success.
     */

    public boolean processChains() throws FilterException {
        List<Future<?>> tasks = new ArrayList<>();
        // One task per chain, so all chains run at once on their own threads.
        for (Pair<List<Filter2>, ExecutorService> chain : filterChains) {
            List<Filter2> filters = chain.first;
            Future<?> result = chain.second.submit(() -> {
                new ChainProcessor().processChain(filters);
                return null;
            });
            tasks.add(result);
        }
        // Waits in chain order and throws on the first failure; tasks still pending are not
        // awaited but keep running.
        for (Future<?> task : tasks) {
            try {
                task.get();
            } catch (InterruptedException ie) {
                ie.printStackTrace();
                throw new FilterException(ie);
            } catch (ExecutionException ee) {
                ee.printStackTrace();
                throw wrapException(ee.getCause());
            }
        }
        return true;
    }

    /**
     * Pull-based alternative to ChainProcessor: work starts at a target filter and spreads
     * upstream only while the target produces nothing.
     */
    private class FilterRunner {
        private boolean runFilterOnce(Filter2 now, List<InputPad> filterdPadList, OutputPad pad) throws FilterException {
            for (InputPad eachPad : filterdPadList) {
                now.getInLink(eachPad).moveFrames();
            }

            boolean eventProcessed = processFilter(now);
            if (eventProcessed) {
                return false;
            }

            // onOutputRequest receives the out pad the caller wants fed; for the pivot filter it
            // is null.
            return now.onOutputRequest(pad);
        }

        // Runs the filter; if it gives no output, runs its upstream filters
        // and retries the filter once when any of them proceeded.
        private boolean runRecursive(List<Filter2> filters, Set<Filter2> processed, Filter2 now, List<InputPad> filterdPadList, OutputPad calledOut) throws FilterException {
            boolean currentProceeded = runFilterOnce(now, filterdPadList, calledOut);
            if (currentProceeded) {
                return true;
            }

            // Marking before the upstream walk stops it from coming back to this filter.
            processed.add(now);
            int successCnt = 0;
            for (InputPad pad : filterdPadList) {
                FilterLink link = now.getInLink(pad);
                Filter2 prevFilter = link.getSrcFilter();
                if (processed.contains(prevFilter) || !filters.contains(prevFilter)) {
                    continue;
                }

                List<InputPad> allPads = prevFilter.getInPads();
                // The upstream filter is asked through the out pad that feeds this filter, using
                // all of its own input pads. Example: T←B←A where T and B give nothing and A gives
                // output: B is retried and, if it then produces, T is retried once.
                boolean proceeded = runRecursive(filters, processed, prevFilter, allPads, link.getSrcPad());
                if (proceeded) {
                    successCnt++;
                }
            }

            if (successCnt > 0) {
                // run the current filter once again.
                return runFilterOnce(now, filterdPadList, calledOut);
            }

            return false;
        }

        public boolean run(List<Filter2> filters, Filter2 pivot) throws FilterException {
            // run the filter, including the predecessors
            return runWithPads(filters, pivot, pivot.getInPads());
        }

        public boolean runWithPads(List<Filter2> filters, Filter2 pivot, List<InputPad> filterPadList) throws FilterException {
            // A fresh processed set per run, so each attempt may visit every filter again.
            return runRecursive(filters, new HashSet<>(), pivot, filterPadList, null);
        }
    }

    /**
     * Runs the graph toward the target filter until it gives output or
     * {@code maxLoopCnt} attempts have been made.
     * This method call is blocking.
     *
     * @param targetFilter The filter object to run
     * @return true if the target filter have been run successfully. false otherwise
     */
    public boolean runUntilOutput(Filter2 targetFilter, int maxLoopCnt) throws FilterException {
        return runUntilOutput(targetFilter, 0, maxLoopCnt);
    }

    /**
     * pinIdx does not reach the filter selection; the pivot always uses all of its input pads.
     */
    public boolean runUntilOutput(final Filter2 targetFilter, final int pinIdx, final int maxLoopCnt) throws FilterException {
        // Rejected before any work is submitted.
        if (maxLoopCnt <= 0) {
            throw new IllegalArgumentException("Loop cnt must be bigger than 0");
        }

        Future<Boolean> result = executor.submit(() -> {
            int tryCnt = 0;
            boolean filterRendering = false;
            // Each pass is a full pull attempt. With maxLoopCnt 3 and no output, run is called
            // three times and false is returned.
            do {
                filterRendering = new FilterRunner().run(getFilters(), targetFilter);

                if (filterRendering) {
                    break;
                }
                tryCnt++;
            } while (tryCnt < maxLoopCnt);
            return filterRendering;
        });
        try {
            return result.get();
        } catch (InterruptedException ie) {
            ie.printStackTrace();
            throw new FilterException(ie);
        } catch (ExecutionException ee) {
            ee.printStackTrace();
            throw wrapException(ee.getCause());
        }
    }


    /**
     * Created once per start with no shared parent context; stop releases it and clears the field,
     * so the next start creates a new one.
     */
    private void initEgl() {
        if (eglCore == null) {
            eglCore = new EglCore(EGL14.EGL_NO_CONTEXT, 0);
        }
    }

    private void releaseEgl() {
        if (eglCore != null) {
            eglCore.release();
            eglCore = null;
        }
    }

    /**
     * The runnable given to newThread is the executor's worker loop. The shared context and its
     * 1x1 offscreen surface are therefore current for the thread's whole life and are released
     * only when the worker exits.
     */
    private static final class SharedContextThreadFactory implements ThreadFactory {

        private final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
        private final EglCore masterCore;

        public SharedContextThreadFactory(EglCore masterEglCore) {
            masterCore = masterEglCore;
        }

        @Override
        public Thread newThread(Runnable runnable) {
            return defaultFactory.newThread(() -> {
                EglCore eglCoreForThisThread = masterCore.newSharedContext();
                EglSurface offscreenSurface = new OffscreenSurface(eglCoreForThisThread, 1, 1);
                offscreenSurface.makeCurrent();

                try {
                    runnable.run();
                } finally {
                    // Tear-down runs in reverse order of setup, even when the worker loop ends
                    // with an exception.
                    eglCoreForThisThread.makeNothingCurrent();
                    offscreenSurface.releaseEglSurface();
                    eglCoreForThisThread.release();
                }
            });
        }
    }

    public void stop() throws FilterException {
        // Nothing to do when the graph was never started, was started empty, or was already
        // stopped.
        if (executor == null) {
            return;
        }
        try {
            flush();
        } finally {
            // Nested finally blocks: release runs even if flush fails, and executors and EGL are
            // shut down even if release fails. The first exception still propagates.
            try {
                uninitFilters();
            } finally {
                // shutdown lets queued tasks finish; each executor then gets up to 10 seconds, and
                // shutdownNow is used if waiting is interrupted.
                for (Pair<List<Filter2>, ExecutorService> chain : filterChains) {
                    chain.second.shutdown();
                }

                for (Pair<List<Filter2>, ExecutorService> chain : filterChains) {
                    try {
                        chain.second.awaitTermination(10, TimeUnit.SECONDS);
                    } catch (InterruptedException ie) {
                        chain.second.shutdownNow();
                    }
                }

                // The master core is released after the wait, so workers that finish in time have
                // already released their shared contexts.
                releaseEgl();

                filterChains = Collections.emptyList();
                executor = null;
            }
        }
    }

    /**
     * Calls release on each filter reachable downstream from the same start filters as init, once
     * per filter, in the same order.
     */
    private class GraphUninitializer {
        private void uninitRecursive(List<Filter2> filters, Set<Filter2> uninited, Filter2 now) throws FilterException {
            now.release();
            uninited.add(now);

            for (OutputPad outPad : now.getOutPads()) {
                Filter2 nextFilter = now.getOutLink(outPad).getDstFilter();
                if (uninited.contains(nextFilter) || !filters.contains(nextFilter)) {
                    continue;
                }
                uninitRecursive(filters, uninited, nextFilter);
            }
        }

        public void uninit(List<Filter2> filters) throws FilterException {
            Set<Filter2> uninitedFilters = new HashSet<>();
            Collection<Filter2> nonLeafSrcs = CollectionUtils.filter(filters, FilterPads::hasNoPads);
            for (Filter2 filter : nonLeafSrcs) {
                uninitRecursive(filters, uninitedFilters, filter);
            }
        }
    }

    private void uninitFilters() throws FilterException {
        // Runs on the first chain's thread, which still holds its GL context while the filters
        // release.
        Future<?> future = executor.submit(() -> {
            new GraphUninitializer().uninit(getFilters());
            return null;
        });
        try {
            future.get();
        } catch (InterruptedException ie) {
            ie.printStackTrace();
            throw new FilterException(ie);
        } catch (ExecutionException ee) {
            ee.printStackTrace();
            throw wrapException(ee.getCause());
        }
    }
}
