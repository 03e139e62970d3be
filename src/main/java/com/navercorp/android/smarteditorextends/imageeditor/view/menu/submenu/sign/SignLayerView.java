/*
 * Shows one sign bitmap inside a movable, resizable layer by allowing only an ImageView as the
 * layer's child. The constructor makes the view its own touch listener, calls the subclass's
 * focus(), then adds the ImageView. setImage sizes the layer's container to the bitmap at the
 * view's current position and limits resizing relative to that size. On each touch-down, the last
 * touch type held by LayerView decides whether the sign gains or loses focus.
 */
package com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.sign;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.navercorp.android.smarteditorextends.imageeditor.view.customView.layerview.LayerView;

public abstract class SignLayerView extends LayerView {

    private float mOriginalBitmapWidth;
    private float mOriginalBitmapHeight;

    public SignLayerView(Context context) {
        this(context, null);
    }

    public SignLayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignLayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnTouchListener(this);
        focus();
        addChildView(new ImageView(getContext()));
    }

    @Override
    public void addChildView(View childView) {
        // removeImage and setImage cast getChildView() to ImageView, so any other child type is
        // rejected here.
        if (!(childView instanceof ImageView)) {
            throw new IllegalArgumentException("Only ImageView can be added !");
        }
        super.addChildView(childView);
    }

    /**
     * Recycles the bitmap behind the child's drawable. The cast to BitmapDrawable matches
     * drawables set through setImageBitmap in setImage, and the null and isRecycled checks make
     * repeated calls do nothing further.
     */
    public void removeImage() {
        ImageView imageView = (ImageView) getChildView();
        if (imageView != null && imageView.getDrawable() != null) {
            Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * For example, a 200x80 bitmap with the view at (10, 20) gives the region (10, 20, 210, 100),
     * widths of 100 to 600 and heights of 40 to 240. Integer casts truncate, so a 201-wide bitmap
     * gets a minimum width of 100.
     */
    public void setImage(Bitmap bitmap) {
        mOriginalBitmapWidth = bitmap.getWidth();
        mOriginalBitmapHeight = bitmap.getHeight();
        int x = (int) getX();
        int y = (int) getY();
        setContainerAbsRegion(new Rect(x, y, x + (int) mOriginalBitmapWidth, y + (int) mOriginalBitmapHeight));

        setMaxWidth((int) (mOriginalBitmapWidth * 3));
        setMinWidth((int) (mOriginalBitmapWidth / 2));
        setMaxHeight((int) (mOriginalBitmapHeight * 3));
        setMinHeight((int) (mOriginalBitmapHeight / 2));

        ImageView imageView = (ImageView) getChildView();
        imageView.setImageBitmap(bitmap);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        boolean processedEvent = super.onTouch(view, event);

        // Runs after super.onTouch, so it reads the type LayerView holds at that point. MOVE
        // focuses, NONE unfocuses, and any other type leaves the focus state unchanged.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (mLastTouchEventType == TouchEventType.MOVE) {
                focus();
            } else if (mLastTouchEventType == TouchEventType.NONE) {
                unfocus();
            }
        }
        return processedEvent;
    }

    public abstract void focus();

    /**
     * Hides only the container and its buttons, while the image stays shown.
     */
    public void unfocus() {
        hideContainerAndButton();
    }
}
