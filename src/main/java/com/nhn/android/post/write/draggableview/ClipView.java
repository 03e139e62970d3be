/*
 * Ordinary clip item that inflates its layout into itself. It binds the image, text, delete icon
 * and a background-color view that callers reach through getBackgroundColorView. It stays
 * draggable by default.
 */
package com.nhn.android.post.write.draggableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhn.android.post.R;

public class ClipView extends AbstractClipView {


    private View backgroundColorView;

    public ClipView(Context context) {
        super(context);
    }

    public ClipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ClipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(LayoutInflater inflater) {
        // attachToRoot true adds the inflated layout as children of this view, so the findViewById
        // calls below search it.
        inflater.inflate(R.layout.layout_clipview, this, true);

        imageView = (ImageView) findViewById(R.id.img_view);
        textView = (TextView) findViewById(R.id.txt_view);
        deleteView = findViewById(R.id.img_del);
        backgroundColorView = findViewById(R.id.background_color_view);
    }

    @Override
    public ClipType getType() {
        return ClipType.CLIP;
    }

    public View getBackgroundColorView() {
        return backgroundColorView;
    }

}
