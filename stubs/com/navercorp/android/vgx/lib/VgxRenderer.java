// Plain stand-in for the vgx renderer (a GL renderer): it keeps the filter chain and sizes, and hands the source texture on unchanged.
package com.navercorp.android.vgx.lib;

import com.navercorp.android.vgx.lib.filter.VgxFilter;
import com.navercorp.android.vgx.lib.io.input.VgxInputManager;
import com.navercorp.android.vgx.lib.io.output.VgxOutputManager;
import com.navercorp.android.vgx.lib.resource.manager.VgxResourceManager;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class VgxRenderer {
    private final VgxResourceManager resourceManager;
    private final VgxInputManager inputManager;
    private final VgxOutputManager outputManager;
    private final List<VgxFilter> filters = new ArrayList<>();
    private VgxGLTextureView.ScaleType scaleType = VgxGLTextureView.ScaleType.FIT_XY;
    private int width;
    private int height;

    public VgxRenderer(VgxResourceManager resourceManager, VgxInputManager inputManager, VgxOutputManager outputManager) {
        this.resourceManager = resourceManager;
        this.inputManager = inputManager;
        this.outputManager = outputManager;
    }

    public void setScaleType(VgxGLTextureView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public void onSurfaceCreated(GL10 unused) {
    }

    public void onSurfaceChanged(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Returns the texture that holds the frame after the filters: here the source itself. */
    public int drawFrame(long elapsedMs, int width, int height, int srcTextureId) {
        this.width = width;
        this.height = height;
        return srcTextureId;
    }

    public void addFilter(VgxFilter filter) {
        filters.add(filter);
    }

    public void clearFilter() {
        filters.clear();
    }

    public void release() {
        filters.clear();
    }
}
