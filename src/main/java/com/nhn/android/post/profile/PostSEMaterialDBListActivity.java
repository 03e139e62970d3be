/*
 * Provides a search screen for material database lists: a search box, a ListView, and a "more"
 * footer row for paging. A search from the button or the Enter key runs createList. It resets the
 * paging state, bumps searchGeneration and fetches the first page through the subclass's
 * getListFromRemote. It then hands the result to onListCreated and sets the adapter from
 * getListAdapter. Scrolling to the end runs addList, which asks for the next page with the
 * queryMap taken from the previous response and passes the result to onListAdded. The generation
 * counter drops page results that arrive after a newer search has started.
 */
package com.nhn.android.post.profile;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.SEInitializer;
import com.navercorp.android.smarteditor.material.ProgressDialogFragment;
import com.navercorp.android.smarteditor.material.SEMaterialDBList;
import com.navercorp.android.smarteditor.utils.dialogfragment.SEDialogManager;
import com.navercorp.android.smarteditor.volley.ImageLoaderBitmapCache;
import com.nhn.android.post.R;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public abstract class PostSEMaterialDBListActivity<BookDBList extends SEMaterialDBList> extends FragmentActivity
		implements AdapterView.OnItemClickListener {
	/**
	 * Tag under which dialogManager shows the "no result" dialog.
	 */
	private static final String NO_SEARCH_RESULT_DIALOG = "noSearchResultDialog";

	private EditText searchEdit;
	private ListView searchListView;
	private View moreView;

	/**
	 * The last submitted query; addList sends it again with each later page.
	 */
	protected String searchText;
	/**
	 * Set on each createList to whether the query has any non-whitespace character.
	 */
	protected boolean listFromSearch;

    private SEDialogManager dialogManager = new SEDialogManager();
	
	/**
	 * Null for the first page. After that it holds the next map from the latest response, which is
	 * passed back to fetch the following page.
	 */
	private Map<String, String> queryMap;
	/**
	 * True only while the latest response carried a non-null next map; addList does nothing while
	 * it is false.
	 */
	private boolean isMoreItems;
	/**
	 * True while a page request from addList is in flight, so repeated onScroll calls do not send
	 * the same page twice.
	 */
	private boolean isBusy;
	/**
	 * Incremented by every createList; addList callbacks compare it with the value they captured
	 * in order to ignore results from an older search.
	 */
	private int searchGeneration;
	
	/**
	 * True while the list is idle or being dragged by touch, and false during a fling.
	 */
	private boolean isScrollStateSlow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Order matters: attachListeners uses searchEdit and searchListView, which inflateViews
		// sets.
		initDefaultValues();

		inflateViews();
		
		attachListeners();
	}

	private void initDefaultValues() {
		searchText = "";
		isMoreItems = false;
		isBusy = false;
		isScrollStateSlow = true;
	}

	@Override
	protected void onDestroy() {
        // Closes any dialog shown through dialogManager, such as the no-result dialog, before the
        // activity goes away.
        dialogManager.dismissAll();
		super.onDestroy();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		// Moves focus to the list each time window focus changes, instead of leaving it on the
		// search box.
		searchListView.requestFocus();
	}

	protected abstract BaseAdapter getListAdapter();

	protected abstract String getListTitle();

	protected abstract String getSearchHint();

	/**
	 * Fetches one page: queryMap is null for the first page and holds the previous response's next
	 * map for later pages.
	 */
	protected abstract void getListFromRemote(String searchQuery, Map queryMap, Listener<BookDBList> listener, ErrorListener errorListener);

	/**
	 * Receives the first page; the subclass must have its adapter ready when this returns, because
	 * getListAdapter is read right after.
	 */
	protected abstract void onListCreated(BookDBList listItems);

	/**
	 * Receives each later page; the base class then notifies the adapter.
	 */
	protected abstract void onListAdded(BookDBList listItems);


	private void attachListeners() {
		final Button searchButton = (Button) findViewById(R.id.searchbutton);
		final Button cancelButton = (Button) findViewById(R.id.btn_external_db_cancel);

		// A click searches with the current text; the text watcher below disables the button while
		// the box is empty.
		if (searchButton != null) {
			searchButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					searchText = searchEdit.getText().toString();
					createList();
				}
			});
		}

		if (searchEdit != null) {
			searchEdit.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View view, int keyCode, KeyEvent event) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						// On key down, Enter or D-pad centre searches only when there is text, but
						// the key is consumed either way, so it is not passed on to the EditText.
						if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER){
							searchText = searchEdit.getText().toString();
							if (searchText.length() > 0){
								createList();
							}
							return true;
						}
					}
					return false;
				}
			});

			searchEdit.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}
				
				@Override
				public void afterTextChanged(Editable s) {
					// Search is enabled, and the clear button shown, only while the box holds at
					// least one character.
					if (searchButton != null) {
						searchButton.setEnabled(s != null && s.length() > 0);
					}

					if (s != null && s.length() > 0) {
						cancelButton.setVisibility(View.VISIBLE);
					} else {
						cancelButton.setVisibility(View.GONE);
					}
				}
			});
		}

		View cancel_button = findViewById(R.id.title_cancel_button);
		cancel_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hides the keyboard before leaving, and finishes without setting a result.
				hideKeyboard();
				finish();
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Clearing the text also fires afterTextChanged, which disables the search button.
				searchEdit.setText("");

				cancelButton.setVisibility(View.GONE);
			}
		});

		searchListView.setOnItemClickListener(this);

		searchListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				boolean prevScrollStateSlow = isScrollStateSlow;
				isScrollStateSlow = (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) || (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
				// The XOR is true only when the slow flag flips, for example from a fling to idle,
				// so rows are redrawn once per change and not on every state event.
				if (prevScrollStateSlow ^ isScrollStateSlow) {
					getListAdapter().notifyDataSetChanged();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Fires on every scroll step once the last visible row reaches the end. For
				// example, 12 + 8 >= 20 triggers a load. An empty list also gives 0 + 0 >= 0, but
				// addList then returns at once because isMoreItems is false.
				if ( (firstVisibleItem + visibleItemCount) >= totalItemCount ) {
					addList();
				}
			}
		});
	}

	private void inflateViews() {
		setContentView(R.layout.activity_layout_material_db_list_view);

		TextView titlteTextView = (TextView) findViewById(R.id.title_text);
		titlteTextView.setText(getListTitle());

		searchEdit = (EditText) findViewById(R.id.search_edit);
		searchEdit.setHint(getSearchHint());
		searchListView = (ListView) findViewById(R.id.search_list);
		LayoutInflater inflatedInflater = LayoutInflater.from(getApplicationContext());

		// Inflated once and reused; createList and addList add it as the footer or remove it as
		// paging state changes.
		moreView = inflatedInflater.inflate(R.layout.se_layout_more_list_view_material, searchListView, false);
	}
	
	private void createList() {
		showLoading();

		// Blank input such as "  " counts as not from a search.
		listFromSearch = StringUtils.isNotBlank(searchText);
		// Paging is reset before the request goes out, so scroll events during the load cannot ask
		// for page 2 of the old query.
		queryMap = null;
		isMoreItems = false;
		// Clears any busy flag left by an older page request; bumping the generation makes that
		// request's callbacks return without touching this flag.
		isBusy = false;
		searchGeneration++;
		
		Listener<BookDBList> listener = new Listener<BookDBList>() {
			
			@Override
			public void onResponse(BookDBList response) {
				hideLoading();

				if(response != null) {
					// The subclass stores the items and builds its adapter before the paging state
					// and footer are updated.
					onListCreated(response);

					updatedIndexAndMoreItems(response);

					// Adds the footer only when paging is enabled, another page exists and no
					// footer is attached yet, so it is never added twice.
					if(!isShowOnlyFirstPage() && isMoreItems && searchListView.getFooterViewsCount() <= 0) {
						searchListView.addFooterView(moreView);
					}
					
					// Removes a footer left from an earlier search once this search has no further
					// page.
					if (!isMoreItems && searchListView.getFooterViewsCount() > 0) {
						searchListView.removeFooterView(moreView);
					}

					// An empty first page shows the no-result dialog through dialogManager.
					if(response.getItemCount() <= 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                builder.setMessage(getResources().getString(R.string.materiallist_dialog_not_found)).setCancelable(false)
                                        .setPositiveButton(getResources().getString(R.string.smarteditor_dialog_ok), null);

                                dialogManager.show(builder, NO_SEARCH_RESULT_DIALOG);
                            }
                        });
					}
					
					// Set again on every new search, so the new adapter replaces the previous
					// search's rows.
					searchListView.setAdapter(getListAdapter());

					// The keyboard is hidden and the list shown only when results came back.
					if (response.getItemCount() > 0) {
						hideKeyboard();
						searchListView.setVisibility(View.VISIBLE);
					}
				}
			}
		};
		
		ErrorListener errorListener = new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// After a failed first page the paging state stays as createList reset it, so
				// scrolling does not try to load more.
				hideLoading();
				Toast.makeText(getApplicationContext(), R.string.materiallist_toast_loading_error, Toast.LENGTH_SHORT)
							.show();
			}
		};

		getListFromRemote(searchText, queryMap, listener, errorListener);
	}

	/**
	 * 더보기 플래그와 queryMap(next값) 을 셋팅한다.
	 *
	 * @param response
	 */
	private void updatedIndexAndMoreItems(BookDBList response) {

		// When next is null, queryMap keeps its old value, but isMoreItems = false stops addList
		// from using it.
		if(response != null) {
			Map<String, String> nextMap = response.getNext();
			if(nextMap != null) {
				queryMap = nextMap;
				isMoreItems = true;
			} else {
				isMoreItems = false;
			}
		}
	}

	/**
	 * Hook for subclasses: returning true turns off both the footer and addList, so only the first
	 * page is ever shown.
	 */
	protected boolean isShowOnlyFirstPage() {
		return false;
	}

	private void addList() {
          // Skips the request when there is no next page, a page is already loading, or paging is
          // disabled.
          if(!isMoreItems || isBusy || isShowOnlyFirstPage()) {
              return;
          }

          isBusy = true;
          // Captures the generation so that this request's callbacks can tell whether a new search
          // has started since.
          final int generation = searchGeneration;

          Listener<BookDBList> listener = new Listener<BookDBList>() {

              @Override
              public void onResponse(BookDBList response) {
                  // Ignores a stale page; isBusy is not cleared here because createList already
                  // reset it for the new search.
                  if (generation != searchGeneration) {
                      return;
                  }
            	  if(response != null) {
            		  onListAdded(response);
                      updatedIndexAndMoreItems(response);
					  getListAdapter().notifyDataSetChanged();
                      
                      // Drops the footer once the last page has arrived.
                      if(!isMoreItems) {
                          searchListView.removeFooterView(moreView);
                      }
            	  }
                  // Cleared even for a null response, so the next scroll to the end can try again.
                  isBusy = false;
              }
          };
          
          ErrorListener errorListener = new ErrorListener() {
              @Override
              public void onErrorResponse(VolleyError error) {
                  if (generation != searchGeneration) {
                      return;
                  }
                  Toast.makeText(getApplicationContext(), R.string.materiallist_toast_loading_error, Toast.LENGTH_SHORT).show();
                  // On error, the busy flag is cleared and queryMap is unchanged, so the next
                  // scroll to the end retries the same page.
                  isBusy = false;
              }
          };

          getListFromRemote(searchText, queryMap, listener, errorListener);
      }
	
	protected void showLoading() {
		ProgressDialogFragment progressDialogFragment = new ProgressDialogFragment();
		// The tag must match the one hideLoading looks up.
		progressDialogFragment.showValid(getSupportFragmentManager(), "ProgressDialogFragment");
	}
	
	protected void hideLoading() {
		Fragment fragment = getSupportFragmentManager().findFragmentByTag("ProgressDialogFragment");
		if (fragment != null && fragment instanceof DialogFragment) {
			((DialogFragment) fragment).dismiss();			
		}
	}
	
	private void hideKeyboard() {
		InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);      
		
		// Hides the keyboard only when the input method is active and the search box exists.
		if (manager.isActive()) {
			if (searchEdit != null) {
				manager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
			}		
		}		
	}
	
	/**
	 * Binds one thumbnail. A null URL leaves the view untouched, while an empty URL still goes
	 * through. The view's tag remembers the last bound URL. When the URL differs, the image is
	 * cleared and the loading background is shown, so a recycled row does not briefly show another
	 * item's thumbnail. Each call builds an ImageLoader whose bitmap cache uses the SDK's temp
	 * file location and the given file name.
	 */
	protected void loadingImage(String url, NetworkImageView btnThumbnail, View imageLoaderView, String currentFilePath) {
		if (url == null) {
			return;
		}
		String prevUrl = btnThumbnail.getTag() == null ? null : (String) btnThumbnail.getTag();
		if (!StringUtils.equals(prevUrl, url)) {
			btnThumbnail.setImageDrawable(null);
			btnThumbnail.setBackgroundColor(getResources().getColor(R.color.image_loading_background));
		}
		
		// The loading text is shown only when there is neither a URL nor a cached file name.
		if(TextUtils.isEmpty(url)  &&  TextUtils.isEmpty(currentFilePath) ){
			imageLoaderView.setVisibility(View.VISIBLE);
		}else{
			imageLoaderView.setVisibility(View.GONE);
		}
		
		SEConfigs sdkConfig = SEInitializer.getInstance().getConfig();
		btnThumbnail.setImageUrl(url, 
				new ImageLoader(SEInitializer.mRequestQueue, new ImageLoaderBitmapCache(sdkConfig.getTempFileLocation(), currentFilePath)));
		btnThumbnail.setTag(url);
	}

	/**
	 * Returns the activity as a Context for code inside anonymous classes, where "this" would
	 * refer to the inner object.
	 */
	private Context getContext() {
		return this;
	}
}
