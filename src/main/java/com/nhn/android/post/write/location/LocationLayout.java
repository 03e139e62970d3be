/*
 * Inflates the place layout into this frame and keeps its two text views, which the setters fill;
 * a click anywhere on the frame goes to the listener given to setClickListener.
 */
package com.nhn.android.post.write.location;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nhn.android.post.R;

/**
 * A place in the post editor: its title and address (layout_map_view).
 */
public class LocationLayout extends FrameLayout {

	private final TextView titleView;
	private final TextView addressView;

	public LocationLayout(Context context) {
		super(context);
		// Passing true attaches the inflated views to this frame, which is why findViewById on
		// this view finds the two text views below.
		LayoutInflater.from(context).inflate(R.layout.layout_map_view, this, true);
		titleView = findViewById(R.id.txt_map_title);
		addressView = findViewById(R.id.txt_map_address);
	}

	public void setMapTitle(String title) {
		titleView.setText(title);
	}

	public void setMapAddress(String address) {
		addressView.setText(address);
	}

	public void setClickListener(View.OnClickListener listener) {
		setOnClickListener(listener);
	}
}
