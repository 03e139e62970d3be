/*
 * Drives a VfxContext from GLSurfaceView renderer callbacks and lets other threads configure its
 * inputs and outputs. Every public method holds the lock on the shared mVfxContext, so surface,
 * frame, pause/resume and configuration calls never run on it at the same time. Each frame runs
 * the context's pre-draw step, then the rendering graph, then the post-draw step. Inputs and
 * outputs are not added or removed on the calling thread: the work is wrapped in a Runnable and
 * queued with addPreDrawJob, so it takes effect only when the context runs its pre-draw jobs.
 * removeVideoOutput is the exception and acts at once.
 */
package com.navercorp.android.vfx.lib.renderer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;

import com.navercorp.android.vfx.lib.VfxContext;
import com.navercorp.android.vfx.lib.VfxGLTextureView;
import com.navercorp.android.vfx.lib.io.input.VfxCameraInput;
import com.navercorp.android.vfx.lib.io.input.VfxImageInput;
import com.navercorp.android.vfx.lib.io.input.video.VfxVideoInput;
import com.navercorp.android.vfx.lib.io.output.VfxDisplayOutput;
import com.navercorp.android.vfx.lib.io.output.VfxMovieOutput;
import com.navercorp.android.vfx.lib.io.output.VfxOutput;
import com.navercorp.android.vfx.lib.listener.TextureMovieEncodeListener;
import com.navercorp.android.vfx.lib.renderer.graph.VfxRenderingGraph;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class VfxGraphRenderer implements GLSurfaceView.Renderer {
  /**
   * Single context holding the input manager, output manager and rendering graph; it is also the
   * lock object for every method here.
   */
  private VfxContext mVfxContext;

  public VfxGraphRenderer(Context context) {
    mVfxContext = new VfxContext(context);
  }

  @Override
  public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    //noinspection SynchronizeOnNonFinalField
    synchronized (mVfxContext) {
      mVfxContext.onSurfaceCreated(gl);
    }
  }

  @Override
  public void onSurfaceChanged(GL10 gl, int width, int height) {
    //noinspection SynchronizeOnNonFinalField
    synchronized (mVfxContext) {
      mVfxContext.onSurfaceChanged(width, height);
    }
  }

  @Override
  public void onDrawFrame(GL10 gl) {
    //noinspection SynchronizeOnNonFinalField
    synchronized (mVfxContext) {
      mVfxContext.onPreDrawFrame();
      // Pre-draw, graph and post-draw run in this order inside one lock, so no configuration call
      // can slip between the steps of a frame.
      mVfxContext.onDrawFrameByRdneringGraph();
      mVfxContext.onPostDrawFrame();
    }
  }

  public void onPause() {
    //noinspection SynchronizeOnNonFinalField
    synchronized (mVfxContext) {
      mVfxContext.onPause();
    }
  }

  public void onResume() {
    //noinspection SynchronizeOnNonFinalField
    synchronized (mVfxContext) {
      mVfxContext.onResume();
    }
  }

  public void setRenderingGraph(VfxRenderingGraph graph) {
    //noinspection SynchronizeOnNonFinalField
    synchronized (mVfxContext) {
      mVfxContext.setRenderingGraph(graph);
    }
  }

  public void putImageInputAsset(final String key, final String relativePath) {
    //noinspection SynchronizeOnNonFinalField
    synchronized (mVfxContext) {
      mVfxContext.addPreDrawJob(new Runnable() {
        @Override
        public void run() {
          // The image is read through the context's asset manager when the queued job runs, not
          // when this method returns.
          VfxImageInput input = new VfxImageInput(mVfxContext, mVfxContext.getAssetManager(), relativePath);
          mVfxContext.getInputManager().putInput(key, input);
        }
      });
    }
  }

  public void putCameraInput(final String key, final int cameraId,
      final SurfaceTexture.OnFrameAvailableListener onFrameAvailableListener, final int displayOrientation) {
    //noinspection SynchronizeOnNonFinalField
    synchronized (mVfxContext) {
      mVfxContext.addPreDrawJob(new Runnable() {
        @Override
        public void run() {
          VfxCameraInput input = new VfxCameraInput(mVfxContext, cameraId,
              onFrameAvailableListener, displayOrientation);
          mVfxContext.getInputManager().putInput(key, input);
        }
      });
    }
  }

  public void putVideoInputFile(final String key, final String path,
      final SurfaceTexture.OnFrameAvailableListener onFrameAvailableListener) {
    //noinspection SynchronizeOnNonFinalField
    synchronized (mVfxContext) {
      mVfxContext.addPreDrawJob(new Runnable() {
        @Override
        public void run() {
          VfxVideoInput input = new VfxVideoInput(mVfxContext, path,
              onFrameAvailableListener, null);
          mVfxContext.getInputManager().putInput(key, input);
        }
      });
    }
  }

  public void putDisplayOutput(final String key, final VfxGLTextureView.ScaleType scaleType) {
    //noinspection SynchronizeOnNonFinalField
    synchronized (mVfxContext) {
      mVfxContext.addPreDrawJob(new Runnable() {
        @Override
        public void run() {
          VfxDisplayOutput output = new VfxDisplayOutput(mVfxContext, false);
          output.setScaleType(scaleType);
          mVfxContext.getOutputManager().putOutput(key, output);
        }
      });
    }
  }

  public void removeDisplayOutput(final String key) {
    //noinspection SynchronizeOnNonFinalField
    synchronized (mVfxContext) {
      mVfxContext.addPreDrawJob(new Runnable() {
        @Override
        public void run() {
          // The output is unregistered first and released only if the key was present, so removing
          // an unknown key does nothing.
          VfxOutput output = mVfxContext.getOutputManager().removeOutput(key);

          if (output != null) {
            output.release();
          }
        }
      });
    }
  }

  public void putVideoOutput(final String key, final String path, final String name,
      final int width, final int height, final int bitRate, final float[] transformMat) {
    //noinspection SynchronizeOnNonFinalField
    synchronized (mVfxContext) {
      mVfxContext.addPreDrawJob(new Runnable() {
        @Override
        public void run() {
          // The arguments reach VfxMovieOutput unchanged, but only when the job runs; transformMat
          // is passed as the same array reference.
          VfxMovieOutput output = new VfxMovieOutput(
              mVfxContext
              , path
              , name
              , width
              , height
              , bitRate
              , transformMat
          );
          mVfxContext.getOutputManager().putOutput(key, output);
        }
      });
    }
  }

  public void removeVideoOutput(final String key, Context context, TextureMovieEncodeListener listener) {
    //noinspection SynchronizeOnNonFinalField
    synchronized (mVfxContext) {
      // Runs at once rather than as a queued job, and only stops encoding; the output stays
      // registered under key. The cast requires key to name a VfxMovieOutput, and a missing key is
      // ignored.
      VfxMovieOutput output = (VfxMovieOutput) mVfxContext.getOutputManager().getOutput(key);

      if (output != null) {
        output.stopEncoding(context, listener);
      }
    }
  }
}
