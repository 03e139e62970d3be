/*
 * Lets the user pick a place and returns it to the caller as the activity result. On create it
 * sets fixed default coordinates and asks SearchPlaceController for their address. When that
 * answer arrives, it loads places near the attached photos' coordinates (first load only, when the
 * intent carries any) or runs an empty-keyword search. Typed searches and scroll paging go through
 * requestSearchPlaceList, and the controller replies through the SearchPlaceListener callbacks,
 * which append rows to searchPlaceList for RowAdapter. The flags isCreateCalled and
 * isSelectPhotoLocation record which phase produced the rows; tapping a row that has an address
 * sets RESULT_OK and finishes.
 */
package com.nhn.android.post.write.location;

import com.navercorp.android.smarteditor.location.LocationUtils;
import com.navercorp.android.smarteditor.location.SimpleCoordinate;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nhn.android.post.BaseActivity;
import com.nhn.android.post.R;
import com.nhn.android.post.comm.dialog.SimpleLoadingDialog;
import com.nhn.android.post.constants.MugRequestCode;
import com.nhn.android.post.imageviewer.BearerHandler;
import com.nhn.android.post.nclick.NClicksData;
import com.nhn.android.post.nclick.NClicksHelper;
import com.nhn.android.post.write.location.searchview.SearchEditTextController;
import com.nhn.android.post.write.location.searchview.SearchEditTextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SearchPlaceActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, SearchPlaceListener {
	private static final String EMPTY_KEYWORD = "";

	/**
	 * Rows per page; the scroll listener expects a full page before it asks for the next one.
	 */
	private static final int PAGE_SIZE = 20;
	private static final int FIRST_PAGE_NO = 1;

	/**
	 * Photo coordinates read from the intent extra "photoExifList"; hasPhoto reads it to choose
	 * the photo-based first load.
	 */
	private List<SimpleCoordinate> photoExifList = null;

	private SearchPlaceController searchPlaceController;
	private SearchEditTextController searchEditController;

	private SearchEditTextView searchEditView;
	private ImageView btnCancel;

	private ListView searchListView;
	private LinearLayout llPlaceListEmpty;
	private LinearLayout llPlaceListNoUseLocation;
	private List<LocationModel> searchPlaceList;
	private RowAdapter adapter;

	/**
	 * Set in requestSearchPlaceList before the reply arrives, so it already holds the requested
	 * page while that request is pending.
	 */
	private int searchPlaceListCurrentPage = FIRST_PAGE_NO;
	/**
	 * Running count of rows received since the last first-page request; the paging check compares
	 * it against PAGE_SIZE times the current page.
	 */
	private int searchPlaceListTotalCount = 0;

	private boolean isfocusSearchEditView = false;

	/**
	 * True until the first list reply is handled; while set, an empty result shows the empty
	 * layout instead of an alert, and the photo branch is allowed.
	 */
	private boolean isCreateCalled = true;

	/**
	 * Set only after a photo-based list loads, and cleared by any search reply; it picks which
	 * click statistic selectPosition sends.
	 */
	private boolean isSelectPhotoLocation = false;
	/**
	 * Search centre for every request; only initDefaultMyLocation sets its coordinates, and the
	 * address callback fills in its title and address.
	 */
	private LocationModel myLocation = new LocationModel();

	private String keyword;
	/**
	 * Keyword of the last search that produced rows; it is put back into the field when the
	 * autocomplete list closes.
	 */
	private String searchedKeyword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_place);
		overridePendingTransition(R.anim.pull_up_in, android.R.anim.fade_out);

		initializeComponent();

		initializeSearchPlaceListView();

		initDefaultMyLocation();
		requestMyLocationAddress();
	}

	/**
	 * Without a connection it shows an alert and stops, so no list request follows on this path.
	 */
	private void requestMyLocationAddress() {

		if (isNetworkDisconnect()) {
			showAlertDialog(getString(R.string.message_retry_after_check_connection));
			hideLoading();
			return;
		}

		searchPlaceController.getMyAddress(myLocation.getLongitude(),
				myLocation.getLatitude());
	}

	private void initializeComponent() {

		// The unchecked cast relies on the caller having put an ArrayList of SimpleCoordinate
		// under this key.
		photoExifList = (ArrayList<SimpleCoordinate>) getIntent()
				.getSerializableExtra("photoExifList");
		searchPlaceList = new ArrayList<LocationModel>();

		searchEditView = (SearchEditTextView) findViewById(R.id.map_searchEditView);
		TextView editText = ((TextView) searchEditView
				.findViewById(R.id.nmap_blog_editText));
		editText.setHint(R.string.map_edit_view_hint);

		searchEditController = new SearchEditTextController(searchEditView,
				searchControllerListener);

		btnCancel = (ImageView) findViewById(R.id.map_btn_cancel);
		btnCancel.setOnClickListener(this);

		searchPlaceController = new SearchPlaceController(this);
	}

	private void initializeSearchPlaceListView() {

		llPlaceListEmpty = (LinearLayout) findViewById(R.id.map_ll_search_place_empty);
		llPlaceListNoUseLocation = (LinearLayout) findViewById(R.id.map_ll_search_place_no_use_location);

		adapter = new RowAdapter();

		searchListView = (ListView) findViewById(R.id.lv_search_place_list);
		searchListView.setClickable(true);
		searchListView.setOnItemClickListener(this);
		searchListView.setAdapter(adapter);
		// Hidden until showEmptySearchList(false) reveals it after the first non-empty result.
		searchListView.setVisibility(View.GONE);

		AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// load the next page once the end of the list is reached
				if (firstVisibleItem != 0
						&& (firstVisibleItem + visibleItemCount) >= totalItemCount) {

					// Example: page 1 returned 20 rows, so 20 >= 20*1 and page 2 is requested; a
					// page of 15 gives 15 < 20 and paging stops. Because the page number becomes 2
					// at once, later scroll events see 20 >= 40 and send no duplicate request.
					if (searchPlaceListTotalCount >= PAGE_SIZE
							* searchPlaceListCurrentPage) {
						showValidDialog(1605);
						requestSearchPlaceList(searchPlaceListCurrentPage + 1,
								keyword, false);
					}
				}
			}
		};
		searchListView.setOnScrollListener(scrollListener);
	}

	private void initDefaultMyLocation() {
		myLocation.setLongitude(126.9783882d);
		myLocation.setLatitude(37.5666103d);
	}

	/**
	 * Either shows the list and hides both placeholder layouts, or shows the empty layout.
	 */
	private void showEmptySearchList(boolean isEmpty) {
		if (isEmpty) {
			changeListEmptyLayout();
			return;
		}

		searchListView.setVisibility(View.VISIBLE);
		llPlaceListEmpty.setVisibility(View.GONE);
		llPlaceListNoUseLocation.setVisibility(View.GONE);
	}

	private void changeListEmptyLayout() {

		llPlaceListEmpty.setVisibility(View.VISIBLE);
		llPlaceListNoUseLocation.setVisibility(View.GONE);
		searchListView.setVisibility(View.GONE);
	}

	/**
	 * The field is set at once, but the view update is posted to the UI thread, so callers may run
	 * on any thread.
	 */
	public void setKeyword(final String keyword) {
		this.keyword = keyword;
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				searchEditView.setText(keyword);
			}
		});
	}

	/**
	 * Only the row count is reset; the next first-page reply starts counting from zero.
	 */
	private void initTotalPageAndSearchPowered() {
		searchPlaceListTotalCount = 0;
	}

	@Override
	public void finish() {
		super.finish();
		// Reverses the entry animation set in onCreate.
		overridePendingTransition(android.R.anim.fade_in, R.anim.pull_down_out);
	}

	/**
	 * Swaps the cancel button between two roles: while the field has focus it closes the search
	 * UI; otherwise it finishes the activity.
	 */
	private final SearchEditTextController.SearchControllerListener searchControllerListener = new SearchEditTextController.SearchControllerListener() {

		@Override
		public void onSearchEditViewFocused() {
			NClicksHelper.requestNClicks(NClicksData.PPL_PSE);
			isfocusSearchEditView = true;

			btnCancel.setImageDrawable(getResources().getDrawable(
					R.drawable.p_gnb_btn_back));

			// This replaces the activity itself as the click listener, so onClick no longer
			// handles this button after the first focus.
			btnCancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					searchEditController.clearSearchEditViewFocus();
					hideSoftInputFromWindow();
					showAutoCompleteList(false);
				}
			});
		}

		@Override
		public void onSearchEditViewUnFocused() {
			isfocusSearchEditView = false;

			btnCancel.setImageDrawable(getResources().getDrawable(
					R.drawable.p_gnb_btn_x));

			btnCancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}

		@Override
		public void onRequestSearchText(String searchText) {
			setKeyword(searchText);
			searchPlaceController.setSearchLocation(searchEditController
					.getLocationType());
			// Dialog id 1605 is the loading dialog created in onCreateDialog; the reply callbacks
			// dismiss it.
			showValidDialog(1605);
			requestSearchPlaceList(FIRST_PAGE_NO, searchText, true);
		}
	};

	private void requestSearchPlaceList(int requestPage, String keyword,
			boolean isFirstPage) {

		// The page number is recorded after the connection check, so it changes only when a
		// request goes out.
		if (isNetworkDisconnect()) {
			hideDialog(1605);
			showAlertDialog(getString(R.string.message_retry_after_check_connection));
			return;
		}
		this.searchPlaceListCurrentPage = requestPage;

		// A first page resets the row count and calls getLocationList; later pages call
		// getNextLocationList with the same centre and keyword.
		if (isFirstPage) {
			initTotalPageAndSearchPowered();
			searchPlaceController.getLocationList(myLocation.getLongitude(),
					myLocation.getLatitude(), requestPage, keyword);
		} else {
			searchPlaceController.getNextLocationList(
					myLocation.getLongitude(), myLocation.getLatitude(),
					requestPage, keyword);
		}
	}

	private void locationListAddTotalCount(int addCount) {
		this.searchPlaceListTotalCount += addCount;
	}

	/**
	 * Appends without clearing; the caller clears first for page 1. It also records the keyword
	 * that produced these rows.
	 */
	private void makePlaceList(ArrayList<LocationModel> locationList) {
		for (LocationModel locationModel : locationList) {
			searchPlaceList.add(locationModel);
		}
		searchedKeyword = getKeyword();
		showEmptySearchList(false);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialogFragment = null;
		switch (id) {
		case 1605:
			dialogFragment = new SimpleLoadingDialog(this);
			break;
		default:
			dialogFragment = super.onCreateDialog(id);
		}
		return dialogFragment;
	}

	class RowAdapter extends BaseAdapter {
		@Override
		public View getView(int position, View contentView, ViewGroup parentView) {
			// Rows are recycled, so every view state below is set again for each position.
			if (contentView == null) {
				contentView = LayoutInflater.from(SearchPlaceActivity.this)
						.inflate(R.layout.layout_map_search_place_cell, null);
			}

			View view = contentView
					.findViewById(R.id.view_map_first_margin);
			// Only the first row shows the top margin; the else branch resets recycled views.
			if (position == 0) {
				view.setVisibility(View.VISIBLE);
			} else {
				view.setVisibility(View.GONE);
			}

			TextView name = (TextView) contentView.findViewById(R.id.map_tv_name);
			TextView address = (TextView) contentView.findViewById(R.id.map_tv_address);

			LocationModel placeInfo = searchPlaceList.get(position);

			// The tag holds the adapter position.
			name.setTag(position);
			name.setText(placeInfo.getTitle());
			address.setText(placeInfo.getAddress());

			return contentView;
		}

		@Override
		public Object getItem(int position) {
			return searchPlaceList.get(position);
		}

		@Override
		public int getCount() {
			return searchPlaceList.size();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.map_btn_cancel:
			finish();
			break;
		}
	}

	@Override
	public void onRequestSearchPlaceList(
			ArrayList<LocationModel> searchPlaceListModel, boolean isFirstPage) {

		hideLoading();
		hideDialog(1605);

		// A null first page gets the same empty layout as the fallback; a later page keeps the
		// rows already loaded. It also ends the first-load phase, so later empty results raise an
		// alert.
		if (searchPlaceListModel == null) {
			// Page 1 here means a first-page request failed, so the fallback empty layout is
			// shown.
			if (searchPlaceListCurrentPage == FIRST_PAGE_NO) {
				requestDefaultPositionPlaceList();
			}
			isCreateCalled = false;
			return;
		}

		locationListAddTotalCount(searchPlaceListModel.size());

		// Zero only when no rows arrived since the last first-page reset; an empty later page
		// falls to the else branch and adds nothing.
		if (searchPlaceListTotalCount <= 0) {

			if (isCreateCalled) {
				requestDefaultPositionPlaceList();
			} else {
				showAlertDialog(getString(R.string.map_search_result_empty));
			}

			showAutoCompleteList(false);
		} else {
			// A new first page replaces the old rows; later pages append to them.
			if (searchPlaceListCurrentPage == FIRST_PAGE_NO) {
				searchPlaceList.clear();
			}
			makePlaceList(searchPlaceListModel);
		}

		isCreateCalled = false;
		isSelectPhotoLocation = false;
	}

	private void requestDefaultPositionPlaceList() {

		hideLoading();
		changeListEmptyLayout();
	}

	@Override
	public void onRequestCoordToAddr(SearchPlaceController.MyLocationAddress myLocationAddress,
			boolean type) {
		// The fallback changes views, so it is posted to the UI thread.
		if (myLocationAddress == null) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					requestDefaultPositionPlaceList();
				}
			});
			return;
		}
		myLocation.setAddress(myLocationAddress.getAddress());
		myLocation.setTitle(myLocationAddress.getName());
		// The location type from this reply is also used by requestLocationList for the
		// empty-keyword search.
		searchEditController.setLocationType(type);
		requestLocationList();
	}

	private void requestLocationList() {
		// Photo places are loaded only on the first load and only when the intent list is not
		// empty; afterwards the empty-keyword search runs.
		if (isCreateCalled && hasPhoto()) {
			searchPlaceController.getPhotoPlaceList(LocationUtils
					.getPhotoCoordSet(photoExifList));
		} else {
			searchPlaceController
					.setSearchLocation(searchEditController.getLocationType());
			requestSearchPlaceList(1, EMPTY_KEYWORD, true);
		}
	}

	@Override
	public void onRequestPhotoPlaceList(ArrayList<LocationModel> locationList) {

		hideLoading();
		hideDialog(1605);

		// isCreateCalled stays true here, so a later empty search reply still shows the empty
		// layout instead of an alert.
		if (locationList == null || locationList.size() == 0) {
			showEmptySearchList(true);
			return;
		}
		locationListAddTotalCount(locationList.size());
		makePlaceList(locationList);
		isCreateCalled = false;
		isSelectPhotoLocation = true;

	}

	private void selectPosition(LocationModel info) {
		// Rows with a blank address are ignored and the screen stays open.
		if (StringUtils.isBlank(info.getAddress())) {
			return;
		}
		if (isSelectPhotoLocation) {
			NClicksHelper.requestNClicks(NClicksData.PPL_HESE);
		} else {
			NClicksHelper.requestNClicks(NClicksData.PPL_PLIS);
		}
		// The result reuses the launching intent, so its extras go back to the caller as well.
		Intent intent = getIntent();
		intent.putExtra("com.nhn.android.post.MapInfo", info);
		// The editor library's place buttons open this screen too and read the place under its own key.
		intent.putExtra("com.nhn.android.editor.MapInfo", info);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		LocationModel LocationModel = searchPlaceList.get(position);
		selectPosition(LocationModel);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case RESULT_OK:
			finish();
			break;
		// Passes the location result of the launched screen straight to this screen's caller.
		case MugRequestCode.WRITE_ATTACH_LOCATION:
			setResult(RESULT_OK, data);
			finish();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back while the field has focus only closes the search UI; skipping the super call keeps
		// the key from closing the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && isfocusSearchEditView) {
			searchEditController.clearSearchEditViewFocus();
			showAutoCompleteList(false);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void hideDialog(int dialogType) {
		// dismissDialog throws when no dialog with that id is showing, which can happen here
		// because several callbacks dismiss the loading dialog; the exception is ignored.
		try {
			dismissDialog(dialogType);
		} catch (Exception e) {
		}
	}

	/**
	 * Besides toggling the list, it resets the button icon; hiding the list also puts the last
	 * searched keyword back into the field, dropping unsent text.
	 */
	private void showAutoCompleteList(boolean isShow) {
		if (isShow) {
			searchEditView.setListViewVisibility(true);
			btnCancel.setImageDrawable(getResources().getDrawable(
					R.drawable.p_gnb_btn_back));
		} else {
			searchEditView.setListViewVisibility(false);
			btnCancel.setImageDrawable(getResources().getDrawable(
					R.drawable.p_gnb_btn_x));
			setKeyword(searchedKeyword);
		}
	}

	/**
	 * True when the intent's photo list has at least one coordinate.
	 */
	private boolean hasPhoto() {
		return !photoExifList.isEmpty();
	}

	public String getKeyword() {
		return keyword;
	}

	private boolean isNetworkDisconnect() {
		// Connectivity comes from the BearerHandler singleton obtained with the application
		// context.
		BearerHandler bearerHandler = BearerHandler
				.getInstance(getApplicationContext());
		return !bearerHandler.isNetworkConnect();
	}

	private void hideSoftInputFromWindow() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchEditView.getWindowToken(), 0);
	}

	@Override
	public void onRequestHideSimpleLoading() {
		// Lets the controller close the loading dialog without sending a list reply.
		hideDialog(1605);
	}
}
