/*
 * Base node of a rendering graph: each node holds an output sprite buffer, its upstream
 * connections indexed by source port and channel, and the nodes downstream of it. The lifecycle
 * calls createAll, initAll and releaseAll act on a node and then spread to every downstream node,
 * with guards that stop a node reached by several paths from being handled twice. A frame is
 * driven by proc: a node runs onProc only after every upstream channel has reported, then credits
 * and triggers its downstream nodes, and then reports back upstream. A node finishes once all of
 * its downstream nodes have processed. Per-frame counters are reset by init and by finish, so init
 * must run before proc.
 */
package com.navercorp.android.vfx.lib.renderer.graph;

import android.util.Log;

import com.navercorp.android.vfx.lib.VfxContext;
import com.navercorp.android.vfx.lib.sprite.VfxSprite;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public abstract class VfxNode {
    public enum ScaleType {
        MATRIX,
        CENTER,
        CENTER_CROP,
        CENTER_INSIDE,
        FIT_START,
        FIT_CENTER,
        FIT_END,
        FIT_XY
    }

    /**
     * Size value that stands for the context's window width or height; getProperBufferSize
     * resolves it.
     */
    public static final int WINDOW_SIZE = 0;

    /**
     * Negative size codes name an upstream buffer whose size is copied: -(port + 1) * 1000 -
     * channel, so -1000 is port 0 channel 0 and -2001 is port 1 channel 1.
     */
    public static final int SOURCE_PORT_0_CHANNEL_0_SIZE = -1000;
    public static final int SOURCE_PORT_0_CHANNEL_1_SIZE = -1001;
    public static final int SOURCE_PORT_0_CHANNEL_2_SIZE = -1002;

    public static final int SOURCE_PORT_1_CHANNEL_0_SIZE = -2000;
    public static final int SOURCE_PORT_1_CHANNEL_1_SIZE = -2001;
    public static final int SOURCE_PORT_1_CHANNEL_2_SIZE = -2002;

    public static final int SOURCE_PORT_2_CHANNEL_0_SIZE = -3000;
    public static final int SOURCE_PORT_2_CHANNEL_1_SIZE = -3001;
    public static final int SOURCE_PORT_2_CHANNEL_2_SIZE = -3002;

    public static final int SOURCE_PORT_3_CHANNEL_0_SIZE = -4000;
    public static final int SOURCE_PORT_3_CHANNEL_1_SIZE = -4001;
    public static final int SOURCE_PORT_3_CHANNEL_2_SIZE = -4002;

    public static final int SOURCE_PORT_4_CHANNEL_0_SIZE = -5000;
    public static final int SOURCE_PORT_4_CHANNEL_1_SIZE = -5001;
    public static final int SOURCE_PORT_4_CHANNEL_2_SIZE = -5002;

    /**
     * Splits a decoded size code into port and channel, so a channel index must stay below 1000 to
     * be encoded.
     */
    private static final int PORT_MULTIPLIER = 1000;

    /**
     * Per-frame state: init sets INITIALIZED, proc sets PROCESSED and finish sets FINISHED. New
     * nodes start as FINISHED, so the first init has nothing to finish.
     */
    enum NodeState {
        INITIALIZED,
        PROCESSED,
        FINISHED
    }

    private NodeState mNodeState;
    protected VfxContext mVfxContext;
    private String mNodeName;

    /**
     * Cached total of channel connections over all ports, not of distinct upstream nodes. It is
     * recomputed on each put or remove, and proc waits until this many credits have arrived.
     */
    private int mPrevNodeSize = 0;
    /**
     * Set by subclasses that allocate the buffer themselves, so that onRelease frees only buffers
     * the node owns.
     */
    protected boolean mIsBufferCreatedHere = false;

    /**
     * Upstream links as port index to channel index to connection. The TreeMap keeps ports in
     * ascending order, which the output nodes use as their drawing order.
     */
    private Map<Integer, Map<Integer, VfxNodeConnection>> mPrevNodes = new TreeMap<>();
    /**
     * Downstream nodes keyed by toString(), so a node appears once however many channels link it.
     * putNextNode and removeNextNode keep this in step with the downstream node's mPrevNodes.
     */
    private Map<String, VfxNode> mNextNodes = new HashMap<>();
    private VfxSprite mBuffer;

    /**
     * Credits from upstream nodes (this field) and from downstream nodes (the next field) in the
     * current frame. Both are -1 before init and after finish; -1 never equals a size, so proc and
     * finish do nothing until init sets them to 0.
     */
    private int mProcessedPrevNodeCount = -1;
    private int mProcessedNextNodeCount = -1;

    // =======================================================================
    // Abstract methods
    // =======================================================================

    protected abstract void onRelease();
    protected abstract void onCreate();
    protected abstract void onInit();
    protected abstract void onProc();
    protected abstract void onFinish();

    // =======================================================================
    // Constructors
    // =======================================================================

    public VfxNode(final String nodeName) {
        mNodeName = nodeName;
        // The default buffer is an empty sprite; subclasses may replace it through setBuffer.
        mBuffer = new VfxSprite();
        mNodeState = NodeState.FINISHED;
    }

    // =======================================================================
    // Callbacks
    // =======================================================================

    public void initAll() {
        // Skipping a node that is already initialized stops a node fed by two upstream paths from
        // being reset a second time during the same propagation.
        if (mNodeState != NodeState.INITIALIZED) {
            init();
            propagateInit();
        }
    }

    public void createAll(final VfxContext vfxContext) {
        // A non-null context marks the node as created, so shared downstream nodes are created
        // only once; create leaves the context null when it is given null.
        if (mVfxContext == null) {
            create(vfxContext);
            propagateCreate(vfxContext);
        }
    }

    public void releaseAll() {
        // Only created nodes are released, which mirrors the guard in createAll.
        if (mVfxContext != null) {
            release();
            propagateRelease();
        }
    }

    public void create(final VfxContext vfxContext) {
        if (vfxContext == null) {
            if (VfxContext.VERBOSE) Log.e("Vfx", "Failed to create node: Invalid VfxContext (" + vfxContext + ").");
            return;
        }

        mVfxContext = vfxContext;
        onCreate();
    }

    public void release() {
        onRelease();
        // finish only takes effect when every downstream node has reported; see
        // isPreparedToFinish.
        if (mNodeState != NodeState.FINISHED) {
            finish();
        }
        // Clearing the context lets a later createAll create this node again.
        mVfxContext = null;
    }

    public void init() {
        // A node still PROCESSED from the last frame is finished first, so onFinish runs before
        // onInit. For example, a node with no downstream nodes is never finished by anyone else,
        // and 0 == 0 makes it ready here.
        if (mNodeState != NodeState.FINISHED) {
            finish();
        }

        onInit();
        // Zeroing both counters arms proc: an input node with no upstream channels sees 0 == 0 and
        // is ready at once.
        mProcessedPrevNodeCount = 0;
        mProcessedNextNodeCount = 0;
        mNodeState = NodeState.INITIALIZED;
        if (VfxContext.VERBOSE) Log.i("Vfx", "Initialized " + mNodeName);
    }

    public void proc() {
        // Example: a node fed by A and B on one channel each has mPrevNodeSize 2. A's report lifts
        // the count to 1 and this call does nothing; B's report lifts it to 2 and the node runs.
        if (isPreparedToProc()) {
            onProc();
            mNodeState = NodeState.PROCESSED;
            if (VfxContext.VERBOSE) Log.i("Vfx", "Processed " + mNodeName);
            // Downstream nodes are triggered before upstream ones are notified, so the downstream
            // chain runs depth-first before this node's sources are finished.
            notifyProcessedToNextNodes();
            notifyProcessedToPrevNodes();
        }
    }

    public void finish() {
        if (isPreparedToFinish()) {
            onFinish();
            // Resetting to -1 blocks further proc and finish calls until the next init.
            mProcessedPrevNodeCount = -1;
            mProcessedNextNodeCount = -1;
            mNodeState = NodeState.FINISHED;
            if (VfxContext.VERBOSE) Log.i("Vfx", "Finished " + mNodeName);
        }
    }

    // =======================================================================
    // Connection behavior
    // =======================================================================

    public int getNextNodeCount() {
        return mNextNodes.size();
    }

    /**
     * Connects nextNode's input slot (sourceIndex, channelIndex) to this node. Returns the node
     * that previously held that slot, or null if the slot was empty.
     */
    public VfxNode putNextNode(final VfxNode nextNode, final int sourceIndex, final int channelIndex, final VfxNodeConnectionParam connectionParam) {
        if (nextNode == null) {
            throw new RuntimeException("Invalid node connection is requested (null)");
        }
        if (nextNode == this) {
            throw new RuntimeException("Invalid node connection is requested (self connection)");
        }
        if (nextNode instanceof VfxInputNode) {
            throw new RuntimeException("Input node cannot be next node.");
        }

        final VfxNode replaced = nextNode.putPrevNode(this, sourceIndex, channelIndex, connectionParam);
        if (replaced != null) {
            if (VfxContext.VERBOSE) Log.w("Vfx", "Previously connected node is replaced (" + replaced + ").");
            // The replaced node drops nextNode from its list only when it feeds no other channel
            // of nextNode. Reconnecting the same node to the same slot keeps the count at 1 and
            // removes nothing.
            if (nextNode.countPrevConnections(replaced) == 0) {
                replaced.mNextNodes.remove(nextNode.toString());
            }
        }

        // Putting an existing key again still leaves one entry per downstream node.
        mNextNodes.put(nextNode.toString(), nextNode);
        return replaced;
    }

    private VfxNode putPrevNode(final VfxNode prevNode, final int sourceIndex, final int channelIndex, final VfxNodeConnectionParam connectionParams) {
        Map<Integer, VfxNodeConnection> channels = mPrevNodes.get(sourceIndex);
        if (channels == null) {
            channels = new HashMap<>();
            mPrevNodes.put(sourceIndex, channels);
        }

        // Map.put replaces any connection already in this slot and returns it.
        final VfxNodeConnection previousConnection = channels.put(channelIndex, new VfxNodeConnection(prevNode, connectionParams));
        mPrevNodeSize = getPrevNodeSize();

        if (previousConnection != null) {
            return previousConnection.getNode();
        } else {
            return null;
        }
    }

    public void removeNextNode(final VfxNode nextNode, final int sourceIndex, final int channelIndex) {
        final VfxNode findNode = mNextNodes.get(nextNode.toString());
        // The identity check stops a different node that shares the same toString() key from being
        // matched.
        if (findNode == null || nextNode != findNode) {
            if (VfxContext.VERBOSE) Log.w("Vfx", "Cannot find next node (" + nextNode + ").");
        } else {
            findNode.removePrevNode(this, sourceIndex, channelIndex);
            // The downstream entry stays while any other channel still links the two nodes.
            if (findNode.countPrevConnections(this) == 0) {
                mNextNodes.remove(nextNode.toString());
            }
        }
    }

    private void removePrevNode(final VfxNode prevNode, final int sourceIndex, final int channelIndex) {
        Map<Integer, VfxNodeConnection> channels = mPrevNodes.get(sourceIndex);
        if (channels == null) {
            if (VfxContext.VERBOSE) Log.w("Vfx", "Next node is not connected to this node.");
            return;
        }
        final VfxNodeConnection connection = channels.get(channelIndex);
        // Nothing is removed unless the slot holds exactly prevNode, compared by identity.
        if (connection == null || connection.getNode() == null || connection.getNode() != prevNode) {
            if (VfxContext.VERBOSE) Log.w("Vfx", "Next node is not connected to current node.");
        } else {
            channels.remove((Integer) channelIndex);
            // Empty ports are dropped, so mPrevNodes holds only ports in use, which the output
            // nodes iterate.
            if (channels.size() <= 0) {
                mPrevNodes.remove((Integer) sourceIndex);
            }
            mPrevNodeSize = getPrevNodeSize();
        }
    }

    // =======================================================================
    // Protected methods
    // =======================================================================

    protected Map<Integer, VfxSprite> getSources(final int sourceIndex) {
        final Map<Integer, VfxNodeConnection> channels = mPrevNodes.get(sourceIndex);
        return getSources(channels);
    }

    /**
     * Maps each channel index to its upstream node's buffer for one port; a null map gives an
     * empty result rather than null.
     */
    protected Map<Integer, VfxSprite> getSources(final Map<Integer, VfxNodeConnection> channels) {
        final Map<Integer, VfxSprite> sources = new HashMap<>();
        if (channels == null) {
            if (VfxContext.VERBOSE) Log.w("Vfx", "Empty source map.");
        } else {
            for (int key : channels.keySet()) {
                sources.put(key, channels.get(key).getNode().getBuffer());
            }
        }
        return sources;
    }

    protected int[] getProperBufferSize(final Map<Integer,VfxSprite> sources, final int width, final int height) {
        int outputWidth = width;
        int outputHeight = height;

        // Width and height are resolved the same way: 0 takes the window size, a negative code
        // copies the size of the matching upstream buffer, and a positive value is kept as it is.
        if (outputWidth == WINDOW_SIZE) outputWidth = mVfxContext.getWindowWidth();
        else if (outputWidth < 0) {
            // if sourcePort=2 and channel=1
            // sourceFlag = 3001
            final int sourceFlag = -outputWidth;
            // Example: -3001 gives sourceFlag 3001, sourcePort 3 and channel 1, and the lookup
            // below uses port 3 - 1 = 2.
            final int sourcePort = sourceFlag / PORT_MULTIPLIER;
            final int channel = sourceFlag - sourcePort * PORT_MULTIPLIER;

            Map<Integer, VfxNodeConnection> channels = mPrevNodes.get(sourcePort - 1);
            if (channels != null) {
                VfxNodeConnection connection = channels.get(channel);
                if (connection != null) {
                    VfxSprite buffer = connection.getNode().getBuffer();
                    // If the port, the channel or a created buffer is missing, the width stays
                    // negative, so callers must check for values <= 0.
                    if (buffer != null && buffer.isCreated()) {
                        outputWidth = buffer.getWidth();
                    }
                }
            }
            if (outputWidth <= 0) {
                if (VfxContext.VERBOSE) Log.e("Vfx", "Failed to find buffer width (" + outputWidth + ").");
            }
        }

        if (outputHeight == WINDOW_SIZE) outputHeight = mVfxContext.getWindowHeight();
        else if (outputHeight < 0) {
            // if sourcePort=2 and channel=1
            // sourceFlag = 3001
            final int sourceFlag = -outputHeight;
            final int sourcePort = sourceFlag / PORT_MULTIPLIER;
            final int channel = sourceFlag - sourcePort * PORT_MULTIPLIER;

            Map<Integer, VfxNodeConnection> channels = mPrevNodes.get(sourcePort - 1);
            if (channels != null) {
                VfxNodeConnection connection = channels.get(channel);
                if (connection != null) {
                    VfxSprite buffer = connection.getNode().getBuffer();
                    if (buffer != null && buffer.isCreated()) {
                        outputHeight = buffer.getHeight();
                    }
                }
            }
            if (outputHeight <= 0) {
                if (VfxContext.VERBOSE) Log.e("Vfx", "Failed to find buffer height (" + outputHeight + ").");
            }
        }

        return new int[] {outputWidth, outputHeight};
    }

    // =======================================================================
    // Getters & Setters
    // =======================================================================

    private int getPrevNodeSize() {
        int prevNodeSize = 0;

        for(Map<Integer, VfxNodeConnection> channels : mPrevNodes.values()) {
            prevNodeSize += channels.size();
        }

        return prevNodeSize;
    }

    /**
     * Counts the channels, across all ports, that are fed by prevNode, compared by identity.
     */
    private int countPrevConnections(final VfxNode prevNode) {
        int count = 0;
        for (Map<Integer, VfxNodeConnection> channels : mPrevNodes.values()) {
            for (VfxNodeConnection connection : channels.values()) {
                if (connection.getNode() == prevNode) {
                    count += 1;
                }
            }
        }
        return count;
    }

    private boolean isPreparedToFinish() {
        // mNextNodes has one entry per distinct downstream node, and each of those credits this
        // node once per proc, so the counts meet once every downstream node has processed.
        return mNextNodes.size() == mProcessedNextNodeCount;
    }

    private void propagateInit() {
        for (VfxNode nextNode : mNextNodes.values()) {
            nextNode.initAll();
        }
    }

    private void propagateCreate(final VfxContext vfxContext) {
        for (VfxNode nextNode : mNextNodes.values()) {
            nextNode.createAll(vfxContext);
        }
    }

    private void propagateRelease() {
        for (VfxNode nextNode : mNextNodes.values()) {
            nextNode.releaseAll();
        }
    }

    private void notifyProcessedToPrevNodes() {
        // Each upstream node is credited once, matching its single entry per downstream node.
        final Map<String, VfxNode> notifiedNodes = new HashMap<>();
        for (Map<Integer, VfxNodeConnection> channels : mPrevNodes.values()) {
            for (VfxNodeConnection connection : channels.values()) {
                // Duplicates are detected by toString(), the same key that mNextNodes uses.
                if (notifiedNodes.put(connection.getNode().toString(), connection.getNode()) != null) {
                    continue;
                }
                connection.getNode().increaseProcessedNextNodeCount();
                // finish has no effect until the last downstream node of that upstream node has
                // reported.
                connection.getNode().finish();
            }
        }
    }

    private void notifyProcessedToNextNodes() {
        for (VfxNode nextNode : mNextNodes.values()) {
            // Credit first so the downstream node sees this report when it checks readiness in
            // proc. One credit is given per connected channel, matching the channel count.
            for (int i = nextNode.countPrevConnections(this); i > 0; i--) {
                nextNode.increaseProcessedPrevNodeCount();
            }
            nextNode.proc();
        }
    }

    private void increaseProcessedNextNodeCount() {
        mProcessedNextNodeCount += 1;
    }

    private void increaseProcessedPrevNodeCount() {
        mProcessedPrevNodeCount += 1;
    }

    private boolean isPreparedToProc() {
        return mPrevNodeSize == mProcessedPrevNodeCount;
    }

    protected VfxSprite getBuffer() {
        return mBuffer;
    }

    /**
     * The replaced buffer is returned, not released.
     */
    protected VfxSprite setBuffer(final VfxSprite buffer) {
        final VfxSprite previousBuffer = mBuffer;
        mBuffer = buffer;
        return previousBuffer;
    }

    /**
     * Returns the live map itself, not a copy.
     */
    protected Map<String, VfxNode> getNextNodes() {
        return mNextNodes;
    }

    public String getNodeName() {
        return mNodeName;
    }

    /**
     * Counts channel connections, not distinct upstream nodes.
     */
    public int getPrevNodeCount() {
        return mPrevNodeSize;
    }

    /**
     * Returns the live map; changes made through it bypass mPrevNodeSize and the matching
     * mNextNodes entries.
     */
    protected Map<Integer, Map<Integer, VfxNodeConnection>> getPrevNodes() {
        return mPrevNodes;
    }
}
