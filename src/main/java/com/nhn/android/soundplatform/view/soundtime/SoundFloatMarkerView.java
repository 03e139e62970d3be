/*
 * Shows a floating copy of the item being dragged during edit mode, either a sound-effect marker
 * image or a page label, and positions it from each hover MotionEvent. startEditMode and
 * finishEditMode toggle the whole view. onItemGone hides both children, and onItemRemoved shrinks
 * away the one that matches the event type. setMarkerDrawables must be called before a
 * sound-effect hover, and its map needs an entry for each hovered effect id.
 */
package com.nhn.android.soundplatform.view.soundtime;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhn.android.soundplatform.R;
import com.nhn.android.soundplatform.model.PageEvent;
import com.nhn.android.soundplatform.model.SoundEffectEvent;
import com.nhn.android.soundplatform.model.TimeEvent;
import com.nhn.android.soundplatform.utils.SPAnimationUtil;

import java.util.Map;

public class SoundFloatMarkerView extends FrameLayout {
	
	private View pageFloatView;
	private TextView pageFloatNo;
	private ImageView markerView;
	private FrameLayout.LayoutParams params;
	private Map<Integer, Integer> markerDrawables;
	
	public SoundFloatMarkerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		LayoutInflater.from(getContext()).inflate(R.layout.sound_float_marker, this);
		markerView = (ImageView) findViewById(R.id.sound_trash_marker);
		pageFloatView = findViewById(R.id.page_float_marker);
		pageFloatNo = (TextView) findViewById(R.id.page_float_no);
		
		// A single LayoutParams instance is reused for both child views and updated in place on
		// each hover.
		params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
	}

	public void finishEditMode() {
		setVisibility(View.GONE);
	}
	
	public void startEditMode() {
		setVisibility(View.VISIBLE);
	}

	public void onItemHover(TimeEvent event, MotionEvent motionEvent) {
		if (event.isSoundEffectEvent()) {
			// The drawable is looked up by sound effect id; a missing id yields a null Integer
			// that cannot be unboxed.
			markerView.setImageResource(markerDrawables.get(((SoundEffectEvent)event).getSoundEffectId()));
    		markerView.setVisibility(View.VISIBLE);
    		
            // Centers the view horizontally on the finger's screen X and puts its bottom edge at
            // the finger's Y. For example, rawX 500 with width 60 gives leftMargin 470, and Y 300
            // with height 80 gives topMargin 220.
            params.leftMargin = ((int)motionEvent.getRawX()) - markerView.getWidth() / 2;
            params.topMargin = ((int) motionEvent.getY()) - markerView.getHeight();
            markerView.setLayoutParams(params);
		} else if (event.isPageEvent()) {
			// Page indices start at 0, so index 0 is shown as "1P".
			pageFloatNo.setText((((PageEvent) event).getPageIndex() + 1) + "P");
			pageFloatView.setVisibility(View.VISIBLE);
			
			params.leftMargin = ((int)motionEvent.getRawX()) - pageFloatView.getWidth() / 2;
            params.topMargin = ((int) motionEvent.getY()) - pageFloatView.getHeight();
            pageFloatView.setLayoutParams(params);
		}
	}

	public void onItemGone() {
		markerView.setVisibility(View.GONE);
		pageFloatView.setVisibility(View.GONE);
	}

	public void onItemRemoved(TimeEvent event, MotionEvent motionEvent) {
		if (event.isSoundEffectEvent()) {
            // Hides with a scale-down animation from SPAnimationUtil, leaving the view GONE.
            SPAnimationUtil.hideViewScaleDown(View.GONE,markerView, 300);
		} else if (event.isPageEvent()) {
			SPAnimationUtil.hideViewScaleDown(View.GONE, pageFloatView, 300);
		}
	}

	public void setMarkerDrawables(Map<Integer, Integer> markerDrawables) {
		this.markerDrawables = markerDrawables;
	}
}
