/*
 * Lists a volume's table of contents and jumps to an entry's page when its row is tapped.
 * onCreateView keeps only the depth-0 entries from the argument list for RowAdapter. A tap passes
 * that entry's page number and sub link to the PageChanger that findPageChanger resolves.
 */
package com.nhn.android.post.viewer.viewer.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.nhn.android.post.R;
import com.nhn.android.post.viewer.viewer.MugNavigation;
import com.nhn.android.post.viewer.viewer.PageChanger;

import java.util.ArrayList;
import java.util.List;

public class MugTocFragment extends Fragment {

	private static final String TOC_LIST = "com.nhn.android.post.tocList";

	private ListView tocListView;
	private RowAdapter adapter;
	private List<MugNavigation> tableOfContents;

	/**
	 * Held only in this field and not in the arguments, so a fragment re-created by the system has
	 * it null and depends on the fallback lookup in findPageChanger.
	 */
	private PageChanger moveChanger;

	public static MugTocFragment newInstance(PageChanger moveChanger, ArrayList<MugNavigation> tocList) {
		MugTocFragment fragment = new MugTocFragment();
		fragment.moveChanger = moveChanger;

		Bundle args = new Bundle();
		args.putParcelableArrayList(TOC_LIST, tocList);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mug_fragment_toc, container, false);

		// 목차 데이터 중 깊이 0 인 것만 보여줌
		tableOfContents = new ArrayList<>();
		ArrayList<MugNavigation> tocList = getArguments().getParcelableArrayList(TOC_LIST);
		for (MugNavigation nav : tocList) {
			if (nav.getDepth() == 0) {
				tableOfContents.add(nav);
			}
		}

		tocListView = view.findViewById(R.id.mug_list_toc);
		adapter = new RowAdapter();
		tocListView.setAdapter(adapter);

		return view;
	}

	/**
	 * Redraws the rows from tableOfContents and scrolls back to the first one; onCreateView must
	 * have run, since both the adapter and the list are created there.
	 */
	public void reload() {
		adapter.notifyDataSetChanged();
		tocListView.setSelection(0);
	}

	/**
	 * Checks the field first, then the parent fragment, then the host activity; a null result
	 * makes row taps do nothing.
	 */
	private PageChanger findPageChanger() {
		if (moveChanger != null) {
			return moveChanger;
		}
		Object parent = getParentFragment();
		if (parent instanceof PageChanger) {
			return (PageChanger) parent;
		}
		Object host = getActivity();
		return host instanceof PageChanger ? (PageChanger) host : null;
	}

	class RowAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return tableOfContents.size();
		}

		@Override
		public Object getItem(int position) {
			return tableOfContents.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so only a new row is inflated, but the title, tag and click
			// listener are bound again every time.
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(getActivity());
				convertView = inflater.inflate(R.layout.mug_fragment_toc_list_item, null);
			}

			MugNavigation nav = tableOfContents.get(position);

			TextView chapter = (TextView) convertView.findViewById(R.id.mug_tv_chapter);
			// Titles can carry HTML markup, which Html.fromHtml turns into styled text.
			chapter.setText(Html.fromHtml(nav.getTitle()));

			// A fresh tag carries this row's current position, so a recycled row opens the entry
			// it now shows rather than the one it showed before.
			RowHolder tag = new RowHolder();
			tag.position = position;
			tag.view = convertView;
			convertView.setTag(tag);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RowHolder tag = (RowHolder) v.getTag();
					MugNavigation nav = tableOfContents.get(tag.position);
					PageChanger changer = findPageChanger();
					if (changer == null) {
						return;
					}
					changer.gotoPage(nav.getPageNo(), nav.getSubLink());
				}
			});

			return convertView;
		}

		class RowHolder {
			int position;
			View view;
		}
	}

}
