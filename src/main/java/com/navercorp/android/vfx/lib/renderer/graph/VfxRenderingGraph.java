/*
 * Keeps the graph's entry points, keyed by filter key, and runs each lifecycle step from every
 * input node. Downstream nodes are reached through VfxNode propagation, whose guards handle nodes
 * shared by several inputs. proc only starts the inputs; the rest of the graph runs as credits
 * arrive.
 */
package com.navercorp.android.vfx.lib.renderer.graph;

import com.navercorp.android.vfx.lib.VfxContext;

import java.util.HashMap;
import java.util.Map;

public class VfxRenderingGraph {
    private boolean mIsCreated = false;
    private Map<String, VfxInputNode> mInputNodes = new HashMap<>();

    public VfxInputNode putNode(final String filterKey, final VfxInputNode inputNode) {
        // Returns the input node previously stored under the key; it is not released here.
        return mInputNodes.put(filterKey, inputNode);
    }

    public void create(final VfxContext vfxContext) {
        for (VfxInputNode inputNode : mInputNodes.values()) {
            inputNode.createAll(vfxContext);
        }
        mIsCreated = true;
    }

    public void init() {
        for (VfxInputNode inputNode : mInputNodes.values()) {
            inputNode.initAll();
        }
    }

    public void proc() {
        for (VfxInputNode inputNode : mInputNodes.values()) {
            inputNode.proc();
        }
    }

    public void release() {
        for (VfxInputNode inputNode : mInputNodes.values()) {
            inputNode.releaseAll();
        }
        mIsCreated = false;
    }

    public Map<String, VfxInputNode> getInputNodes() {
        return mInputNodes;
    }

    public boolean isCreated() {
        return mIsCreated;
    }

}
