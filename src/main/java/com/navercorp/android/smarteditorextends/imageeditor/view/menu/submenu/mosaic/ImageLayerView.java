/*
 * A layer view whose content is an ImageView created and added in the constructor. addChildView
 * accepts only ImageView children, so the casts of getChildView() in removeImage and setImage
 * hold. setImage records the bitmap size and places the container region at the view's current x/y
 * at that size. It also bounds resizing to between half and three times that size. removeImage
 * recycles whatever bitmap the ImageView currently shows.
 */
package com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.mosaic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.navercorp.android.smarteditorextends.imageeditor.view.customView.layerview.LayerView;

public class ImageLayerView extends LayerView {

    private float mOriginalBitmapWidth;
    private float mOriginalBitmapHeight;

    public ImageLayerView(Context context) {
        this(context, null);
    }

    public ImageLayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageLayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passes this view to its own setOnTouchListener, so touches on it go to the onTouch
        // handler it inherits from LayerView.
        this.setOnTouchListener(this);
        ImageView imageView = new ImageView(this.getContext());
        this.addChildView(imageView);
    }

    @Override
    public void addChildView(View child) {
        if (child instanceof ImageView == false) {
            throw new IllegalArgumentException("Only ImageView can be added !");
        }
        super.addChildView(child);
    }

    //BitmapDrawable 종속 버전
    public void removeImage() {
        ImageView imageView = (ImageView) getChildView();
        if (imageView != null && imageView.getDrawable() != null) {
            // Assumes the drawable is a BitmapDrawable; any other drawable type makes this cast
            // throw ClassCastException.
            BitmapDrawable bitmapDrawable = (BitmapDrawable) imageView.getDrawable();
            Bitmap bitmap = bitmapDrawable.getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    public void setImage(Bitmap bitmap) {
        mOriginalBitmapWidth = bitmap.getWidth();
        mOriginalBitmapHeight = bitmap.getHeight();

        // Example: a view at x=100, y=50 given a 400x300 bitmap gets the region (100, 50, 500,
        // 350); the float positions are truncated to int.
        int left = (int) this.getX();
        int top = (int) this.getY();
        int right = (int) mOriginalBitmapWidth + left;
        int bottom = (int) mOriginalBitmapHeight + top;
        Rect imagePosition = new Rect(left, top, right, bottom);

        setContainerAbsRegion(imagePosition);

        // For a 400x300 bitmap the width range is 200 to 1200 and the height range 150 to 900; odd
        // sizes round down, so 401 / 2 gives 200.
        setMaxWidth((int) (mOriginalBitmapWidth * 3));
        setMinWidth((int) (mOriginalBitmapWidth / 2));
        setMaxHeight((int) (mOriginalBitmapHeight * 3));
        setMinHeight((int) (mOriginalBitmapHeight / 2));

        ((ImageView) this.getChildView()).setImageBitmap(bitmap);
    }

}
