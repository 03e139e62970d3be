/*
 * Extends the editor's simple image block with an info overlay that shows the photo's pixel size,
 * its formatted byte size and a representative-photo label. The overlay is built during init,
 * after the superclass has set itself up. When the superclass sets a bitmap, any loading view is
 * removed. The drag selection and drop callbacks are passed on to an optional
 * PostEditorDragModeListener, after the superclass has handled them.
 */
package com.nhn.android.post.write.photo;

import android.content.Context;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nhn.android.post.R;
import com.nhn.android.post.write.attach.PhotoViewData;
import com.nhn.android.posteditor.childview.PostEditorSimpleImageLayout;
import com.nhn.android.posteditor.dragdrop.PostEditorDragModeListener;

public class ClipEditorPhotoLayout extends PostEditorSimpleImageLayout {

    private TextView txtSize;
    private TextView txtByte;
    private View divider;

    private View layoutPhotoAdditionalInfo;
    private View layoutRepLabel;

    private View layoutLoad;

    private PostEditorDragModeListener dragModeListener;

    public ClipEditorPhotoLayout(Context context) {
        super(context);
    }

    public ClipEditorPhotoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClipEditorPhotoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init() {
        super.init();

        initAdditionalInfoLayout();
    }


    /**
     * The layout is inflated without a root, so it is given explicit WRAP_CONTENT RelativeLayout
     * params. addViewInLayout appends it at index -1, after whatever super.init added, without
     * asking for a new layout pass.
     */
    private void initAdditionalInfoLayout() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        layoutPhotoAdditionalInfo = View.inflate(getContext(), R.layout.layout_post_editor_photo_image_size, null);
        layoutPhotoAdditionalInfo.setLayoutParams(layoutParams);

        txtSize = (TextView) layoutPhotoAdditionalInfo.findViewById(R.id.post_editor_photo_size);
        txtByte = (TextView) layoutPhotoAdditionalInfo.findViewById(R.id.post_editor_photo_byte);
        divider = layoutPhotoAdditionalInfo.findViewById(R.id.post_editor_photo_divider);
        layoutRepLabel = layoutPhotoAdditionalInfo.findViewById(R.id.post_editor_representation);
        addViewInLayout(layoutPhotoAdditionalInfo, -1, layoutPhotoAdditionalInfo.getLayoutParams());
    }

    @Override
    protected void setImageBitmap() {
        super.setImageBitmap();
        // The loading view is removed only once the superclass actually holds a bitmap, so a
        // failed or empty set leaves it in place.
        if (hasBitmap())
            removeLayoutLoad();
    }

    public void removeLayoutLoad() {
        // The view is detached from its parent only if it is still attached to one. The reference
        // is cleared either way, so later calls do nothing more.
        if (layoutLoad != null && layoutLoad.getParent() != null && layoutLoad.getParent() instanceof ViewGroup)
            ((ViewGroup) layoutLoad.getParent()).removeView(layoutLoad);
        layoutLoad = null;
    }

    /**
     * Returns null when there is no layoutListener or when its data is not a PhotoViewData.
     */
    private PhotoViewData getViewData() {
        if (layoutListener != null && layoutListener.getViewData() instanceof PhotoViewData) {
            return (PhotoViewData) layoutListener.getViewData();
        }
        return null;
    }

    @Override
    public void onDestroyView() {
        // The overlay references are cleared before the superclass tears down its own state.
        txtSize = null;
        txtByte = null;
        layoutPhotoAdditionalInfo = null;
        super.onDestroyView();
    }

    public void displayAdditionalInfo(int width, int height, long byteSize) {
        // A zero dimension hides the size text and divider. Real dimensions show them
        // again.
        if (width == 0 || height == 0) {
            txtSize.setVisibility(GONE);
            divider.setVisibility(GONE);
        } else {
            txtSize.setText(width + " x " + height);
            txtSize.setVisibility(VISIBLE);
            divider.setVisibility(VISIBLE);
        }

        // A byte size of 0 means "unknown", and the size stored in the photo's view data is used
        // in its place.
        if(byteSize == 0) {
            byteSize = getViewData().getFileSizeInByte();
        }

        // formatFileSize gives a locale-aware short text with units, such as KB or MB.
        txtByte.setText(Formatter.formatFileSize(getContext(), byteSize));
    }

    @Override
    public void onDragSelected() {
        super.onDragSelected();
        // The listener is optional, and the superclass handles the drag before it is told.
        if (dragModeListener != null) {
            dragModeListener.onStartDragMode();
        }
    }

    @Override
    public void onDrop() {
        super.onDrop();
        if (dragModeListener != null) {
            dragModeListener.onEndDragMode();
        }
    }

    public void showRepresentation(boolean show) {
        // The label is removed from layout with GONE, not just made invisible.
        layoutRepLabel.setVisibility(show ? VISIBLE : GONE);
    }

    public void setDragModeListener(PostEditorDragModeListener dragModeListener) {
        this.dragModeListener = dragModeListener;
    }
}
