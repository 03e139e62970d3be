/*
 * An ImageView that reports the on-screen size of its drawable to a listener after each measure.
 * It multiplies the drawable's intrinsic size by the scale entries of the current image matrix.
 * Nothing is reported when no drawable or no listener is set.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.customView;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SizeAwareImageView extends ImageView{
    private ActualSizeListener actualSizeListener = null;

    /**
     * A reusable nine-value buffer for the image matrix. Every constructor allocates it through
     * init, so onMeasure never creates one.
     */
    private float[] matrixBuffer;

    public interface ActualSizeListener{

        void onMeasured(SizeAwareImageView imageView, int actualWidth, int actualHeight);
    }

    public SizeAwareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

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
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        /*
         * scaleType matrix 를 이용하여 처리의 예시
         * 단, matrix 의 다른 값들도 포함될 수 있다.
         *    [fScaleX, fSkewX,  fTransX]
         *    [fSkewY,  fScaleY, fTransY]
         *    [pPersp0, pPersp1, pPersp2]
         */
        Drawable dr = this.getDrawable();

        if (dr == null) {
            return;
        }

        if (this.actualSizeListener == null) {
            return;
        }

        // The image matrix reflects the scale type. Only its scale entries are read below, so skew
        // and perspective are not applied.
        this.getImageMatrix().getValues(matrixBuffer);

        float scaleX = matrixBuffer[Matrix.MSCALE_X];
        float scaleY = matrixBuffer[Matrix.MSCALE_Y];

        int dw = dr.getIntrinsicWidth();
        int dh = dr.getIntrinsicHeight();

        // For example, an intrinsic width of 400 at scale 0.5 gives 200, rounded to the nearest
        // pixel.
        int width = Math.round(dw * scaleX);
        int height = Math.round(dh * scaleY);

        // Called on every measure pass, so the listener can receive the same size more than once.
        actualSizeListener.onMeasured(this, width, height);
    }

    private void init() {
        this.matrixBuffer = new float[9];
    }

    public void setActualSizeListener(ActualSizeListener actualSizeListener) {
        this.actualSizeListener = actualSizeListener;
    }
}
