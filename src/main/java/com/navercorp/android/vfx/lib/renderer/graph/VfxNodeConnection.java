/*
 * Pairs an upstream node with the drawing settings of one port-and-channel link. Downstream nodes
 * store these in their prevNodes map and reach the upstream buffer through getNode.
 */
package com.navercorp.android.vfx.lib.renderer.graph;

public class VfxNodeConnection {
    private VfxNode mNode;
    private VfxNodeConnectionParam mNodeConnectionParam;

    public VfxNodeConnection(final VfxNode node, final VfxNodeConnectionParam nodeConnectionParam) {
        mNode = node;
        mNodeConnectionParam = nodeConnectionParam;
    }

    public VfxNode getNode() {
        return mNode;
    }

    public VfxNodeConnectionParam getNodeConnectionParam() {
        return mNodeConnectionParam;
    }

    public void setNode(VfxNode node) {
        mNode = node;
    }

    public void setNodeConnectionParam(VfxNodeConnectionParam nodeConnectionParam) {
        mNodeConnectionParam = nodeConnectionParam;
    }

}
