package com.nhn.android.post.comm.customview;

import android.content.Context;
import android.util.AttributeSet;

import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.CollageHorizontialListView;

/**
 * The colour rows of the clip editor and the image editor: the image tools' horizontal list, with
 * the set-up and release calls these screens make.
 */
public class HorizontialListView extends CollageHorizontialListView {

	public HorizontialListView(Context context) {
		super(context);
	}

	public HorizontialListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initView() {
		setChoiceMode(CHOICE_MODE_SINGLE);
	}

	public void destory() {
		onDestory();
	}
}
