/*
 * A compound search field with an NCSearchText input, a ListView of suggestions and a toggle
 * between local and foreign search engines. Edits reported by the input's callback ask the
 * listener for autocomplete, and the listener's answer comes back through processAutoComplete.
 * That method rebuilds the list adapter and the keyboard completions. A row tap, the search key or
 * Enter, or a committed keyboard completion calls requestSearchText, which stores mQueryText and
 * notifies the listener. clearEditorFocus then writes that text back without firing the text
 * watcher. Focus changes show or hide the list and are reported to the listener.
 */
package com.navercorp.android.smarteditor.location.searchview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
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

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.location.SearchEngineType;
import com.navercorp.android.smarteditor.location.searchview.model.AutoCompleteModel;
import com.navercorp.android.smarteditor.location.searchview.model.MapListUIModel;
import com.navercorp.android.smarteditor.location.searchview.subviews.AutoCompleteItemView;
import com.navercorp.android.smarteditor.location.searchview.subviews.NCEditor;
import com.navercorp.android.smarteditor.location.searchview.subviews.NCSearchText;
import com.navercorp.android.smarteditor.location.tools.AutoCompleteUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SearchEditTextView extends LinearLayout implements View.OnClickListener {

	/**
	 * Message code that row views can send through the handler given to MapListAdapter; it is
	 * handled by calling clearEditorFocus.
	 */
	public static final int MSG_FROM_AUTOCOMPLETE_CLOSE = 0;
	public interface SearchEditTextViewListener{
		public void onRequestSearchText(String query);
		public void onRequestAutoComplete(String query);
		public void onSearchEditViewUnFocused();
		public void onSearchEditViewFocused();
	}
	
	private SearchEditTextViewListener mSearchEditViewListener;

    private NCSearchText mSearchText;
    private ListView mListView; 
    
    /**
     * Last text typed or searched; clearEditorFocus writes it back into the field.
     */
    private String mQueryText;
        
    private SearchEngineType searchEngineType = SearchEngineType.NAVER;
	private View layoutLocationToggle;
	private TextView textLocationToggle;
    /**
     * Set only when the toggle is tapped, so toggleLocation focuses the field and shows the
     * keyboard for user choices but not for setSearchEngineType calls.
     */
    private boolean isClickLocation = false;
    
	private Context context;
    
	public SearchEditTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initialComponent(context);
	}

	public SearchEditTextView(Context context) {
		super(context);
		this.context = context;
		initialComponent(context);
	}
	
	private void initialComponent(Context context){
		
		// TODO : inflate timing 확인 할 것
		LayoutInflater li = LayoutInflater.from(context);
		// Attaches the inflated children to this layout, so the findViewById calls below find
		// them.
		li.inflate(R.layout.se_layout_map_search_edit, this, true);
		
		layoutLocationToggle = findViewById(R.id.map_ll_search_trigger);
		textLocationToggle = (TextView) findViewById(R.id.text_search_trigger);
		
		mSearchText = (NCSearchText) findViewById(R.id.nmap_blog_search_edit_input);
		mListView = (ListView) findViewById(R.id.nmap_blog_search_edit_result_list);
		
		layoutLocationToggle.setOnClickListener(this);
		
		
		mSearchText.setDeleteVisibility(false);
		mSearchText.setCallBackListener(new SearchMapCallBackListener());
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                selectListItem(parent, v, position, id);
            }
        });

		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Any change of scroll state hides the keyboard so it does not cover the list.
				mSearchText.setKeyboardVisible(false);
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
		});

		searchEngineType = SearchEngineType.NAVER;
	}
	
	/**
	 * Gives the list the screen height below the input. editViewBottom equals rect.bottom; e.g. a
	 * 1920 px screen with the field ending at 400 gives a list 1520 px tall.
	 */
	public void relayout() {
		Rect rect = new Rect();
        
        mSearchText.getGlobalVisibleRect(rect);
        int editViewBottom = rect.top + (rect.bottom-rect.top);

        int windowHeight = getResources().getDisplayMetrics().heightPixels;
        
        int listViewHeight = windowHeight - editViewBottom;
        
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
        														listViewHeight, 1);

        mListView.setLayoutParams(params);
   }
	
	public void processAutoComplete(AutoCompleteModel autoCompleteResult){
		
    	ArrayList<SpannableStringBuilder> autoCompleteList = new ArrayList<SpannableStringBuilder>();
    	MapListUIModel listModel = new MapListUIModel(1);
	    
		// A single renderer is registered; rows added below use cell type 0, which maps to
		// AutoCompleteItemView.
		listModel.setCellRendererClass(new Class<?>[] { AutoCompleteItemView.class });
    	
    	//주의: 목록으로 사용되는 ListView에 AutoComplete Adapter도 사용되므로 조심. 
    	Boolean hasResults = autoCompleteResult != null && autoCompleteResult.getAutoCompleteInfoList() !=null && 
    			autoCompleteResult.getAutoCompleteInfoList().size() > 0;
    	
    	// With results the whole view fills its parent's height; without them it wraps its
    	// content.
    	updateLayout(hasResults);

    	if (hasResults == true) {
    		
    		// mSearchText.getText()값이 null인 것이 들어 온다.
    		String queryText = "";
    		if(mSearchText.getText() != null){
        		// Spaces are removed before the comparison below, which ignores case. Typed "new
        		// york" matches a result tagged "NewYork", while rows from a reply to older text
        		// are skipped.
        		String matchString = mSearchText.getText().replace(" ", "");    
    			queryText = matchString;
    		}

    		for(AutoCompleteModel.AutoCompleteInfo autoCompleteInfo : autoCompleteResult.getAutoCompleteInfoList()) {

    			String matchTemp = autoCompleteInfo.getQuery();
    			if(matchTemp == null || !matchTemp.equalsIgnoreCase(queryText)){
    				continue;
    			}

    			// Builds the row text with the matched query highlighted by AutoCompleteUtils.
    			SpannableStringBuilder ssbString = AutoCompleteUtils.makeSpannableSB(autoCompleteInfo.getResult(), matchTemp);

	    	   	// The first argument is the cell type, not a position: rows are appended in server
	    	   	// order, as the keyboard completions are.
	    	   	listModel.add(0, ssbString);

    	 		// The same builders feed the keyboard completion list, keeping both in server
    	 		// order.
    	 		autoCompleteList.add(ssbString);
    		}
    	}
    	
		final ListView adapterView =  mListView;
		// Rows post MSG_FROM_AUTOCOMPLETE_CLOSE through this handler; returning false lets the
		// Handler's own handleMessage run too.
		final Handler autoCompleteHandler = new Handler( new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				
				switch (msg.what) {
				case MSG_FROM_AUTOCOMPLETE_CLOSE:
					clearEditorFocus();
					break;

				default:
					break;
				}
				
				return false;
			}
		});
		
		MapListAdapter adapter = new MapListAdapter(getContext(), listModel, autoCompleteHandler);
				
		// A new adapter replaces the old one on every call, so an empty or null result clears the
		// list.
		adapterView.setAdapter(adapter);
		
		// Also runs with an empty list, which clears the keyboard suggestions.
		resetCompletion(autoCompleteList);
	} 
    
	public void updateLayout(Boolean hasResults) {
    	int height;

  		if (hasResults)
  			height = LinearLayout.LayoutParams.MATCH_PARENT;
  		else
  			height = LinearLayout.LayoutParams.WRAP_CONTENT;
    	   
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        setLayoutParams(llp);
    }

	/**
	 * keyboard suggestion용 목록을 set  
	 * */
    private void resetCompletion(ArrayList<SpannableStringBuilder> list) {
    	if(list != null) {
	    	int size = list.size();
			// Each CompletionInfo uses the index as both id and position and carries the plain
			// text without highlight spans.
			CompletionInfo[] completionInfo = new CompletionInfo[size];
			for(int i = 0 ; i < size ; i++) {
				Spannable tempS = list.get(i);
				String tempSS = tempS.toString();
				completionInfo[i] = new CompletionInfo(i, i, tempSS);
			}
			mSearchText.setCompletion(completionInfo);			
    	}
    }

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.map_ll_search_trigger) {
			// Set before the dialog opens so that the engine chosen in it refocuses the field.
			isClickLocation = true;
			showDialogToggleLocation();
		}
	}

	private void showDialogToggleLocation() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		List<String> items = new ArrayList<String>();
		final String local = context.getResources().getString(R.string.locationsearch_dialog_local);
		final String foreign = context.getResources().getString(R.string.locationsearch_dialog_foreign);
		items.add(local);
		items.add(foreign);

		DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The choice is matched by label, and the dialog is cancelable, so closing it
				// without a choice changes nothing.
				if(StringUtils.equals(items.get(which), local)){
					SEConfigs.sendNclicks("3al.domestic");			
					toggleLocation(true);
				} else if(StringUtils.equals(items.get(which), foreign)){
					SEConfigs.sendNclicks("3al.oversea");
					toggleLocation(false);
				}
			}
		};
		builder.setItems(items.toArray(new String[0]), clickListener);
		builder.setCancelable(true);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

    /**
     * 검색 토글 로케이션
     * @param isDomestic true 면 로컬, false면 해외 
     */
    private void toggleLocation(boolean isDomestic) {
	 	// TODO geocoding : 국내/해외 엔진 로직이 추가되면 toggle 관련 로직 비트마스킹 확인 필요 (LocationInfoView 확인)
	 	if(isDomestic) {
	 		searchEngineType = SearchEngineType.NAVER;
	 		textLocationToggle.setText(context.getResources().getString(R.string.locationsearch_toggle_local));
	 	} else {
	 		searchEngineType = SearchEngineType.GOOGLE;
			textLocationToggle.setText(context.getResources().getString(R.string.locationsearch_toggle_foreign));	
	 	}
	 	// Cleared after one use so later programmatic toggles do not grab focus.
	 	if(isClickLocation) {
	 		mSearchText.requestFocus();
	 		mSearchText.postShowKeyboard();
	 		isClickLocation = false;
	 	}
   
	}
    
	private void selectListItem(AdapterView<?> parent, View v, int position, long id) {
		// Only CharSequence items start a search; the SpannableStringBuilder rows from
		// processAutoComplete qualify.
		Object selectedObject = parent.getAdapter().getItem(position);

		if (selectedObject instanceof CharSequence) {
			CharSequence clickedText = (CharSequence) selectedObject;

			if (clickedText != null) {
				String title = clickedText.toString();
				doSearchText(title);
			}
		}
	}
    
    private void doSearchText(String text){
    	if(!TextUtils.isEmpty(text)){
			// Sets the text with the watcher detached, so this does not start another autocomplete
			// request.
			setTextWithoutTextChangedListener(text);
	    			    			    	
	    	// Guarded because requestSearchText calls the listener without a null check; with no
	    	// listener only the text is set.
	    	if(mSearchEditViewListener != null){
	    		mSearchText.setDeleteVisibility(false);
	    		mSearchText.setKeyboardVisible(false);
				
	    		requestSearchText(text);	    		
				clearEditorFocus();
	    	}
    	}
    }

    private void setTextWithoutTextChangedListener(String text) {

    	if(text != null) {
    	    NCEditor mEditor = mSearchText.getEditor();
    	    mEditor.removeTextChangedListener(mSearchText);
    	    mSearchText.setText(text);
    	    mEditor.addTextChangedListener(mSearchText);
    	}
        
	}

    private void requestSearchText(String text) {
		mQueryText = text;
		mSearchEditViewListener.onRequestSearchText(text);
	}
        
    public void clearEditorFocus(){
    	// Restores the last searched or typed text, or empties the field if there is none yet,
    	// before dropping focus.
    	if(mQueryText != null){
    		setTextWithoutTextChangedListener(mQueryText);
    	}else{
    		setTextWithoutTextChangedListener("");
    	}
    	
    	NCEditor mEditor = mSearchText.getEditor();
    	mEditor.clearFocus();
    }
    
    public boolean isEditorFocused(){
    	NCEditor mEditor = mSearchText.getEditor();
    	return mEditor.isFocused();
    }
    
    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
    	// Returns success without calling super, so focus requests aimed at this layout do not
    	// move focus into the input; the editor is focused directly through mSearchText.
    	return true;
    }
	
    public void clearText() {
		mSearchText.setText("");
	}

    public void setText(String query) {
		mSearchText.setText(query);
	}

    private void clearAutoComplete() {
		// A null model clears the list and the keyboard completions and shrinks the layout.
		processAutoComplete(null);
	}
	
	public void setSearchEditViewListener(SearchEditTextViewListener listener) {
    	this.mSearchEditViewListener = listener;
    }

	public void setSearchEngineType(boolean isLocation) {
		// Changes the engine and label without focusing the field unless the toggle was just
		// tapped.
		toggleLocation(isLocation);
	}
	
	public SearchEngineType getSearchEngineType(){
		return this.searchEngineType;
	}
	
	public boolean onBackPressed(){
		if (mSearchText != null) {
			if (mSearchText.hasFocus()) {
				// Consumes the back press while the field has focus. It hides the list, keyboard
				// and delete button, notifies the listener and clears focus.
				setLayoutForFocus(false);
				mSearchText.getEditor().clearFocus();
				return true;
			}
		}
		return false;
	}
		
	private void setLayoutForFocus(boolean hasFocus) {
		if (hasFocus) {
			// On focus, the suggestions are refreshed from the current text, or cleared when it is
			// empty.
			String searchText = mSearchText.getText();

			mSearchText.setDeleteVisibility(searchText != null && searchText.length() > 0);

			if (TextUtils.isEmpty(searchText)) {
				clearAutoComplete();
			} else {
				if(mSearchEditViewListener != null){
					mSearchEditViewListener.onRequestAutoComplete(searchText);
				}
			}
			setListViewVisibility(true);
			if(mSearchEditViewListener != null){
				mSearchEditViewListener.onSearchEditViewFocused();
			}
		} else {
			mSearchText.setDeleteVisibility(false);
			mSearchText.setKeyboardVisible(false);
			setListViewVisibility(false);

			if(mSearchEditViewListener != null){
				mSearchEditViewListener.onSearchEditViewUnFocused();
			}
		}
	}
	
	public void setListViewVisibility(boolean visibility){
		if (visibility){
			// Sets visibility only when it changes; hiding always sets GONE.
			if(mListView.getVisibility() != View.VISIBLE){
				mListView.setVisibility(View.VISIBLE);
			}
		}else{
			mListView.setVisibility(View.GONE);
		}
	}

	private class SearchMapCallBackListener implements NCSearchText.CallBackListener {
		@Override
		public boolean onEditorAction(NCSearchText v, int actionId, KeyEvent event) {

			// Handles the IME search action or the Enter key-down; Enter key-up returns false and
			// is not consumed.
			if (actionId == EditorInfo.IME_ACTION_SEARCH
					|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {

				doSearchText(v.getText());

				return true;
			}

			return false;
		}

		@Override
		public void afterTextChanged(NCSearchText v, String text) {

			// Tracks every edit so clearEditorFocus restores the typed text even if no search was
			// made.
			mQueryText = text;

			if(mSearchEditViewListener != null){
				if (TextUtils.isEmpty(text)) {
					clearAutoComplete();
				} else {
					// TODO : networkStatus Check Work Area
					mSearchEditViewListener.onRequestAutoComplete(text);
				}
			}			
		}

		@Override
		public void onButtonClick(NCSearchText v, int buttonId) {
			
			// 3: 삭제 버튼, 5: 검색 버튼
			switch(buttonId){
			case 3:
				clearText();
				break;
				
			case 5:
				doSearchText(v.getText());
				
				break;
			}
			
		}

		@Override
		public void onCommitCompletion(NCSearchText v, CompletionInfo completion) {
			
			CharSequence chars = completion.getText();
			if (chars != null) {
				String title = chars.toString();
				if(TextUtils.isEmpty(title) == false){
					if(mSearchEditViewListener != null){
						// Without a listener no search is sent, but focus is still cleared and the
						// text restored.
						requestSearchText(title);
					}
					clearEditorFocus();			
				}
			}			
		}

		@Override
		public void onEditorFocusChange(NCSearchText v, boolean hasFocus) {
			setLayoutForFocus(hasFocus);
		}
	}
}
