package com.navercorp.vtech.filtergraph;

import android.graphics.SurfaceTexture;
import android.view.Surface;

/**
 * The base class for all filters with Surface as output.  Allows
 * filter graph to be configured with a surface outside the graph.
 */
public abstract class SurfaceFilter extends Filter2 {
    private Surface surface = null;

    protected SurfaceFilter() {
        super();
    }

    protected SurfaceFilter(boolean needThread) {
        super(needThread);
    }

    /**
     * Set output Surface.
     * @param surface output surface
     */
    public void setOutputSurface(Surface surface) {
        // The surface is kept even before the filter joins a graph. handleSurface is called only
        // once graph is set.
        this.surface = surface;
        if (graph != null) {
            graph.handleSurface(this, this.surface);
        }
    }

    /**
     * Set output SurfaceTexture.
     * @param surfaceTexture output surface texture
     */
    public void setOutputSurfaceTexture(SurfaceTexture surfaceTexture) {
        // Each call wraps the texture in a new Surface and forwards it the same way as
        // setOutputSurface.
        this.surface = new Surface(surfaceTexture);
        if (graph != null) {
            graph.handleSurface(this, this.surface);
        }
    }

}
