/*
 * Sits between a SearchEditTextView and an optional SearchControllerListener. The constructor
 * registers this controller as the view's listener and makes the view visible. Search and focus
 * events are passed on to the SearchControllerListener when one is set. Autocomplete requests are
 * answered here instead of being forwarded. For a local location type, a LocationApiBO call
 * fetches suggestions, and its response is handed back to processAutoComplete. For a foreign type,
 * processAutoComplete(null) empties the suggestion list.
 */
package com.nhn.android.post.write.location.searchview;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nhn.android.post.write.location.LocationApiBO;
import com.nhn.android.post.write.location.LocationType;
import com.nhn.android.post.write.location.searchview.model.AutoCompleteModel;

public class SearchEditTextController implements SearchEditTextView.SearchEditTextViewListener {
	private final SearchEditTextView searchEditTextView;
	
	/**
	 * View closure에서 처리해야 하는 경우 사용
	 */
	public interface SearchControllerListener {
		/**
		 * 지역 장소 입력창 직업검색어 입력 요청
		 */
		public void onRequestSearchText(String searchText);
		
		/**
		 * SearchEditView가 포커스 감지
		 */
		public void onSearchEditViewFocused();
		/**
		 * SearchEditView가 포커스 제거
		 */
		public void onSearchEditViewUnFocused();
	}
	
	/**
	 * May be null; every forwarding method checks it before calling.
	 */
	private SearchControllerListener listener;
	
	public SearchEditTextController(SearchEditTextView searchEditTextView, SearchControllerListener closure) {
		this.searchEditTextView = searchEditTextView;
		// Registration happens in the constructor, so the view reports events to this controller
		// from the moment it is built.
		searchEditTextView.setSearchEditViewListener(this);
		this.listener = closure;
		setVisibleOrGone(true);
	}
	
	private void setVisibleOrGone(boolean visible) {
		if(visible) {
			searchEditTextView.setVisibility(View.VISIBLE);
		} else {
			searchEditTextView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * @return 위치 정보 타입(국내 또는 해외)
	 */
	public LocationType getLocationType() {
		return searchEditTextView.getLocationType();
	}
	
	/**
	 * 위치 정보 타입 설정
	 * @param isLocal 국내 위치 여부
	 */
	public void setLocationType(boolean isLocal) {
		searchEditTextView.setLocationType(isLocal);
	}
	
	/**
	 * 지도 검색 창에서 백 버튼 처리
	 * @return 백 버튼 처리 여부
	 */
	public boolean onBackPressed() {
		return searchEditTextView.onBackPressed();
	}
	
	/**
	 * 지도 검색 창에서 포커스 해제
	 */
	public void clearSearchEditViewFocus() {
		searchEditTextView.clearEditorFocus();
	}
	
	@Override
	public void onRequestSearchText(String searchText) {
		if (listener != null) {
			listener.onRequestSearchText(searchText);
		}
	}

	@Override
	public void onRequestAutoComplete(String searchText) {
		// Types that are neither local nor foreign get no response, so the current list stays as
		// it is.
		if (LocationType.isLocal(getLocationType().getValue())) {
			getLocalAutoComplete(searchText);
		} else if (LocationType.isForeign(getLocationType().getValue())) {
			getForeignAutoComplete(searchText);
		}
	}
	
	private void getLocalAutoComplete(String searchText) {	
        // AutoComplete Listener 
        Response.Listener<AutoCompleteModel> listener = new Response.Listener<AutoCompleteModel>() {
            @Override 
            public void onResponse(AutoCompleteModel response) { 
            	searchEditTextView.processAutoComplete(response);
            } 
        };
       
        // A failed request leaves the suggestion list untouched.
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        };
        
        LocationApiBO.newInstance().getAutoComplete(searchText, listener, errorListener);
	}
	
	private void getForeignAutoComplete(String searchText) {
		// Passing null makes processAutoComplete build an empty list and empty completion hints.
		searchEditTextView.processAutoComplete(null);
	}
	
	@Override
	public void onSearchEditViewFocused() {
		if (listener != null) {
			listener.onSearchEditViewFocused();
		}
	}

	@Override
	public void onSearchEditViewUnFocused() {
		if (listener != null) {
			listener.onSearchEditViewUnFocused();
		}
	}
}
