/*
 * Shows an image and starts it playing when it is an AnimationDrawable. It checks once after
 * construction, which covers a drawable set from XML attributes, and again after each
 * setImageResource call. Drawables set through other setters such as setImageDrawable are not
 * started here.
 */
package com.navercorp.android.smarteditor.customview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class AutoPlayImageView extends AppCompatImageView {

    public AutoPlayImageView(Context context) {
        this(context, null);
    }

    public AutoPlayImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoPlayImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        startAnimation();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        startAnimation();
    }

    /**
     * Does nothing when the drawable is null or is not an AnimationDrawable.
     */
    private void startAnimation() {
        Drawable imageDrawable = getDrawable();
        if (imageDrawable instanceof AnimationDrawable) {
            ((AnimationDrawable) imageDrawable).start();
        }
    }
}
