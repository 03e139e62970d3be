/*
 * Shows series categories by name in a list, with one row per SeriesCategory. Tapping a row's text
 * passes the row position to the listener. The list is given once in the constructor and is held
 * by reference.
 */
package com.nhn.android.post.sub.fragment.search.series;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.nhn.android.post.R;

import java.util.List;

public class SeriesCategoryAdapter extends BaseAdapter {

	private Activity activity;
	private List<SeriesCategory> seriesCategoryList;
	/**
	 * Each instance holds its own listener.
	 */
	private OnItemClickListener onItemClickListener;
	/**
	 * Overwritten on every getView call, so it refers only to the text view of the row bound most
	 * recently.
	 */
	private TextView txtCategoryView;

	public SeriesCategoryAdapter(FragmentActivity activty,List<SeriesCategory> seriesCategoryList) {
		this.activity = activty;
		// A null list makes getCount throw, so callers must pass a list.
		this.seriesCategoryList = seriesCategoryList;
	}

	public interface OnItemClickListener {
		void onClick(View v, int position);
	}

	@Override
	public int getCount() {
		return seriesCategoryList.size();
	}

	@Override
	public Object getItem(final int position) {
		return seriesCategoryList.get(position);
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	/**
	 * Overrides BaseAdapter.getView even without the annotation; a recycled view is reused and its
	 * text view is looked up again on each bind.
	 */
	public View getView(final int position, View view, ViewGroup viewGroup) {

		if (view == null) {
			LayoutInflater inflater = LayoutInflater.from(activity);
			view = inflater.inflate(R.layout.layout_series_category_item, null);
		}

		txtCategoryView = (TextView) view.findViewById(R.id.txt_series_category);
		txtCategoryView.setText(seriesCategoryList.get(position).getCategoryName());
		// A new listener on each bind captures this position, so a recycled row reports the row it
		// currently shows.
		txtCategoryView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onItemClickListener != null) {
					onItemClickListener.onClick(v, position);
				}
			}
		});

		return view;
	}

	/**
	 * Writes this adapter's listener.
	 */
	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

}
