/*
 * Image view that, after each measure, computes the size at which its drawable is actually drawn
 * and reports it to a listener. The size is the drawable's intrinsic width and height multiplied
 * by the scale factors of the image matrix, rounded to whole pixels. Nothing is reported while the
 * drawable or the listener is null.
 */
package com.navercorp.cineditor.picker.grid;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Reports the displayed size of its drawable to an ActualSizeListener on each measurement.
 */

public class SizeAwareImageView extends AppCompatImageView {
    private ActualSizeListener actualSizeListener = null;
    /**
     * Holds the nine values of the 3x3 image matrix; it is allocated once in init so that
     * measuring does not allocate.
     */
    private float[] matrixBuffer;

    public SizeAwareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public SizeAwareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SizeAwareImageView(Context context) {
        super(context);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The image matrix is read only after the superclass has measured.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final Drawable drawable = getDrawable();
        if (drawable != null && actualSizeListener != null) {
            getImageMatrix().getValues(matrixBuffer);

            final float ratioX = matrixBuffer[Matrix.MSCALE_X];
            final float ratioY = matrixBuffer[Matrix.MSCALE_Y];

            final int oldWidth = drawable.getIntrinsicWidth();
            final int oldHeight = drawable.getIntrinsicHeight();

            // For example, a 400x300 drawable scaled by 0.5 reports 200x150; a drawable with no
            // intrinsic size reports -1, which is scaled as it is.
            final int newWidth = Math.round(oldWidth * ratioX);
            final int newHeight = Math.round(oldHeight * ratioY);

            actualSizeListener.onMeasured(this, newWidth, newHeight);
        }
    }

    private void init() {
        matrixBuffer = new float[9];
    }

    public void setActualSizeListener(ActualSizeListener actualSizeListener) {
        this.actualSizeListener = actualSizeListener;
    }

    public interface ActualSizeListener {
        void onMeasured(SizeAwareImageView view, int actualWidth, int actualHeight);
    }
}
