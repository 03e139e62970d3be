/*
 * Image view holding a draggable flag, true by default, and an optional clip number. Unlike
 * DraggabeButton it does not override onTouchEvent, so the flag does not change its touch handling
 * here.
 */
package com.nhn.android.post.write.draggableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class DraggableImageView extends ImageView implements IDraggableItem {
    private boolean mDraggable = true;
    /**
     * Boxed so that it stays null until setClipNo is called.
     */
    private Integer clipNo;

    public DraggableImageView(Context context) {
        super(context);
    }

    public DraggableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DraggableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isDraggable() {
        return mDraggable;
    }

    public Integer getClipNo() {
        return clipNo;
    }

    public void setClipNo(Integer clipNo) {
        this.clipNo = clipNo;
    }

    @Override
    public void setDraggable(boolean draggable) {
        mDraggable = draggable;
    }
}
