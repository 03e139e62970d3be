/*
 * A search box for map locations: an NCSearchText editor, a local/foreign toggle, and a ListView
 * of autocomplete suggestions below the editor. Typing and focus changes ask the
 * SearchEditTextViewListener for suggestions, and the results come back through
 * processAutoComplete. A search can start from the editor action, the search button, a completion
 * commit or a list tap. Each of these sets the text without triggering the text watcher, stores it
 * as mQueryText and calls onRequestSearchText. When focus is cleared, the editor text is reset to
 * the last submitted query, so any unsubmitted typing is dropped.
 */
package com.nhn.android.post.write.location.searchview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nhn.android.post.R;
import com.nhn.android.post.nclick.NClicksData;
import com.nhn.android.post.nclick.NClicksHelper;
import com.nhn.android.post.tools.AutoCompleteUtils;
import com.nhn.android.post.write.location.LocationType;
import com.nhn.android.post.write.location.searchview.model.AutoCompleteModel;
import com.nhn.android.post.write.location.searchview.model.MapListUIModel;
import com.nhn.android.post.write.location.searchview.subviews.AutoCompleteItemView;
import com.nhn.android.post.write.location.searchview.subviews.NCEditor;
import com.nhn.android.post.write.location.searchview.subviews.NCSearchText;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SearchEditTextView extends LinearLayout implements View.OnClickListener {
	/**
	 * The message a cell posts to the list's Handler to clear editor focus.
	 */
	public static final int MSG_FROM_AUTOCOMPLETE_CLOSE = 0;

	/**
	 * 위치 정보 검색 view listener
	 */
	public interface SearchEditTextViewListener {	
		public void onRequestSearchText(String searchText);
		public void onRequestAutoComplete(String searchText);
		public void onSearchEditViewFocused();
		public void onSearchEditViewUnFocused();
	}
	
	private SearchEditTextViewListener mSearchEditViewListener;
	/**
	 * The last text sent through requestSearchText; clearEditorFocus restores the editor to it, or
	 * to an empty string while it is null.
	 */
	private String mQueryText;
	
	private LocationType locationType = LocationType.LOCAL;
	
	private Context context;
	private NCSearchText mSearchText;
	private ListView mListView;
	private View layoutLocationToggle;
	private TextView textLocationToggle;
	/**
	 * Set only by a tap on the toggle, so toggleLocation focuses the editor and shows the keyboard
	 * only after a user choice, not after setLocationType.
	 */
	private boolean isClickLocation = false;
	
	public SearchEditTextView(Context context) {
		super(context);
		this.context = context;
		initialComponent(context);
	}
	
	public SearchEditTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initialComponent(context);
	}

	private void initialComponent(final Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		inflater.inflate(R.layout.layout_map_search_edit, this, true);
		layoutLocationToggle = findViewById(R.id.map_ll_search_trigger);
		textLocationToggle = (TextView) findViewById(R.id.text_search_trigger);
		mSearchText = (NCSearchText) findViewById(R.id.nmap_blog_search_edit_input);
		mListView = (ListView) findViewById(R.id.nmap_blog_search_edit_result_list);
		layoutLocationToggle.setOnClickListener(this);

		// 초기화 시 x 표시가 생기지 않도록 설정
		mSearchText.setDeleteVisibility(false);		
		mSearchText.setCallBackListener(new SearchMapCallBackListener());
		
		// 목록 항목을 선택하면 해당 텍스트로 검색한다.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectListItem(parent, view, position, id);
			}
		});
		
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 목록을 scroll할 경우 키보드를 감춘다.
				mSearchText.setKeyboardVisible(false);
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		
		// 위치정보 기본값
		locationType = LocationType.LOCAL;
	}
	
	public void relayout() {
		// 목록의 y 좌표 위치를 계산한다.
		Rect r = new Rect();
		mSearchText.getGlobalVisibleRect(r);
		// Turns r.bottom into the editor's height; for example, top 200 and bottom 300 leave
		// r.bottom = 100.
		r.bottom = r.bottom - r.top;
		
		int height = getResources().getDisplayMetrics().heightPixels;
		// Subtracts the editor's bottom edge from the screen height, so on a 1920-pixel screen the
		// list gets 1920 - (200 + 100) = 1620 pixels.
		height -= (r.top + r.bottom);
		
		// 목록의 layout parameter를 수정한다.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height, 1f);
		mListView.setLayoutParams(params);
	}
	
	public void processAutoComplete(AutoCompleteModel model) {
		ArrayList<SpannableStringBuilder> list = new ArrayList<SpannableStringBuilder>();
		
		// Every row here uses a single renderer type, AutoCompleteItemView.
		MapListUIModel autocompleteModel = new MapListUIModel(1);
		autocompleteModel.setCellRendererClass(new Class[] {AutoCompleteItemView.class});

		if (model != null && model.getAutoCompleteInfoList() != null && model.getAutoCompleteInfoList().size() > 0) {
			String searchText = "";
			
			if (mSearchText.getText() != null) {
				// Spaces are removed before matching, so typing "new york" matches a result whose
				// query is "NewYork", case ignored.
				searchText = mSearchText.getText().replace(" ", "");
			}
			
			for (AutoCompleteModel.AutoCompleteInfo autoModel : model.getAutoCompleteInfoList()) {
				String query = autoModel.getQuery();
				// Only results for the text currently in the editor are kept, so a response that
				// arrives after the text has changed adds no rows.
				if (query != null && query.equalsIgnoreCase(searchText)) {
					SpannableStringBuilder ssb = AutoCompleteUtils.makeSpannableSB(autoModel.getResult(), query);
					autocompleteModel.add(0, ssb);
					// The same entries go to the editor's completion hints through
					// resetCompletion.
					list.add(ssb);
				}
			}
		}

		// A new adapter and Handler replace the old ones on every call; the Handler clears editor
		// focus when a cell sends MSG_FROM_AUTOCOMPLETE_CLOSE.
		mListView.setAdapter(new MapListAdapter(getContext(), autocompleteModel, new Handler(new Handler.Callback() {
			@Override 
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_FROM_AUTOCOMPLETE_CLOSE:
					clearEditorFocus();
					break;
				}
				return false;
			}
		})));
		
		resetCompletion(list);
	}
	
	private void resetCompletion(ArrayList<SpannableStringBuilder> list) {
		if (list != null) {
			int nSize = list.size();
			CompletionInfo[] infos = new CompletionInfo[nSize];
			for (int i = 0; i < nSize; i++) {
				CharSequence cs = list.get(i);
				// Each hint's id and position are both its index in the list.
				infos[i] = new CompletionInfo(i, i, cs.toString());
			}
        
			mSearchText.setCompletion(infos);
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.map_ll_search_trigger:
			isClickLocation = true;
			showDialogToggleLocation();
			break;
		}
	}
	
	private void showDialogToggleLocation() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		
		final List<String> items = new ArrayList<String>();
		
		final String local = context.getResources().getString(R.string.location_dialog_toggle_local);
		final String foreign = context.getResources().getString(R.string.location_dialog_toggle_foreign);
		
		items.add(local);
		items.add(foreign);
		
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Choices are matched by their displayed strings: the local string calls
				// toggleLocation(true) and the foreign string calls toggleLocation(false), each
				// after an NClicksHelper request.
				if (StringUtils.equals(items.get(which), local)) {
					NClicksHelper.requestNClicks(NClicksData.PPL_INS);
					toggleLocation(true);
				} else if (StringUtils.equals(items.get(which), foreign)) {
					NClicksHelper.requestNClicks(NClicksData.PPL_OUTS);
					toggleLocation(false);
				}
			}
		};
		
		builder.setItems(items.toArray(new String[0]), listener);
		builder.setCancelable(true);
		builder.create().show();
	}
	
	private void toggleLocation(boolean isLocation) {
		if (isLocation) {
			locationType = LocationType.LOCAL;
			textLocationToggle.setText(context.getResources().getString(R.string.location_toggle_local));
		} else {
			locationType = LocationType.FOREIGN;
			textLocationToggle.setText(context.getResources().getString(R.string.location_toggle_foreign));
		}
		
		if(isClickLocation) {
            mSearchText.requestFocus();
            mSearchText.postShowKeyboard();
            isClickLocation = false;			
		}
	}

	private class SearchMapCallBackListener implements NCSearchText.CallBackListener {

		@Override
		public void onEditorFocusChange(NCSearchText view, boolean hasFocus) {
			setLayoutForFocus(hasFocus);
		}

		@Override
		public void afterTextChanged(NCSearchText view, String str) {
			if(mSearchEditViewListener != null) {
				// Empty text clears the suggestions instead of asking the listener; nothing
				// happens at all while no listener is set.
				if(TextUtils.isEmpty(str)) {
					clearAutoComplete();
				} else {
					mSearchEditViewListener.onRequestAutoComplete(str);
				}
			}
		}

		@Override
		public void onButtonClick(NCSearchText view, int buttonId) {
			switch(buttonId) {
			case 3:
				// 지우기 버튼
				clearText();
				break;
			case 5:
				// 검색 버튼
				doSearchText(view.getText());
				break;
			}
		}

		@Override
		public boolean onEditorAction(NCSearchText view, int actionId, KeyEvent keyEvent) {
			boolean isActionConsumed = false;
			
            // Enter counts only on ACTION_DOWN, so the key's up event does not start a second
            // search.
            if(	(actionId == EditorInfo.IME_ACTION_SEARCH) ||
                (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
            	doSearchText(view.getText());
            	isActionConsumed = true;
           	}
            return isActionConsumed;
		}
		
		@Override
		public void onCommitCompletion(NCSearchText view, CompletionInfo completion) {
			CharSequence text = completion.getText();
			if(text != null) {
				String searchText = text.toString();
				if(!TextUtils.isEmpty(searchText)) {
					// Without a listener no search is sent, but focus is still cleared, which
					// resets the text to the last query.
					if (mSearchEditViewListener != null) {
						requestSearchText(searchText);
					}
					clearEditorFocus();
				}
			}
		}
	}
	
	private void selectListItem(AdapterView<?> parent, View view, int position, long id) {
		Object adapterData = parent.getAdapter().getItem(position);
		// Rows built by processAutoComplete hold SpannableStringBuilder values, which are
		// CharSequences; other data is ignored.
		if(adapterData instanceof CharSequence) {
			CharSequence cs = (CharSequence) adapterData;
			if(cs != null) {
				doSearchText(cs.toString());
			}
		}
	}
	
	private void doSearchText(String searchText) {
		// Empty text starts no search. The text is set before the listener check, so it changes
		// even when no listener is registered.
		if(TextUtils.isEmpty(searchText) == false) {
			setTextWithoutTextChangedListener(searchText);
			if (mSearchEditViewListener != null) {
				mSearchText.setDeleteVisibility(false);
				mSearchText.setKeyboardVisible(false);
				requestSearchText(searchText);
				clearEditorFocus();
			}
		}
	}
	
	private void setTextWithoutTextChangedListener(String text) {
		if(text != null) {
			NCEditor editor = mSearchText.getEditor();
			// The editor stops sending text changes to mSearchText while the text is set, so
			// afterTextChanged is not called and no autocomplete request is made for programmatic
			// text.
			editor.removeTextChangedListener(mSearchText);
			mSearchText.setText(text);
			editor.addTextChangedListener(mSearchText);
		}
	}
	
	private void requestSearchText(String searchText) {
		// Must only be called when mSearchEditViewListener is non-null; both callers check this
		// first.
		mQueryText = searchText;
		mSearchEditViewListener.onRequestSearchText(searchText);
	}

	/**
	 * 포커스 요청을 무시한다.
	 */
	@Override
	public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
		return true;
	}
	
	public void clearEditorFocus() {
		if (mQueryText != null) {
			setTextWithoutTextChangedListener(mQueryText);
		} else {
			setTextWithoutTextChangedListener("");
		}
		mSearchText.getEditor().clearFocus();
	}
	
	public void clearText() {
		// Unlike setTextWithoutTextChangedListener, this passes through the text watcher, so
		// afterTextChanged sees the empty text and clears the suggestions.
		mSearchText.setText("");
	}
	
	public void setText(String str) {
		mSearchText.setText(str);
	}
	
	private void clearAutoComplete() {
		processAutoComplete(null);
	}
	
	public void setLocationType(boolean isLocal) {
		toggleLocation(isLocal);
	}
	
	public boolean onBackPressed() {
		if (mSearchText != null) {
			if (mSearchText.hasFocus()) {
				// Back while editing collapses the list and keyboard, clears editor focus and is
				// consumed.
				setLayoutForFocus(false);
				mSearchText.getEditor().clearFocus();
				return true;
			}
		}
		return false;
	}
	
	private void setLayoutForFocus(boolean hasFocus) {
		if (hasFocus) {
			String str = mSearchText.getText();
			// The delete button shows only when there is text to delete.
			mSearchText.setDeleteVisibility((str != null && str.length() > 0) ? true : false);
			
			if (TextUtils.isEmpty(str)) {
				clearAutoComplete();
			} else {				
				if(mSearchEditViewListener != null) {
					mSearchEditViewListener.onRequestAutoComplete(str);
				}
			}
			
			setListViewVisibility(true);
			if (mSearchEditViewListener != null) {
				mSearchEditViewListener.onSearchEditViewFocused();
			}
		} else {
			mSearchText.setDeleteVisibility(false);
			mSearchText.setKeyboardVisible(false);
			setListViewVisibility(false);
			if (mSearchEditViewListener != null) {
				mSearchEditViewListener.onSearchEditViewUnFocused();
			}
		}
	}

	public void setListViewVisibility(boolean visible) {
		if (visible) {
			// Relayout runs only when the list goes from hidden to shown, so its height follows
			// the editor's current position.
			if(mListView.getVisibility() != View.VISIBLE) {
				relayout();
				mListView.setVisibility(View.VISIBLE);
			}
		} else {
			mListView.setVisibility(View.GONE);
		}
	}
	
	public LocationType getLocationType() {
		return locationType;
	}
	
	/**
	 * 위치 검색 Listener 지정 
	 */
	public void setSearchEditViewListener(SearchEditTextViewListener listener) {
		this.mSearchEditViewListener = listener;
	}
}
