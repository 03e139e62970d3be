/*
 * Shows an undefined attachment as a fixed-height row holding its alternate message, and reports
 * taps on it to a PostEditorChildClickListener. A touch listener records where the finger went
 * down. The click listener then classifies that point as a center or edge area and turns it into
 * either a reference index (this block) or an insert index (the row before or after). The listener
 * receives this object, the view, the area and both indexes, at least one of which is -1.
 */
package com.nhn.android.post.write.attach;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.nhn.android.post.R;
import com.nhn.android.post.write.ClipEditorViewData;
import com.nhn.android.posteditor.PostEditorLayout;
import com.nhn.android.posteditor.childview.PostEditorChildClickArea;
import com.nhn.android.posteditor.childview.PostEditorChildClickListener;

public class UndefinedViewData extends PostViewData {

    private TextView altmsg;
    private final ClipEditorViewData clipEditorViewData;
    private final PostEditorChildClickListener childClickListener;
    private float downX;
    private float downY;
    /**
     * Pixel width of the edge zones: 20 until initView replaces it with a dimension resource.
     */
    private int edgeTabSize = 20;
    
    public UndefinedViewData(ClipEditorViewData clipEditorViewData, UndefinedAttach undefinedAttach, PostEditorChildClickListener childClickListener) {
    	this.clipEditorViewData = clipEditorViewData;
        this.childClickListener = childClickListener;
        setAllowGroup(false);
        this.setAttach(undefinedAttach);
        this.initView(clipEditorViewData.getPostEditorLayout().getContext(), undefinedAttach);
    }
    
    private void initView(Context context, UndefinedAttach undefinedAttach) {
    	edgeTabSize = context.getResources().getDimensionPixelSize(R.dimen.post_editor_child_edge_tab_size);
    	
    	View view = View.inflate(context, R.layout.layout_undefined_view, null);
    	altmsg = (TextView)view.findViewById(R.id.undefined_alt_msg);
    	altmsg.setText(undefinedAttach.getAltMsg());

    	final int tagHeight = context.getResources().getDimensionPixelSize(R.dimen.post_editor_undefined_view_height);
    	view.setLayoutParams(new PostEditorLayout.LayoutParams(PostEditorLayout.LayoutParams.MATCH_PARENT, tagHeight));
    	
    	setView(view);
    	view.setOnClickListener(getOnClickListener());
    	view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only the down point is stored. Returning false lets the click listener still
				// fire and read that point.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					downX = event.getX();
					downY = event.getY();
				}
				return false;
			}
		});
    }

	private View.OnClickListener getOnClickListener() {
		return new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (childClickListener == null || altmsg == null) {
					return;
				}

				PostEditorLayout layout = clipEditorViewData.getPostEditorLayout();

				PostEditorChildClickArea area = PostEditorChildClickArea.findArea(
						altmsg.getMeasuredWidth(), altmsg.getMeasuredHeight(), downX, downY, edgeTabSize);

				int insertIndex = -1;
				int referenceIndex = -1;
				// A center tap refers to this block's own position. LEFT or TOP asks for the index
				// of the previous row, and any other area asks for the next row.
				if (area == PostEditorChildClickArea.CENTER) {
					referenceIndex = layout.getChildViewBucket().indexOf(UndefinedViewData.this);
				} else if (area == PostEditorChildClickArea.LEFT || area == PostEditorChildClickArea.TOP) {
					insertIndex = layout.getChildViewBucket().getPrevRowIndex(v, -1);
				} else {
					insertIndex = layout.getChildViewBucket().getNextRowIndex(v, -1);
				}

				if (childClickListener != null) {
					childClickListener.onChildClick(UndefinedViewData.this, v, area, referenceIndex, insertIndex);
				}
			}
		};
	}

    @Override
    public UndefinedAttach getAttach() {
        return (UndefinedAttach)super.getAttach();
    }
}
