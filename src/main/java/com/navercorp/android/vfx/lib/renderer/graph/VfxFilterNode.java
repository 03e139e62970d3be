/*
 * Graph node that draws its upstream sprites through one filter into a buffer it creates and owns.
 * onCreate creates the filter only if it is not created yet, and onRelease frees it only in that
 * case. The buffer made in onProc is freed by onInit before the next run and by onFinish after it.
 * onProc sizes and clears the buffer from the first upstream group, then draws each group either
 * as a quad covering the buffer or as one placed by getScaledXYRectF when the connection carries
 * parameters, with optional per-connection blending.
 */
package com.navercorp.android.vfx.lib.renderer.graph;

import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.renderscript.Matrix4f;
import android.util.Log;

import com.navercorp.android.vfx.lib.VfxContext;
import com.navercorp.android.vfx.lib.filter.VfxBaseFilter;
import com.navercorp.android.vfx.lib.sprite.VfxSprite;
import com.navercorp.android.vfx.lib.sprite.VfxSpriteBatcher;

import java.util.Iterator;
import java.util.Map;

public class VfxFilterNode extends VfxNode {
  /**
   * True only when this node called create on mFilter, so a filter created elsewhere is never
   * released here.
   */
  private boolean mIsFilterCreatedHere = false;

  private VfxBaseFilter mFilter;
  private float[] mClearBufferColor;
  private int[] mOutputSize;

  public VfxFilterNode(String name, VfxBaseFilter filter) {
    this(name, filter, -1000, -1000);
  }

  public VfxFilterNode(String name, VfxBaseFilter filter, int width, int height) {
    super(name);

    mClearBufferColor = new float[] { 0, 0, 0, 0 };
    mFilter = filter;
    mOutputSize = new int[] { width, height };
  }

  @Override
  protected void onCreate() {
    if (mFilter.isCreated()) {
      mIsFilterCreatedHere = false;
    } else {
      mFilter.create(mVfxContext);
      mIsFilterCreatedHere = true;
    }
  }

  @Override
  protected void onRelease() {
    if (mIsFilterCreatedHere) {
      mIsFilterCreatedHere = false;
      mFilter.release();
    }
  }

  @Override
  protected void onInit() {
    if (mIsBufferCreatedHere) {
      getBuffer().release();
      mIsBufferCreatedHere = false;
    }
  }

  @Override
  protected void onProc() {
    // Keys of getPrevNodes() are connection ids; each value maps input ids to connections, and
    // getSources turns it into the sprite map drawn in one batch.
    Iterator<Integer> prevNodeCIDItr = getPrevNodes().keySet().iterator();
    VfxSprite buffer = getBuffer();

    VfxSpriteBatcher spriteBatcher = new VfxSpriteBatcher();

    PointF[] srcXY = new PointF[4];
    // Texture corners pair by index with the quad corners below: (0,0) with top-left (-1,1), (0,1)
    // with bottom-left, (1,1) with bottom-right, (1,0) with top-right.
    PointF[] uvCoords = new PointF[] {
        new PointF(0, 0)
        , new PointF(0, 1)
        , new PointF(1, 1)
        , new PointF(1, 0) };

    int sourceCount = 0;
    while (prevNodeCIDItr.hasNext()) {
      int sourceCID = prevNodeCIDItr.next();

      Map<Integer, VfxNodeConnection> ncMap = getPrevNodes().get(sourceCID);
      Map<Integer, VfxSprite> inputSpriteMap = getSources(ncMap);

      // sourceCount is raised only here, so the buffer is sized, created and cleared once, from
      // the first group; later groups draw over it.
      if (sourceCount == 0) {
        int[] refSize = getProperBufferSize(
            inputSpriteMap, mOutputSize[0], mOutputSize[1]
        );

        // A non-positive size ends the whole pass, and nothing is drawn this frame.
        if (refSize[0] <= 0 || refSize[1] <= 0) {
          if (VfxContext.VERBOSE)
            Log.e("Vfx", "Invalid node buffer size (" + refSize[0] + "x" + refSize[1] + ").");
          return;
        }

        if (mIsBufferCreatedHere) {
          buffer.release();
        }
        buffer.create(mVfxContext, refSize[0], refSize[1]);
        mIsBufferCreatedHere = true;

        getBuffer().clear(mClearBufferColor[0], mClearBufferColor[1], mClearBufferColor[2]
            , mClearBufferColor[3]);

        sourceCount++;
      }

      srcXY[0] = new PointF(-1, 1);
      srcXY[1] = new PointF(-1, -1);
      srcXY[2] = new PointF(1, -1);
      srcXY[3] = new PointF(1, 1);

      VfxNodeConnectionParam param = null;
      if (ncMap != null && ncMap.size() > 0) {
        Iterator inputNodeCIDItr = ncMap.keySet().iterator();

        if (inputNodeCIDItr != null && inputNodeCIDItr.hasNext()) {
          int inputNodeCID = (int) inputNodeCIDItr.next();
          VfxNodeConnection nc = ncMap.get(inputNodeCID);
          param = nc.getNodeConnectionParam();

          if (param != null) {
            ScaleType scaleType = param.getScaleType();
            Matrix4f matrix = param.getMatrix();

            VfxSprite inputSpriteFirst = null;
            // The scale is computed against the input sprite with the smallest key, even when the
            // group holds several.
            int minKey = Integer.MAX_VALUE;
            for (int key : inputSpriteMap.keySet()) {
              if (key < minKey)
                minKey = key;
            }
            inputSpriteFirst = inputSpriteMap.get(minKey);

            srcXY = getScaledXYRectF(scaleType, buffer.getWidth(), buffer.getHeight()
                , inputSpriteFirst.getWidth(), inputSpriteFirst.getHeight(), matrix);
          }
        } else {
          if (VfxContext.VERBOSE)
            Log.w("Vfx", "No input node connection key.");

          continue;
        }
      }

      // Blending is on only around this group's draw and is switched off after endBatch, so it
      // does not carry into the next group.
      if (param != null && param.isBlendingEnabled()) {
        GLES20.glEnable(GLES20.GL_BLEND);

        int[] blendFuncSeparate = param.getBlendFuncSeparate();
        int[] blendEquationSeparate = param.getBlendEquationSeparate();

        GLES20.glBlendFuncSeparate(
            blendFuncSeparate[0], blendFuncSeparate[1]
            , blendFuncSeparate[2], blendFuncSeparate[3]
        );
        GLES20.glBlendEquationSeparate(blendEquationSeparate[0], blendEquationSeparate[1]);
      }

      spriteBatcher.beginBatch(buffer, inputSpriteMap, buffer.getRoi());
      spriteBatcher.drawSprite(
          srcXY, true, uvCoords, true,
          VfxSpriteBatcher.TextureMatchingType.NORMAL
      );
      spriteBatcher.endBatch(mVfxContext, mFilter);

      if (param != null && param.isBlendingEnabled()) {
        GLES20.glDisable(GLES20.GL_BLEND);
      }
    }
  }

  @Override
  protected void onFinish() {
    if (mIsBufferCreatedHere) {
      getBuffer().release();
      mIsBufferCreatedHere = false;
    }
  }

  /**
   * Builds sxMat as placement times scale(2/sp) times matrix times scale(sp/2). The unit quad is
   * first taken to sprite pixels centred on the origin, transformed there by the optional matrix,
   * returned to a unit quad and then placed for the scale type. Only the x and y parts of the
   * column-major result are applied to the four corners. Example, CENTER_CROP with buffer 200x100
   * and sprite 100x100: ratios 0.5 and 1, maxRatio 2, scale (1, 2), so the quad spans x -1..1 and
   * y -2..2 and its top and bottom fall outside.
   */
  protected PointF[] getScaledXYRectF(ScaleType scaleType, float vpWidth, float vpHeight,
      float spWidth, float spHeight, Matrix4f matrix) {

    RectF glcsvr = new RectF(-1.0f, 1.0f, 1.0f, -1.0f);

    Matrix4f sxMat = new Matrix4f();

    float ratioX, ratioY;

    switch (scaleType) {
      case CENTER:
        sxMat.scale(spWidth / vpWidth, spHeight / vpHeight, 1);

        break;

      case CENTER_CROP:
        ratioX = spWidth / vpWidth;
        ratioY = spHeight / vpHeight;

        float maxRatio = Math.max(1 / ratioX, 1 / ratioY);
        sxMat.scale(maxRatio * ratioX, maxRatio * ratioY, 1);

        break;

      case CENTER_INSIDE:
        ratioX = spWidth / vpWidth;
        ratioY = spHeight / vpHeight;

        // Capping the ratio at 1 keeps a sprite smaller than the buffer at its own size, while
        // larger ones shrink to fit as in FIT_CENTER.
        float minRatio = Math.min(Math.min(1 / ratioX, 1 / ratioY), 1);
        sxMat.scale(minRatio * ratioX, minRatio * ratioY, 1);

        break;

      case FIT_CENTER:
        ratioX = spWidth / vpWidth;
        ratioY = spHeight / vpHeight;

        minRatio = Math.min(1 / ratioX, 1 / ratioY);
        sxMat.scale(minRatio * ratioX, minRatio * ratioY, 1);

        break;

      case FIT_START:
        ratioX = spWidth / vpWidth;
        ratioY = spHeight / vpHeight;

        // Example: buffer 200x100 and sprite 100x100 give minRatio 1 and scale (0.5, 1); the x
        // shift of (-200 + 100) / 200 = -0.5 moves the quad to x -1..0, the left half.
        minRatio = Math.min(1 / ratioX, 1 / ratioY);

        // Move the scaled sprite to the left/top edge of the viewport, in GL coordinates.
        sxMat.translate((-vpWidth + spWidth * minRatio) * 2 / (vpWidth * 2),
            (vpHeight - spHeight * minRatio) * 2 / (vpHeight * 2), 0);
        sxMat.scale(minRatio * ratioX, minRatio * ratioY, 1);

        break;

      case FIT_END:
        ratioX = spWidth / vpWidth;
        ratioY = spHeight / vpHeight;

        minRatio = Math.min(1 / ratioX, 1 / ratioY);

        // Move the scaled sprite to the right/bottom edge of the viewport, in GL coordinates.
        sxMat.translate((vpWidth - spWidth * minRatio) * 2 / (vpWidth * 2),
            (-vpHeight + spHeight * minRatio) * 2 / (vpHeight * 2), 0);
        sxMat.scale(minRatio * ratioX, minRatio * ratioY, 1);

        break;

      case MATRIX:
        // Place the unscaled sprite at the left/top corner of the viewport, in GL coordinates.
        sxMat.translate((-vpWidth + spWidth) * 2 / (vpWidth * 2),
            (vpHeight - spHeight) * 2 / (vpHeight * 2), 0);

        sxMat.scale(spWidth / vpWidth, spHeight / vpHeight, 1);
        break;

      default:
        break;
    }
    sxMat.scale(2 / spWidth, 2 / spHeight, 1); // make range of sprite into GLRectF.

    if (matrix != null)
      sxMat.multiply(matrix);

    sxMat.scale(spWidth / 2, spHeight / 2, 1); // make range of sprite's original size into GLRectF.

    float[] x = new float[] {glcsvr.left, glcsvr.left, glcsvr.right, glcsvr.right};
    float[] y = new float[] {glcsvr.top, glcsvr.bottom, glcsvr.bottom, glcsvr.top};

    float[] m = sxMat.getArray();
    for (int i = 0; i < 4; i++) {
      float tmpX = x[i];
      float tmpY = y[i];
      x[i] = m[0] * tmpX + m[4] * tmpY + m[12];
      y[i] = m[1] * tmpX + m[5] * tmpY + m[13];
    }

    PointF[] xy = new PointF[4];
    for (int i = 0; i < 4; i++)
      xy[i] = new PointF(x[i], y[i]);

    return xy;
  }

  public void setClearBufferColor(float r, float g, float b, float a) {
    mClearBufferColor[0] = r;
    mClearBufferColor[1] = g;
    mClearBufferColor[2] = b;
    mClearBufferColor[3] = a;
  }

  public void setFilter(VfxBaseFilter filter) {
    if (mFilter != null && mIsFilterCreatedHere) {
      mFilter.release();

      // The old filter is released only when this node created it. The replacement is then created
      // here if it is not yet created and the node has a context, and the node keeps ownership;
      // otherwise ownership is dropped. If the node did not create the previous filter, the new
      // one is stored as given.
      if (filter != null && !filter.isCreated() && mVfxContext != null) {
        filter.create(mVfxContext);
      } else {
        mIsFilterCreatedHere = false;
      }
    }

    this.mFilter = filter;
  }

  /**
   * Returns the live array, so writes to it change the color used at the next buffer clear.
   */
  public float[] getClearBufferColor() { return mClearBufferColor; }
  public VfxBaseFilter getFilter() { return mFilter; }
}
