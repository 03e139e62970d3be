/*
 * ImageView that can limit its image drawing to a padding-relative rectangle, such as a crop area.
 * It then draws an optional signature drawable, and last hands the canvas to a listener so that
 * overlays appear above everything else. Every piece of drawing state is held in a field, and
 * initialize clears them all.
 */
package com.nhn.android.post.media.gallerypicker.imageeditor.module;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageEditorView extends ImageView {

  /**
   * Content-area rectangle, computed on first request and cached until replaced or cleared.
   */
  private RectF initialDrawRectF;
  private RectF drawRectF;
  private ImageEditorDrawListener onDrawListener;

  private Drawable signDrawable;
  private Rect signRect;

  public ImageEditorView(Context context) {
    super(context);
  }

  public ImageEditorView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ImageEditorView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  private RectF convertToViewCoord(RectF orignalRect) {
    RectF result = new RectF(orignalRect);
    result.offset(getPaddingLeft(), getPaddingTop());
    return result;
  }

  @Override
  protected void onDraw(Canvas canvas) {

    // An empty or null rectangle means the image draws unclipped.
    if (drawRectF != null && !drawRectF.isEmpty()) {
      canvas.save();
      // The rectangle is offset by the left and top padding, because drawRectF is stored in
      // content coordinates.
      canvas.clipRect(0, 0, getWidth(), getHeight());
      canvas.clipRect(convertToViewCoord(drawRectF), Region.Op.INTERSECT);

      super.onDraw(canvas);
      canvas.restore();

    } else {

      super.onDraw(canvas);
    }

    // Drawn after restore, so the signature is not clipped by drawRectF.
    if (signDrawable != null && signRect != null) {
      signDrawable.setBounds(signRect);
      signDrawable.draw(canvas);
    }

    // Runs last, so listener output covers the image and the signature.
    if (onDrawListener != null) {
      onDrawListener.onDrawImageEditor(canvas);
    }

  }

  /**
   * Takes the view size minus padding. For a 1080x1920 view with 20 padding per side this gives
   * 0,0,1040,1880. If called before layout, the cached size is zero or negative until initialize
   * clears it.
   */
  public RectF getInitialDrawRectF() {
    if (initialDrawRectF == null) {
      initialDrawRectF =
          new RectF(0, 0, getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop()
              - getPaddingBottom());
    }
    return initialDrawRectF;
  }

  public void destory() {
    initialize();
  }

  public void clearOnDrawListener() {
    this.onDrawListener = null;
  }

  /**
   * Clearing the cached rectangle makes the next getInitialDrawRectF recompute it from the current
   * size.
   */
  public void initialize() {
    this.initialDrawRectF = null;
    this.drawRectF = null;
    this.onDrawListener = null;
    this.signDrawable = null;
    this.signRect = null;
  }

  public void setDrawRectF(RectF drawRectF) {
    this.drawRectF = drawRectF;
  }

  public void setInitialDrawRectF(RectF drawRectF) {
    this.initialDrawRectF = drawRectF;
  }

  public void setOnDrawListener(ImageEditorDrawListener onDrawListener) {
    this.onDrawListener = onDrawListener;
  }

  public void setSignDrawable(Drawable signDrawable) {
    this.signDrawable = signDrawable;
  }

  public void setSignRectF(Rect signRect) {
    this.signRect = signRect;
  }
}
