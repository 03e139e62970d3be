/*
 * Draws a bitmap drawable clipped to a rounded rectangle. onDraw paints an opaque rounded mask
 * into an offscreen layer, then lets ImageView draw the bitmap with SRC_IN, so only pixels inside
 * the mask remain. Any other drawable, or a radius of 0, draws as a plain ImageView.
 */
package com.nhn.android.post.comm.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nhn.android.post.R;

public class RoundedImageView extends ImageView {

    private float cornerRadius;

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView);
        if (a != null) {
            // Reads the first attribute of the RoundedImageView styleable; a missing value gives
            // 0, which turns rounding off.
            cornerRadius = a.getDimension(0, 0);
            a.recycle();
        }
    }

    /**
     * This constructor reads no attributes, so cornerRadius stays 0.
     */
    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable d = getDrawable();

        if (d instanceof BitmapDrawable && cornerRadius > 0) {
            Paint paint = ((BitmapDrawable)d).getPaint();
            RectF bounds = new RectF(d.getBounds());

            // The layer keeps SRC_IN from blending with pixels already on the canvas.
            int saveCount = canvas.saveLayer(bounds, null, Canvas.ALL_SAVE_FLAG);
            getImageMatrix().mapRect(bounds); // Make our drawing agree with the imageview's.
            paint.setAntiAlias(true);
            paint.setColor(0xFF000000);
            canvas.drawARGB(0, 0, 0, 0);
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
            // The drawable's own paint serves for both the mask and the bitmap, so the mode is
            // switched only after the mask is drawn and is restored before leaving.
            Xfermode xOld = paint.getXfermode();
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            super.onDraw(canvas);
            paint.setXfermode(xOld);
            canvas.restoreToCount(saveCount);
        }
        else {
            super.onDraw(canvas);
        }

    }

}
