/*
 * Runs a place picker screen. On start it asks SearchPlaceController for the address of the
 * coordinate held in myLocation. When that answer comes back through the SearchPlaceListener
 * callbacks, it loads either places near the photos passed in the intent or a first page of
 * results for an empty keyword. Searches submitted through SearchEditTextController reload page
 * one, and scrolling to the end requests more pages while the running row count shows full pages.
 * Rows collect in searchPlaceList, which RowAdapter renders. Picking a row may first run a network
 * coordinate check, then returns the chosen LocationModel as the activity result.
 */
package com.navercorp.android.smarteditor.location;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEConfigNotDefinedException;
import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.location.result.CheckLocalCoordinateResult;
import com.navercorp.android.smarteditor.location.result.LocalCoordinateResult;
import com.navercorp.android.smarteditor.location.searchview.SearchEditTextController;
import com.navercorp.android.smarteditor.location.searchview.SearchEditTextView;
import com.navercorp.android.smarteditor.location.searchview.dialogs.LoadingDialog;
import com.navercorp.android.smarteditor.location.searchview.dialogs.SimpleLoadingDialog;
import com.navercorp.android.smarteditor.serviceAppContext.SEServiceAppContext;
import com.navercorp.android.smarteditor.utils.BearerHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SearchPlaceActivity extends LocationBaseActivity 
									implements 
									View.OnClickListener, 
									AdapterView.OnItemClickListener,
									SearchPlaceListener {
	
	/**
	 * A further page is requested only while the running total is at least the current page number
	 * times PAGE_SIZE.
	 */
	private static final int FIRST_PAGE_NO = 1;
	private static final int PAGE_SIZE = 20;
	private static final String EMPTY_KEYWORD = "";

	private ListView searchListView;
	private ImageView btnCancel;
	/**
	 * Read from the "photoExifList" intent extra. hasPhoto calls isEmpty on it, and a non-empty
	 * list makes the first load show places near the photos.
	 */
	private List<SimpleCoordinate> photoExifList = null;
	/**
	 * The current search text, set through setKeyword. While it is blank, scrolling never loads
	 * further pages.
	 */
	private String keyword;
	private SearchPlaceController searchPlaceController;
	private List<LocationModel> searchPlaceList;
	private LinearLayout llPlaceListEmpty;
	private LinearLayout llPlaceListNoUseLocation;
	private RowAdapter adapter;
	/**
	 * The page last requested. It is set before the controller call, and the callbacks compare it
	 * with FIRST_PAGE_NO to choose between replacing and appending rows.
	 */
	private int searchPlaceListCurrentPage = FIRST_PAGE_NO;
	/**
	 * Rows received since the last refreshing request. locationListAddTotalCount adds to it, and
	 * initTotalPageAndSearchPowered sets it back to zero.
	 */
	private int searchPlaceListTotalCount = 0;
	/**
	 * True while the search field has focus. It changes how the back key behaves, and
	 * onRequestCoordToAddr skips loading the list while it is set.
	 */
	private boolean isfocusSearchEditView = false;
	private SearchEditTextView searchEditView;
	private SearchEditTextController searchEditController;
	/**
	 * True until the first list response is handled. On the first load it selects the photo list,
	 * and it turns an empty first result into the empty layout instead of an alert.
	 */
	private boolean isCreateCalled = true;
	/**
	 * Picks which click event selectPosition sends. onRequestSearchText sets it to false and no
	 * method sets it back.
	 */
	private boolean isRecommendedLocation = true;
	/**
	 * The origin coordinate sent with every address and list request. onRequestCoordToAddr fills
	 * in its address and title.
	 */
	private LocationModel myLocation = new LocationModel();
	/**
	 * The keyword in effect when results were last shown. Closing the autocomplete list writes it
	 * back into the search field.
	 */
	private String searchedKeyword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.se_activity_search_place);
		overridePendingTransition(R.anim.se_pull_up_in, android.R.anim.fade_out);
		initializeComponent();
		initializeSearchPlaceListView();
		initDefaultMyLocation();
		requestMyLocationAddress();
	}

	private void initializeComponent() {
		extractExtra();
		searchPlaceList = new ArrayList<LocationModel>();
		searchEditView = (SearchEditTextView) findViewById(R.id.map_searchEditView);
		TextView editText = (TextView) searchEditView.findViewById(R.id.nmap_blog_editText);
		editText.setHint(R.string.locationsearch_placeholder_search_addr);
		// searchControllerListener is an instance field initializer declared further down. It runs
		// at construction, before onCreate, so it is already set here.
		searchEditController = new SearchEditTextController(searchEditView, searchControllerListener);
		btnCancel = (ImageView) findViewById(R.id.map_btn_cancel);
		// Until the search field first gains focus, this button closes the screen through onClick.
		// The focus callbacks later replace its click handler.
		btnCancel.setOnClickListener(this);
		searchPlaceController = new SearchPlaceController(this);
		// The title extra is optional. Without it the layout keeps its own title.
		String title = getIntent().getStringExtra("com.navercorp.android.smarteditor.location.activity.title");
		if (title != null) {
			TextView titleTextView = (TextView) findViewById(R.id.map_tv_title);
			titleTextView.setText(title);
		}
	}

	private void initializeSearchPlaceListView() {
		llPlaceListEmpty = (LinearLayout) findViewById(R.id.map_ll_search_place_empty);
		llPlaceListNoUseLocation = (LinearLayout) findViewById(R.id.map_ll_search_place_no_use_location);
		adapter = new RowAdapter();
		searchListView = (ListView) findViewById(R.id.lv_search_place_list);
		searchListView.setClickable(true);
		searchListView.setOnItemClickListener(this);
		searchListView.setAdapter(adapter);
		// The list starts hidden. showEmptySearchList(false) shows it once rows arrive.
		searchListView.setVisibility(View.GONE);
		searchListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Fires when the last row is visible. firstVisibleItem != 0 stops a short list
				// that fits on screen from triggering it. For example, 20 rows with 8 visible
				// starting at row 12 gives 12 + 8 >= 20.
				if (firstVisibleItem != 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
					// With PAGE_SIZE 20, a first page of 20 rows gives 20 >= 1*20, so page 2 is
					// requested; a first page of 15 rows stops paging. requestSearchPlaceList
					// raises the page number at once, so repeated scroll events before the reply
					// compare 20 >= 2*20 and do not request again.
					if (!StringUtils.isBlank(keyword) && searchPlaceListTotalCount >= searchPlaceListCurrentPage * PAGE_SIZE) {
						// The small loading dialog is hidden in onRequestSearchPlaceList, or in
						// requestSearchPlaceList when the network is down.
						showValidDialog(1606);
						requestSearchPlaceList(searchPlaceListCurrentPage + 1, keyword, false);
					}
				}
			}
		});
	}
	
	@SuppressWarnings("unchecked")
	private void extractExtra() {
		// Unchecked cast: the serializable extra is assumed to be an ArrayList of
		// SimpleCoordinate.
		photoExifList = (ArrayList<SimpleCoordinate>) getIntent()
				.getSerializableExtra("photoExifList");
	}
	
	private void initDefaultMyLocation() {
		// No other method in this class changes these values, so every request uses this
		// coordinate.
		myLocation.setLongitude(126.9783882);
		myLocation.setLatitude(37.5666103);
	}

	/**
	 * The argument only picks the branch. True shows the empty layout; false shows the list and
	 * hides both placeholder layouts.
	 */
	private void showEmptySearchList(boolean hasPhoto) {
		if (hasPhoto) {
			changeListEmptyLayout();
		} else {
			searchListView.setVisibility(View.VISIBLE);
			llPlaceListEmpty.setVisibility(View.GONE);
			llPlaceListNoUseLocation.setVisibility(View.GONE);
		}
	}

	private void changeListEmptyLayout() {
		llPlaceListEmpty.setVisibility(View.VISIBLE);
		llPlaceListNoUseLocation.setVisibility(View.GONE);
		searchListView.setVisibility(View.GONE);
	}

	/**
	 * Reads searchPlaceList directly, so notifyDataSetChanged must follow each change to that
	 * list.
	 */
	class RowAdapter extends BaseAdapter {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused. Every view in the row is rewritten below, so no data from
			// an earlier position is left behind.
			if (convertView == null) {
				convertView = LayoutInflater.from(SearchPlaceActivity.this).inflate(R.layout.se_layout_map_search_place_cell,
						null);
			}
			View titleMarginView = convertView.findViewById(R.id.view_map_first_margin);
			// Only row 0 gets the top margin. The else branch resets recycled views that once held
			// row 0.
			if (position == 0) {
				titleMarginView.setVisibility(View.VISIBLE);
			} else {
				titleMarginView.setVisibility(View.GONE);
			}
			TextView title = (TextView) convertView.findViewById(R.id.map_tv_name);
			TextView address = (TextView) convertView.findViewById(R.id.map_tv_address);
			LocationModel sp = searchPlaceList.get(position);
			title.setTag(position);
			title.setText(sp.getTitle());
			address.setText(sp.getAddress());
			return convertView;
		}

		@Override
		public int getCount() {
			return searchPlaceList.size();
		}

		@Override
		public Object getItem(int position) {
			return searchPlaceList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

	}
	
	public String getKeyword() {
		return keyword;
	}

	/**
	 * Stores the keyword at once and posts the field update to the UI thread, so callers on any
	 * thread can use it.
	 */
	public void setKeyword(final String keyword) {
		this.keyword = keyword;
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				SearchPlaceActivity.this.searchEditView.setText(keyword);
			}
		});
	}
	
	@Override
	public void finish() {
		super.finish();
		// Plays the reverse of the pull-up transition started in onCreate.
		overridePendingTransition(android.R.anim.fade_in, R.anim.se_pull_down_out);
	}
	
	private void requestSearchPlaceList(int currentPage, String keyword, boolean isRefresh) {
		// Recorded after the network check; onRequestSearchPlaceList reads it to decide between
		// replacing and appending rows.
		if (isNetworkDisconnect()) {
			hideDialog(1606);
			showAlertDialog(getString(R.string.searchplace_dialog_check_network_connection));
			return;
		}
		searchPlaceListCurrentPage = currentPage;
		if (isRefresh) {
			// Resetting the total before page one keeps counts from an earlier keyword from
			// allowing further pages.
			initTotalPageAndSearchPowered();
			searchPlaceController.getLocationList(myLocation.getLongitude(), myLocation.getLatitude(), currentPage, keyword);
		} else {
			searchPlaceController.getNextLocationList(myLocation.getLongitude(), myLocation.getLatitude(), currentPage, keyword);
		}
	}

	/**
	 * Appends rather than replaces; onRequestSearchPlaceList clears the list first for page one.
	 * It also records the keyword that produced these rows.
	 */
	private void makePlaceList(ArrayList<LocationModel> result) {
		for (LocationModel mapInfo : result) {
			searchPlaceList.add(mapInfo);
		}
		searchedKeyword = getKeyword();
		showEmptySearchList(false);
		adapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		switch (id) {
		case 102:
		case 104:
			AlertDialog alertDialog = (AlertDialog) dialog;
			alertDialog.setMessage(args.getString("message"));
			break;
		case 1606:
			break;
		}
		super.onPrepareDialog(id, dialog, args);
	}
	
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		final Dialog dialog;
		switch (id) {
		case 103: {
			LoadingDialog loadingDialog = new LoadingDialog(this);
			String message = getResources().getString(R.string.smarteditor_dialog_loading);
			boolean cancelable;
			// Without args the dialog is cancelable. A blank message in args keeps the default
			// loading text.
			if (args != null) {
				cancelable = args.getBoolean("com.nhn.android.editor.comm.loadingDialog.isCancelable");
				String argMessage = args.getString("com.nhn.android.editor.comm.loadingDialog.message");
				if (StringUtils.isNotBlank(argMessage)) {
					message = argMessage;
				}
			} else {
				cancelable = true;
			}
			loadingDialog.setMessage(message);
			loadingDialog.setCancelable(cancelable);
			dialog = loadingDialog;
			break;
		}
		case 102:
			dialog = new AlertDialog.Builder(this)
				.setMessage(args.getString("message"))
			    .setPositiveButton(R.string.smarteditor_dialog_ok, new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int whichButton) {
			        	// Looks up btnDialogListener when the button is clicked, so a listener
			        	// assigned after the dialog was built still runs.
			        	if (btnDialogListener == null) {
			        		return;
			        	}
			        	btnDialogListener.onClick(dialog, whichButton);
			        }
			    }).create();
			break;
		case 104:
			// Binds btnDialogListener as it is when the dialog is built. The dialog cannot be
			// dismissed by back or by touching outside it.
			dialog = new AlertDialog.Builder(this)
				.setMessage(args.getString("message"))
			    .setPositiveButton(R.string.smarteditor_dialog_ok, btnDialogListener).create();
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			break;
		case 1605:
		case 1606:
			// Ids 1605 and 1606 both give a plain SimpleLoadingDialog. This screen shows 1606
			// around list requests.
			dialog = new SimpleLoadingDialog(this);
			break;
		default:
			// Other ids go to the one-argument superclass method.
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}
	
	@Override
	public void onClick(View v) {
		// Only the first handler of the cancel button; the focus callbacks replace it.
		if (v.getId() == R.id.map_btn_cancel) {
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		LocationModel selectedItem = searchPlaceList.get(position);
		
		try {
			// Google-engine places that the service context flags are checked over the network
			// before selection; all other places are returned at once. If the config lookup
			// throws, nothing is selected.
			if (SEServiceAppContext.getInstance(SEConfigs.getInstance().getAppName()).needToCheckLocalLocation(selectedItem) &&
					selectedItem.getSearchEngine().equals(SearchEngineType.GOOGLE.getCode())) {
				doCheckLocalLocation(selectedItem);
			} else {
				selectPosition(selectedItem);				
			}
		} catch (SEConfigNotDefinedException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sends no request: it hides the loading view and shows the empty layout.
	 */
	private void requestDefaultPositionPlaceList() {
		hideLoading();
		changeListEmptyLayout();
	}
	
	private void requestMyLocationAddress() {
		// On a network failure this alerts and stops. Otherwise the reply arrives in
		// onRequestCoordToAddr.
		if (isNetworkDisconnect()) {
			showAlertDialog(getString(R.string.searchplace_dialog_check_network_connection));
			hideLoading();
			return;
		}
		searchPlaceController.getMyAddress(myLocation.getLongitude(), myLocation.getLatitude());
	}
	
	private void requestLocationList() {
		// Photo places are loaded only on the first load, and only when photos were passed. Every
		// later load runs an empty-keyword search around myLocation.
		if (isCreateCalled && hasPhoto()) {
			searchPlaceController.getPhotoPlaceList(LocationUtils.getPhotoCoordSet(photoExifList));	
		} else {
			searchPlaceController.setSearchLocation(searchEditController.getLocationType());
			requestSearchPlaceList(FIRST_PAGE_NO, EMPTY_KEYWORD, true);
		}
	}
	
	private void selectPosition(LocationModel selectedItem) {
		// Rows without an address cannot be picked, and the tap is ignored.
		if (StringUtils.isBlank(selectedItem.getAddress())) {
			return;
		}
		if (isRecommendedLocation) {
			SEConfigs.sendNclicks("3al.gpslist");
		} else {
			SEConfigs.sendNclicks("3al.slist");
		}
		// The launching intent is reused as the result, so its extras go back along with the
		// chosen place under "com.nhn.android.editor.MapInfo".
		Intent intent = getIntent();
		intent.putExtra("com.nhn.android.editor.MapInfo", selectedItem);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	private void doCheckLocalLocation(final LocationModel selectedItem) {
		
		// A place id that LocationUtils marks as local is rejected without a network call.
		if (LocationUtils.isLocalPlaceId(selectedItem.getPlaceId())) {
			showAlertDialog(getString(R.string.locationsearch_dialog_search_korea_type));
			return;
		} 
		
		showLoading();
		
		Response.Listener<CheckLocalCoordinateResult> successListener = new Response.Listener<CheckLocalCoordinateResult>() {
			@Override
			public void onResponse(CheckLocalCoordinateResult result) {
				hideLoading();
				// A null or empty result, or a null flag, hides the loading view and selects
				// nothing. Only an explicit false selects the place.
				if (result != null && result.getResult() != null && !result.getResult().isEmpty()) {
					LocalCoordinateResult searchResult = (LocalCoordinateResult) result.getResult().get(0);
					if (searchResult == null || searchResult.getIsLocalCoordinate() == null) {
						return;
					}
					
					if (searchResult.getIsLocalCoordinate()) {
						showAlertDialog(getResources().getString(R.string.locationsearch_dialog_search_korea_type));
					} else {
						selectPosition(selectedItem);
					}
				}
			}
		};
		
		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				hideLoading();	
				showAlertDialog(getString(R.string.locationsearch_dialog_error_retry));
			}
		};
		
		// Asynchronous; Volley calls either the success listener or the error listener, and each
		// one hides the loading view.
		LocationApiBO.newInstance().checkLocalCoordinate(
				new SimpleCoordinate(selectedItem.getLongitude(), selectedItem.getLatitude()),
				successListener, errorListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 50210 forwards the returned data as this activity's result and closes the
		// screen. A code equal to RESULT_OK only closes it.
		switch (requestCode) {
		case RESULT_OK:
			finish();
			return;
		case 50210:
			setResult(RESULT_OK, data);
			finish();
			return ;
		default:
			return ;	
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the search field has focus, back only clears focus. The superclass is not called,
		// so the screen stays open.
		if (keyCode == KeyEvent.KEYCODE_BACK && isfocusSearchEditView) {
			searchEditController.clearSearchEditViewFocus();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void hideDialog(int value) {
		// dismissDialog throws for an id that was never shown. Ignoring the exception lets callers
		// hide 1606 without tracking whether it is up.
		try {
			dismissDialog(value);
		} catch (Exception e) {
		}
	}

	/**
	 * Closing the list restores the close icon and writes searchedKeyword back, which discards
	 * text that was typed but not submitted.
	 */
	private void showAutoCompleteList(boolean enable) {
		if (enable) {
			searchEditView.setListViewVisibility(true);
			btnCancel.setImageDrawable(getResources().getDrawable(R.drawable.se_p_gnb_btn_back));
		} else {
			searchEditView.setListViewVisibility(false);
			btnCancel.setImageDrawable(getResources().getDrawable(R.drawable.se_gnb_btn_close));
			setKeyword(searchedKeyword);
		}
	}

	private boolean isNetworkDisconnect() {
		return !BearerHandler.getInstance(getApplicationContext()).isNetworkConnect();
	}
	
	private final SearchEditTextController.SearchControllerListener searchControllerListener = new SearchEditTextController.SearchControllerListener() {

		@Override
		public void onSearchEditViewFocused() {
			isfocusSearchEditView = true;
			btnCancel.setImageDrawable(getResources().getDrawable(R.drawable.se_p_gnb_btn_back));
			// While the field has focus, the cancel button works as back: it clears focus, hides
			// the keyboard and closes the suggestions.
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
			searchEditView.updateLayout(false);
			btnCancel.setImageDrawable(getResources().getDrawable(R.drawable.se_gnb_btn_close));
			// Once the field loses focus, the cancel button closes the screen again.
			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}

		@Override
		public void onRequestSearchText(String text) {
			SEConfigs.sendNclicks("3al.search");
			// A submitted search switches the click event to the search variant, applies the
			// controller's location type and reloads page one with a refresh.
			isRecommendedLocation = false;
			setKeyword(text);
			searchPlaceController.setSearchLocation(searchEditController.getLocationType());
			showValidDialog(1606);
			requestSearchPlaceList(FIRST_PAGE_NO, text, true);
		}
	};

	@Override
	public void onRequestSearchPlaceList(ArrayList<LocationModel> resultList, boolean isRequestLocationListError) {
		SearchPlaceActivity.this.searchEditView.updateLayout(false);
		hideLoading();
		// Both loading views are hidden, because either one may be showing depending on which path
		// started the request.
		hideDialog(1606);
		// A null list means the request failed. The empty layout is shown for the first page and
		// the first-load flag is cleared.
		if (resultList == null) {
			if (searchPlaceListCurrentPage == FIRST_PAGE_NO) {
				requestDefaultPositionPlaceList();
			}
			isCreateCalled = false;
			return;
		}
		// The total is updated before the check. On page one an empty list leaves it at 0 and
		// takes the else branch. On later pages the total is already above 0, so an empty page
		// just appends nothing.
		locationListAddTotalCount(resultList.size());
		if (searchPlaceListTotalCount > 0) {
			if (searchPlaceListCurrentPage == FIRST_PAGE_NO) {
				searchPlaceList.clear();
			}
			makePlaceList(resultList);
			if (searchPlaceListCurrentPage == FIRST_PAGE_NO) {
				searchListView.setSelection(0);
			}
		} else {
			// An empty first load shows the empty layout, and an empty typed search shows an
			// alert.
			if (isCreateCalled) {
				requestDefaultPositionPlaceList();
			} else {
				showAlertDialog(getString(R.string.locationsearch_dialog_empty_result));
			}
			showAutoCompleteList(false);
		}
		isCreateCalled = false;
	}

	@Override
	public void onRequestCoordToAddr(final SearchPlaceController.MyLocationAddress myLocationAddress, final boolean isRecommendedLocation) {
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
		// While the search field has focus, only the address is stored and no list is loaded.
		if (!isfocusSearchEditView) {
			searchEditController.setLocationType(isRecommendedLocation);
			requestLocationList();
		}
	}

	@Override
	public void onRequestPhotoPlaceList(ArrayList<LocationModel> result) {
		hideLoading();
		hideDialog(1606);
		// Null or empty photo results show the empty layout and leave isCreateCalled set.
		// Otherwise the rows are counted and appended the same way as a search page.
		if (result == null || result.size() == 0) {
			showEmptySearchList(true);
			return;
		}
		locationListAddTotalCount(result.size());
		makePlaceList(result);
		isCreateCalled = false;
	}
	
	@Override
	public void onRequestHideSimpleLoading() {
		// Lets the controller close the small loading dialog by itself.
		hideDialog(1606);
	}
	
	private boolean hasPhoto() {
		return !photoExifList.isEmpty();
	}
	
	private void hideSoftInputFromWindow() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchEditView.getWindowToken(), 0);
	}

	private void initTotalPageAndSearchPowered() {
		searchPlaceListTotalCount = 0;
	}
	
	private void locationListAddTotalCount(int size) {
		searchPlaceListTotalCount+=size;
	}
}
