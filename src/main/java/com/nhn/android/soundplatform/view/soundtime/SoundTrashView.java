/*
 * Inflates an edit panel with a background, complete and cancel buttons, and a trash icon. It is
 * hidden until startEditMode and hidden again by finishEditMode. The hover methods switch the
 * background between light grey and red and set the icon's selected state. Button clicks go to
 * listeners supplied through the setters. It also declares the callback interface used to report
 * an item being dragged over, dropped on or moved off the trash.
 */
package com.nhn.android.soundplatform.view.soundtime;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.nhn.android.soundplatform.R;
import com.nhn.android.soundplatform.model.TimeEvent;

public class SoundTrashView extends FrameLayout {

	private OnClickListener completeLisener, cancelLisener;
	private View backgroundView, btnComplete, btnCancel, trashCan;
	private LayoutParams params;

	public static interface RemoveEventLisener {
		public void onItemHover(TimeEvent mTimeEvent, MotionEvent mMotionEvent);
		public void onItemRemoved(TimeEvent mTimeEvent, MotionEvent mMotionEvent);
		public void onItemGone();
	}

	public SoundTrashView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		// Inflates into this frame; every id looked up below must exist in that layout, or the
		// click setup below fails.
		LayoutInflater.from(getContext()).inflate(R.layout.sound_trash_view, this);
		backgroundView = findViewById(R.id.sound_trash_background);
		btnComplete = findViewById(R.id.sound_trash_complete);
		btnCancel = findViewById(R.id.sound_trash_cancel);
		trashCan = findViewById(R.id.sound_trash_icon);
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		// The wrapper reads the field at click time, so a listener set after construction is still
		// used, and a null one is skipped.
		btnComplete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (completeLisener != null) {
					completeLisener.onClick(v);
				}
			}
		});
		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cancelLisener != null) {
					cancelLisener.onClick(v);
				}
			}
		});
	}

	public void finishEditMode() {
		setVisibility(GONE);
	}

	public void startEditMode() {
		setVisibility(VISIBLE);
		// Resets the background to grey so a red hover color does not carry into a new edit
		// session.
		backgroundView.setBackgroundColor(0xfff7f7f7);
	}

	public void onItemHover() {
		trashCan.setSelected(true);
		backgroundView.setBackgroundColor(0xffef5f58);
	}

	public void onItemGone() {
		backgroundView.setBackgroundColor(0xfff7f7f7);
		trashCan.setSelected(false);
	}

	/**
	 * Resets the same state as onItemGone, leaving the panel grey and the icon unselected after a
	 * drop.
	 */
	public void onItemRemoved() {
		backgroundView.setBackgroundColor(0xfff7f7f7);
		trashCan.setSelected(false);
	}

	public void setCancelLisener(OnClickListener cancelLisener) {
		this.cancelLisener = cancelLisener;
	}

	public void setCompleteLisener(OnClickListener completeLisener) {
		this.completeLisener = completeLisener;
	}

}
