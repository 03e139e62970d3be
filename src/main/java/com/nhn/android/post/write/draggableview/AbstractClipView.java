/*
 * Base for the items in the clip editor, each typed as cover or clip. Every constructor calls the
 * abstract init with an inflater, and the subclass inflates its layout and assigns imageView,
 * textView and deleteView, which the shared setters here use. It also holds a clip number, a
 * thumbnail path and an image-shown flag for callers. Touches are ignored while the view is
 * draggable.
 */
package com.nhn.android.post.write.draggableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.apache.commons.lang3.StringUtils;

public abstract class AbstractClipView extends DraggableFrameLayout {

    /**
     * Separates the cover, which CoverView makes non-draggable, from ordinary clips.
     */
    public enum ClipType {
        COVER, CLIP;

        public boolean isCover() {
            return this == COVER;
        }
    }

    protected ImageView imageView;
    /**
     * Boxed so that it can stay null until a number is assigned.
     */
    private Integer clipNo;
    protected TextView textView;
    protected boolean isImageShown;
    protected String thumbnailPath;
    protected View deleteView;

    public AbstractClipView(Context context) {
        super(context);
        // Only this constructor sets default layout params; the AttributeSet constructors are the
        // ones used for XML inflation.
        setLayoutParams(generateDefaultLayoutParams());

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        init(inflater);
    }

    public AbstractClipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        init(inflater);
    }

    public AbstractClipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        init(inflater);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While draggable, returns false without calling super, so the view neither consumes the
        // touch nor handles clicks. When not draggable, normal handling applies.
        return !isDraggable() && super.onTouchEvent(event);
    }

    public void setText(String str) {
        textView.setText(str);
    }

    /**
     * Called from the constructors, before subclass field initializers run. Implementations must
     * assign textView and deleteView, which setText and the delete-button methods dereference.
     */
    abstract void init(LayoutInflater inflater);

    /**
     * A blank path clears the image-shown flag, but a non-blank one does not set it. The path is
     * stored either way.
     */
    public void setThumbnailPath(String thumbnailPath) {
        if (StringUtils.isBlank(thumbnailPath)) {
            setImageShown(false);
        }

        this.thumbnailPath = thumbnailPath;
    }

    public void setOnClickDeleteButtonListener(OnClickListener listener) {
        deleteView.setOnClickListener(listener);
    }

    /**
     * Hiding uses INVISIBLE rather than GONE, so the delete icon keeps its space and the layout
     * does not shift.
     */
    public void setDeleteButton(boolean isShow) {
        if (isShow) {
            deleteView.setVisibility(View.VISIBLE);
        } else {
            deleteView.setVisibility(View.INVISIBLE);
        }
    }

    public abstract ClipType getType();

    public Integer getClipNo() {
        return clipNo;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public boolean isImageShown() {
        return isImageShown;
    }

    public void setClipNo(Integer clipNo) {
        this.clipNo = clipNo;
    }

    public void setImageShown(boolean isImageShow) {
        this.isImageShown = isImageShow;
    }
}
