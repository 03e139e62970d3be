/*
 * Reads a Surface's pixel format, width and height through native calls in the surface_utils
 * library. The public wrappers check for null first. The SurfaceTexture overloads wrap the texture
 * in a temporary Surface, query it, and always release the wrapper.
 */
package com.navercorp.vtech.graphicutils;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import java.util.Objects;

public class SurfaceUtils {

  static {
    // Runs at class initialization; if the library cannot be loaded, the class fails to initialize
    // and none of these methods can be called.
    System.loadLibrary("surface_utils");
  }

  /**
   * These native entry points are public and have no null check; the wrappers below add one.
   */
  public static native int nativeGetFormat(Surface surface);

  public static native int nativeGetHeight(Surface surface);

  public static native int nativeGetWidth(Surface surface);

  public static int getFormat(Surface surface) {
    Objects.requireNonNull(surface, "surface == null");
    return nativeGetFormat(surface);
  }

  public static int getHeight(Surface surface) {
    Objects.requireNonNull(surface, "surface == null");
    return nativeGetHeight(surface);
  }

  public static int getWidth(Surface surface) {
    Objects.requireNonNull(surface, "surface == null");
    return nativeGetWidth(surface);
  }

  public static int getFormat(SurfaceTexture surfaceTexture) {
    Objects.requireNonNull(surfaceTexture, "surfaceTexture == null");
    // The temporary Surface is released in finally, even when the native call throws.
    Surface surface = new Surface(surfaceTexture);
    try {
      return nativeGetFormat(surface);
    } finally {
      surface.release();
    }
  }

  public static int getHeight(SurfaceTexture surfaceTexture) {
    Objects.requireNonNull(surfaceTexture, "surfaceTexture == null");
    Surface surface = new Surface(surfaceTexture);
    try {
      return nativeGetHeight(surface);
    } finally {
      surface.release();
    }
  }

  public static int getWidth(SurfaceTexture surfaceTexture) {
    Objects.requireNonNull(surfaceTexture, "surfaceTexture == null");
    Surface surface = new Surface(surfaceTexture);
    try {
      return nativeGetWidth(surface);
    } finally {
      surface.release();
    }
  }
}
