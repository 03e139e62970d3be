/*
 * Image view that can limit the image to a sub-rectangle of its content area, then paint a sign
 * drawable and finally run an optional listener on the same canvas. The draw rectangle is given in
 * content coordinates and is shifted by the padding before clipping. initialize() and destory()
 * clear every piece of drawing state so the view falls back to a plain ImageView draw.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.imageeditor.module;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageEditorView extends ImageView{
    private ImageEditorDrawListener onDrawListener;
    private Drawable signDrawable;
    private RectF drawRectF;
    private Rect signRect;
    private RectF initialDrawRectF;

    public ImageEditorView(Context context) {
        super(context);
    }

    public ImageEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageEditorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Moves a content-space rect into view space; with 10px left and top padding, (0,0,100,50)
     * becomes (10,10,110,60).
     */
    private RectF convertToViewCoord(RectF rectF) {
        RectF newRectF = new RectF(rectF);
        newRectF.offset(this.getPaddingLeft(), this.getPaddingTop());
        return newRectF;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // A null or empty draw rect skips clipping entirely, so the whole image is drawn.
        if(drawRectF != null && !drawRectF.isEmpty()) {
            canvas.save();
            // Clipping first to the view bounds and then intersecting with the padded draw rect
            // limits the image to their overlap; save and restore keep the clip from reaching the
            // sign and listener drawing below.
            canvas.clipRect(0, 0, this.getWidth(), this.getHeight());
            canvas.clipRect(convertToViewCoord(drawRectF), Region.Op.INTERSECT);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }

        // Drawn after the restore, so the sign is not clipped to the draw rect; both the drawable
        // and its bounds must be set for it to appear.
        if(signDrawable != null && signRect != null) {
            signDrawable.setBounds(signRect);
            signDrawable.draw(canvas);
        }

        // Runs last, so anything the listener draws lies on top of the image and the sign.
        if(onDrawListener != null) {
            onDrawListener.onDrawImageEditor(canvas);
        }
    }

    /**
     * Computed from the view size minus padding on first call and cached; a 1080x800 view with
     * 20px padding on each side gives (0,0,1040,760), kept until initialize() or
     * setInitialDrawRectF replaces it.
     */
    public RectF getInitialDrawRectF() {
        if(initialDrawRectF == null) {
            initialDrawRectF = new RectF(0, 0, this.getWidth() - this.getPaddingLeft() - this.getPaddingRight(), this.getHeight() - this.getPaddingTop() - this.getPaddingBottom());
        }
        return initialDrawRectF;
    }

    public void destory() {
        initialize();
    }

    public void clearOnDrawListener() {
        this.onDrawListener = null;
    }

    public ImageEditorDrawListener getOnDrawListener() {
        return onDrawListener;
    }

    /**
     * The listener is cleared here too, so it must be set again after a reset.
     */
    public void initialize() {
        initialDrawRectF = null;
        drawRectF = null;
        onDrawListener = null;
        signDrawable = null;
        signRect = null;
    }

    public void setDrawRectF(RectF drawRectF) {
        this.drawRectF = drawRectF;
    }

    public void setInitialDrawRectF(RectF initialDrawRectF) {
        this.initialDrawRectF = initialDrawRectF;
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
