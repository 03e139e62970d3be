/*
 * Connects a SearchEditTextView to an outer SearchControllerListener. It registers itself as the
 * view's listener, passes search-text and focus events outward, and answers the view's
 * autocomplete requests itself. For the NAVER engine it asks LocationApiBO for suggestions and
 * hands the model back to the view. For GOOGLE it clears the suggestions at once. The constructor
 * also makes the view visible.
 */
package com.navercorp.android.smarteditor.location.searchview;

import android.view.View;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.navercorp.android.smarteditor.location.LocationApiBO;
import com.navercorp.android.smarteditor.location.SearchEngineType;
import com.navercorp.android.smarteditor.location.searchview.model.AutoCompleteModel;

public class SearchEditTextController implements SearchEditTextView.SearchEditTextViewListener {

	public interface SearchControllerListener{
		public void onRequestSearchText(String query);
		public void onSearchEditViewUnFocused();
		public void onSearchEditViewFocused();
	}
	
	private final SearchEditTextView searchEditTextView;
	private SearchControllerListener listener;
	
	public SearchEditTextController(SearchEditTextView searchEditTextView, SearchControllerListener searchControllerListener) {
		this.searchEditTextView = searchEditTextView;
		this.searchEditTextView.setSearchEditViewListener(this);
		this.listener = searchControllerListener;
		
		// Always called with true here, so the view starts VISIBLE.
		setVisibleOrGone(true);
	}
	
	private void setVisibleOrGone(boolean blogSearch) {
		if (blogSearch) {
			searchEditTextView.setVisibility(View.VISIBLE);
		} else {
			searchEditTextView.setVisibility(View.GONE);
		}
	}
	
	public SearchEngineType getLocationType() {
		return this.searchEditTextView.getSearchEngineType();
	}
	
	public void setLocationType(boolean isLocal) {
		this.searchEditTextView.setSearchEngineType(isLocal);
	}
	
	public boolean onBackPressed(){
		return this.searchEditTextView.onBackPressed();
	}
	
	public void clearSearchEditViewFocus(){
		this.searchEditTextView.clearEditorFocus();
	}
	
	@Override
	public void onRequestSearchText(String queryText) {
		if(this.listener!=null){
			this.listener.onRequestSearchText(queryText);
		}
	}

	@Override
	public void onRequestAutoComplete(String queryText) {
		// The engine is read from the view on every request, so a toggle in the view applies from
		// the next keystroke on; engine types that match neither check make no request at all.
		if(SearchEngineType.isNaver(getLocationType().getValue())){
			getLocalAutoComplete(queryText);
		}else if(SearchEngineType.isGoogle(getLocationType().getValue())){
			getForeignAutoComplete(queryText);
		}
	}
	
	private void getLocalAutoComplete(String queryText) {
		Listener<AutoCompleteModel> autoCompleteResultOkListener = new Listener<AutoCompleteModel>() {
			@Override
			public void onResponse(AutoCompleteModel model) {
				searchEditTextView.processAutoComplete(model);
			}
		};
		
		// Errors are ignored, so the suggestion list shown before the failed request stays on
		// screen.
		ErrorListener autoCompleteResultErrorListener = new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				//TODO FBEncounteredException
			}
		};
		// Each call sends a new request; on success the model goes straight to
		// processAutoComplete, which drops rows whose query no longer matches the field.
		LocationApiBO.newInstance().getAutoComplete(queryText, autoCompleteResultOkListener, autoCompleteResultErrorListener);
	}
	
	/**
	 * Passing null makes the view clear its list and keyboard completions and shrink to wrap its
	 * content.
	 */
	private void getForeignAutoComplete(String queryText) {
		// 서비스하지 않음
		searchEditTextView.processAutoComplete(null);
	}

	@Override
	public void onSearchEditViewFocused() {
		if(this.listener!=null){
			this.listener.onSearchEditViewFocused();
		}
	}

	@Override
	public void onSearchEditViewUnFocused() {
		if(this.listener!=null){
			this.listener.onSearchEditViewUnFocused();
		}
	}
}
