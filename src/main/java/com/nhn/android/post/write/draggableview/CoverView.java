/*
 * Cover item that inflates the cover layout, binds the shared views plus title, series title and
 * author, and turns dragging off so it keeps normal touch handling. A blank title is shown as a
 * hint, and a blank series title is hidden. invalidCover switches the view to a not-editable
 * state, and refreshView fades it back in after hiding it.
 */
package com.nhn.android.post.write.draggableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhn.android.post.R;
import com.nhn.android.post.tools.PostAnimationUtil;

import org.apache.commons.lang3.StringUtils;

public class CoverView extends AbstractClipView {


    private TextView tvTitle;
    private TextView tvSeriesTitle;
    private TextView tvAuthor;

    public CoverView(Context context) {
        super(context);
    }

    public CoverView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(LayoutInflater inflater) {
        inflater.inflate(R.layout.layout_cover_view, this, true);

        imageView = (ImageView) findViewById(R.id.img_view);
        textView = (TextView) findViewById(R.id.txt_view);

        tvTitle = (TextView) findViewById(R.id.tv_cover_view_title);
        tvSeriesTitle = (TextView) findViewById(R.id.tv_cover_view_series_title);
        tvAuthor = (TextView) findViewById(R.id.tv_cover_view_author);

        deleteView = findViewById(R.id.img_del);

        // With dragging off, AbstractClipView.onTouchEvent hands touches to normal handling.
        setDraggable(false);
    }

    /**
     * Hides the top area and the image and shows the not-editable marker; nothing in this class
     * reverses it.
     */
    private void setInvalidCoverView() {
        findViewById(R.id.layout_cover_top).setVisibility(GONE);
        findViewById(R.id.img_not_editable).setVisibility(VISIBLE);
        imageView.setVisibility(GONE);
    }

    public void setTitle(String title) {
        // Blank means null, empty or whitespace only. The hint string is shown in the hint color,
        // and real text is shown in black.
        if (StringUtils.isBlank(title)) {
            tvTitle.setText(R.string.post_editor_cover_please_input_title);
            tvTitle.setTextColor(getResources().getColor(R.color.post_editor_text_color_hint));
        } else {
            tvTitle.setText(title);
            tvTitle.setTextColor(getResources().getColor(R.color.black));
        }
    }

    public void setSeriesTitle(String seriesTitle) {
        if (StringUtils.isBlank(seriesTitle)) {
            tvSeriesTitle.setVisibility(View.GONE);
        } else {
            tvSeriesTitle.setVisibility(View.VISIBLE);
            tvSeriesTitle.setText(seriesTitle);
        }

        // Showing or hiding the series title changes the height, so a layout pass is requested.
        requestLayout();
    }


    /**
     * Hides the view at once, then after a 200 ms delay makes it visible through PostAnimationUtil
     * with a duration argument of 200.
     */
    public void refreshView() {
        setVisibility(View.GONE);

        postDelayed(new Runnable() {
            @Override
            public void run() {
                PostAnimationUtil.transVisibility(View.VISIBLE, CoverView.this, 200);
            }
        }, 200);
    }

    @Override
    public void setDeleteButton(boolean isShow) {
        if (isShow) {
            deleteView.setVisibility(View.VISIBLE);
        } else {
            deleteView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public ClipType getType() {
        return ClipType.COVER;
    }


    public void invalidCover() {
        setInvalidCoverView();
    }

}
