/*
 * Shows a picture loaded by Glide, centre-cropped into a square whose side follows the measured
 * width. When selected, onDraw adds a green frame one twentieth of the width thick, inset by half
 * the stroke so it lies fully inside the view. It also draws a filled green circle with a radius
 * of one tenth of the width near the top-right corner.
 */
package com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.sign.selectpicture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;

/**
 * A square picture thumbnail that shows a frame and a check mark while it is selected.
 */
public class SelectPictureView extends AppCompatImageView {
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint checkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SelectPictureView(Context context) {
        this(context, null);
    }

    public SelectPictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.rgb(0x00, 0xc7, 0x3c));
        checkPaint.setColor(Color.rgb(0x00, 0xc7, 0x3c));
    }

    public void setImage(String path) {
        Glide.with(this).load(path).centerCrop().into(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec as the height spec makes the view square, with its height
        // following its width.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Redraws so the frame and check mark appear or disappear at once.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isSelected()) return;
        float stroke = getWidth() / 20f;
        framePaint.setStrokeWidth(stroke);
        canvas.drawRect(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2, framePaint);
        float r = getWidth() / 10f;
        // For a 200px view, r is 20 and the circle's centre is (168, 32).
        canvas.drawCircle(getWidth() - r * 1.6f, r * 1.6f, r, checkPaint);
    }
}
