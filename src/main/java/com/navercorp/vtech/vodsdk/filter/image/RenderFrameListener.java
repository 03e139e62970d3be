/*
 * Callback through which FrameRenderer.render hands the MVP matrix, quad and opacity to
 * FrameFilter.draw.
 */
package com.navercorp.vtech.vodsdk.filter.image;

import com.navercorp.vtech.vodsdk.renderengine.Matrix;

@FunctionalInterface
interface RenderFrameListener {
    void onRenderFrame(Matrix mvpMatrix, ImageRect imageRect, float opacity);
}
