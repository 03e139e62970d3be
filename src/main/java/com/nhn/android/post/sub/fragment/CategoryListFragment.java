/*
 * Builds the category tabs. The initial tab comes from the categoryNo parameter of the current
 * URL. The tab list itself is fetched asynchronously with PostEditorDAO, one tab per returned
 * category pointing at that category's URL, before the base class is told to bind the tabs.
 */
package com.nhn.android.post.sub.fragment;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nhn.android.post.R;
import com.nhn.android.post.comm.webview.PostUrlParser;
import com.nhn.android.post.sub.fragment.category.PostCategory;
import com.nhn.android.post.sub.fragment.category.PostCategoryResult;
import com.nhn.android.post.write.OnAfterProcess;
import com.nhn.android.post.write.publish.PostEditorDAO;

import java.util.List;

public class CategoryListFragment extends MultiWebPageFragment {
	private PostUrlParser fragmentUrlParser;

	@Override
	protected void initTabList(final OnAfterProcess configTabs, final List<MultiWebPageTabItem> emptyTabList) {
		fragmentUrlParser = PostUrlParser.newInstance(currentUrl);

		String categoryNoStr = fragmentUrlParser.getParameter("categoryNo");
		// categoryNo is treated as one-based, so categoryNo=3 selects tab index 2. It is set
		// before the request because configTabs reads it when the response arrives.
		if (categoryNoStr != null) {
			setInitialTabPosition(Integer.parseInt(categoryNoStr) - 1);
		}

		new PostEditorDAO().getCategoryList(new Response.Listener<PostCategoryResult>() {
			@Override
			public void onResponse(PostCategoryResult response) {
				// With a null result the callback returns before onProcess, so the tab strip is
				// not configured.
				if (response.getResult() == null) {
					return;
				}


				for (PostCategory category : response.getResult()) {
					MultiWebPageTabItem item = new MultiWebPageTabItem(category.getCategoryName(), PostUrlParser.getCategoryUrl(category.getCategoryNo()) );

					emptyTabList.add(item);
				}

				configTabs.onProcess();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// On failure only a toast is shown, and the tab list stays empty.
				Toast.makeText(getActivity(), getString(R.string.error_execute_after_api_request), Toast.LENGTH_LONG).show();
			}
		});
	}

	@Override
	protected String getInitialTItle() {
		return getString(R.string.category);
	}
}
