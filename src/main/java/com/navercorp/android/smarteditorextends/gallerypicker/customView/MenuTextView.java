/*
 * A TextView that can draw a filled red circle as a new-item mark beside its text. setNewMark
 * turns the mark on or off and creates the paint on first use. After the normal text drawing,
 * onDraw places the circle using the view size and the measured text bounds.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.customView;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

import com.navercorp.android.smarteditorextends.gallerypicker.R;

public class MenuTextView extends TextView {
    private boolean markEnabled;
    private Paint circlePaint;
    private Rect drawRect = new Rect();

    public MenuTextView(Context context) {
        super(context);
    }

    public MenuTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // 새글 마크 표시 여부 설정
    public void setNewMark(boolean on){
        markEnabled = on;
        if (circlePaint == null) {
            circlePaint = new Paint();
            circlePaint.setColor(Color.parseColor("#ff001f"));
            circlePaint.setStyle(Paint.Style.FILL);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (markEnabled){
            Resources r = getContext().getResources();
            int radius = r.getDimensionPixelOffset(R.dimen.gp_new_mark_radius);

            getPaint().getTextBounds(this.getText().toString(), 0, this.getText().length(), drawRect);
            // Half the view width plus half the text width reaches the right edge of centered
            // text, and adding the radius puts the circle just past it. For example, width 200,
            // text 60 and radius 4 give (200+60)/2+4 = 134.
            int centerX = (getRight() - getLeft() + drawRect.right - drawRect.left) / 2 + radius;
            // Lifts the circle above the text height by a full diameter. For example, height 48,
            // text 20 and radius 4 give 48-20-8 = 20.
            int centerY = getBottom() - getTop() - (drawRect.bottom - drawRect.top) - (radius) * 2;
            canvas.drawCircle(centerX, centerY, radius, circlePaint);

            // Clears the reused bounds so the next draw measures from scratch.
            drawRect.setEmpty();
        }
    }
}
