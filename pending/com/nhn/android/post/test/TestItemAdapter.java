/*
 * Binds one row per TestItem constant, in declaration order, showing its name and attaching a
 * TestItemClickListener that picks the action at click time.
 */
package com.nhn.android.post.test;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.nhn.android.post.R;

public class TestItemAdapter extends RecyclerView.Adapter {
	public final TestActivity activity;

	public TestItemAdapter(TestActivity activity) {
		this.activity = activity;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(activity).inflate(R.layout.layout_test_item, parent, false);
		// TestRecyclerViewHoler is an inner class of TestActivity, so creating it needs the
		// activity instance.
		return activity.new TestRecyclerViewHoler(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		TestActivity.TestRecyclerViewHoler viewHolder = ((TestActivity.TestRecyclerViewHoler) holder);
		TestActivity.TestItem testItem = TestActivity.TestItem.values()[position];
		// A fresh listener is attached on each bind and reads the holder's current position when
		// clicked, so recycled holders run the right item.
		viewHolder.nameView.setOnClickListener(new TestItemClickListener(this, viewHolder));
		viewHolder.nameView.setText(testItem.getTestName());
	}

	@Override
	public int getItemCount() {
		return TestActivity.TestItem.values().length;
	}
}
