/*
 * A GLTextureView preconfigured to drive a VfxGraphRenderer with an OpenGL ES 2.0 context, drawing
 * only when a render is requested.
 */
package com.navercorp.android.vfx.lib.renderer;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.navercorp.android.vfx.lib.GLTextureView;

public class VfxGraphRenderingGLTextureView extends GLTextureView {
  private VfxGraphRenderer mGraphRenderer;

  public VfxGraphRenderingGLTextureView(Context context) {
    super(context);
    init(context);
  }
  public VfxGraphRenderingGLTextureView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  private void init(Context context) {
    setEGLContextClientVersion(2);
    // Requests 8 bits each for red, green, blue and alpha, a 16-bit depth buffer and no stencil
    // buffer.
    setEGLConfigChooser(8, 8, 8, 8, 16, 0);

    mGraphRenderer = new VfxGraphRenderer(context);
    setRenderer(mGraphRenderer);
    setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
  }

  public VfxGraphRenderer getGraphRenderer() {
    return mGraphRenderer;
  }
}
