/*
 * Base screen for a searchable, paged list of remote items. onCreate loads a first page with an
 * empty keyword through createList, and the search button or Enter reloads it with the typed text.
 * Scrolling to the bottom calls addList, which asks for the next page using the query map taken
 * from the previous page's getNext. queryMap, isMoreItems, isBusy and searchGeneration carry
 * paging state between these calls and their asynchronous listeners. Subclasses supply the title,
 * hint, adapter, the fetch itself and the hooks that store each page.
 */
package com.navercorp.android.smarteditor.material;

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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.SEInitializer;
import com.navercorp.android.smarteditor.utils.dialogfragment.SEDialogManager;
import com.navercorp.android.smarteditor.volley.ImageLoaderBitmapCache;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public abstract class SEMaterialDBListActivity<T extends SEMaterialDBList> extends FragmentActivity implements AdapterView.OnItemClickListener {

    /**
     * Tag under which the dialog manager shows the empty-result dialog.
     */
    private static final String NO_SEARCH_RESULT_DIALOG = "noSearchResultDialog";

    private EditText searchEdit;
    private ListView searchListView;

    /**
     * Query for the next page: null for a first page, otherwise the previous page's getNext() map.
     */
    private Map<String, String> queryMap;

    protected String searchText;
    /**
     * Set by createList: true when the search text is not blank, false for the default listing.
     */
    protected boolean listFromSearch;

    private boolean isMoreItems;

    /**
     * True while the list is idle or touch-scrolling and false while it flings; each flip makes
     * the adapter redraw.
     */
    private boolean isScrollStateSlow;
    private boolean isBusy;
    /**
     * Bumped by every createList; addList listeners compare it with the value they captured and
     * drop responses from an older search.
     */
    private int searchGeneration;

    /**
     * Footer row shown while more pages remain; it is inflated once and added or removed as paging
     * state changes.
     */
    private View moreView;

    private SEDialogManager dialogManager = new SEDialogManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Defaults must be in place first, since createList reads searchText (empty here, so the
        // first load is the default listing).
        initDefaultValues();
        // Views must exist before createList and attachListeners, which use the list and the
        // search field.
        inflateViews();
        createList();
        attachListeners();
    }

    @Override
    protected void onDestroy() {
        dialogManager.dismissAll();
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Gives focus back to the list whenever window focus changes, whether it was gained or
        // lost.
        searchListView.requestFocus();
    }

    private void attachListeners() {
        final ImageButton searchButton = (ImageButton) findViewById(R.id.searchbutton);
        final ImageButton cancelButton = (ImageButton) findViewById(R.id.btn_external_db_cancel);


        if (searchButton != null) {
            searchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchText = searchEdit.getText().toString();
                    // Unlike the Enter key, this path does not check the length; empty text
                    // reloads the default listing.
                    createList();
                }
            });
        }

        if (searchEdit != null) {
            searchEdit.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                            searchText = searchEdit.getText().toString();
                            if (searchText.length() > 0) {
                                createList();
                            }
                            // Enter is consumed even when the field is empty, so the key has no
                            // other effect.
                            return true;
                        }
                    }
                    return false;
                }
            });

            searchEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (searchButton != null) {
                        // The search button is enabled only while the field holds text, and the
                        // clear button is shown only then.
                        searchButton.setEnabled((editable != null && editable.length() > 0));
                    }
                    if (editable != null && editable.length() > 0) {
                        cancelButton.setVisibility(View.VISIBLE);
                    } else {
                        cancelButton.setVisibility(View.GONE);
                    }
                }
            });
        }

        findViewById(R.id.title_cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                finish();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the field does not reload the list; the current results stay shown.
                searchEdit.setText("");
                cancelButton.setVisibility(View.GONE);
            }
        });

        searchListView.setOnItemClickListener(this);

        searchListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Runs on every scroll event that reaches the last row, for example first 15 +
                // visible 5 >= total 20. The guards in addList make these repeated calls return
                // early while a page is loading or none remain.
                if ((firstVisibleItem + visibleItemCount) >= totalItemCount) {
                    addList();
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                final boolean oldState = isScrollStateSlow;
                isScrollStateSlow = (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) || (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
                // XOR is true only when the state flips (for example, a fling ending in idle), so
                // the adapter is notified once per change.
                if (oldState ^ isScrollStateSlow) {
                    getListAdapter().notifyDataSetChanged();
                }
            }
        });
    }

    private void inflateViews() {
        this.setContentView(R.layout.se_layout_material_db_list_view);

        TextView textView = (TextView) findViewById(R.id.title_text);
        textView.setText(getListTitle());

        searchEdit = (EditText) findViewById(R.id.search_edit);
        searchEdit.setHint(getSearchHint());

        searchListView = (ListView) findViewById(R.id.search_list);
        // Inflated against the list so it gets matching layout parameters, but not attached;
        // createList adds it as a footer.
        moreView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.se_layout_more_list_view, searchListView, false);
    }

    // First page of search
    private void createList() {
        showLoading();

        listFromSearch = StringUtils.isNotBlank(searchText);
        // Resetting isBusy matters because a dropped stale addList response never clears it.
        queryMap = null;
        isMoreItems = false;
        isBusy = false;
        // Invalidates any page request still in flight from the previous search.
        searchGeneration++;

        Response.Listener<T> listener = new Response.Listener<T>() {
            @Override
            public void onResponse(final T list) {
                hideLoading();
                if (list != null) {
                    // The subclass stores the first page before the paging state is updated and
                    // the adapter is set.
                    onListCreated(list);
                    updatedIndexAndMoreItems(list);

                    // The footer is added only when paging is allowed, more pages exist and it is
                    // not already attached.
                    if (!isShowOnlyFirstPage()) {
                        if (isMoreItems) {
                            if (searchListView.getFooterViewsCount() <= 0) {
                                searchListView.addFooterView(moreView);
                            }
                        }
                    }
                    // With no further pages, any footer left over from an earlier search is
                    // removed.
                    if (!isMoreItems && searchListView.getFooterViewsCount() > 0) {
                        searchListView.removeFooterView(moreView);
                    }

                    if (list.getItemCount() <= 0) {
                        // Shows the empty-result dialog through the manager, which dismisses it in
                        // onDestroy.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                builder.setMessage(getResources().getString(R.string.materiallist_dialog_not_found))
                                        .setCancelable(false)
                                        .setPositiveButton(getResources().getString(R.string.smarteditor_dialog_ok), null);
                                dialogManager.show(builder, NO_SEARCH_RESULT_DIALOG);
                            }
                        });
                    }

                    searchListView.setAdapter(getListAdapter());
                    // Only a non-empty result hides the keyboard and shows the list; an empty
                    // result leaves the list's visibility as it was.
                    if (list.getItemCount() > 0) {
                        hideKeyboard();
                        searchListView.setVisibility(View.VISIBLE);
                    }
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                hideLoading();
                // Paging state stays as reset above (no query map, no more items), so scrolling
                // will not request further pages.
                Toast.makeText(getApplicationContext(), R.string.materiallist_toast_loading_error, Toast.LENGTH_SHORT).show();
            }
        };

        this.getListFromRemote(searchText, queryMap, listener, errorListener);
    }

    private void updatedIndexAndMoreItems(final T list) {
        if (list == null) {
            return;
        }

        // A non-null next map becomes the query for the following page; a null one ends paging but
        // leaves the old map in queryMap, which isMoreItems then keeps from being used.
        Map next = list.getNext();
        if (next != null) {
            queryMap = next;
            isMoreItems = true;

        } else {
            isMoreItems = false;
        }
    }

    // NEXT_PAGE(More View)
    private void addList() {
        if (!isMoreItems) {
            return;
        }
        if (isBusy) {
            return;
        }
        if (isShowOnlyFirstPage()) {
            return;
        }

        // Blocks overlapping page requests until a listener or a new search clears it.
        isBusy = true;
        // Captured so the listeners can tell whether a new search started while this page was
        // loading.
        final int generation = searchGeneration;

        Response.Listener<T> listener = new Response.Listener<T>() {
            @Override
            public void onResponse(final T list) {
                if (generation != searchGeneration) {
                    // A stale response returns without clearing isBusy; createList has already
                    // reset it.
                    return;
                }
                if (list != null) {
                    onListAdded(list);
                    updatedIndexAndMoreItems(list);
                    // The subclass appends the page first, so the notification redraws the list
                    // with the new rows.
                    getListAdapter().notifyDataSetChanged();
                    if (!isMoreItems) {
                        // Removes the footer once the last page has arrived.
                        searchListView.removeFooterView(moreView);
                    }
                }
                isBusy = false;
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                if (generation != searchGeneration) {
                    return;
                }
                Toast.makeText(getApplicationContext(), R.string.materiallist_toast_loading_error, Toast.LENGTH_SHORT).show();
                // Clearing isBusy after a failure lets the next scroll to the bottom retry the
                // same queryMap.
                isBusy = false;
            }
        };

        getListFromRemote(searchText, queryMap, listener, errorListener);
    }

    protected void showLoading() {
        // Adds a new dialog fragment each time, tagged with the class name that hideLoading
        // searches for.
        final ProgressDialogFragment progressDialogFragment = new ProgressDialogFragment();
        progressDialogFragment.showValid(getSupportFragmentManager(), ProgressDialogFragment.class.getSimpleName());
    }

    protected void hideLoading(){
        // Finds the loading dialog by its class-name tag and dismisses it only if it is a
        // DialogFragment.
        Fragment loadingDailog = getSupportFragmentManager().findFragmentByTag(ProgressDialogFragment.class.getSimpleName());
        if(loadingDailog != null && loadingDailog instanceof DialogFragment){
            ((DialogFragment)loadingDailog).dismiss();
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            if (searchEdit != null) {
                // Hides the soft keyboard using the search field's window token, only while the
                // input method is active.
                imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
            }
        }
    }

    protected void loadingImage(String url, final NetworkImageView imgView, View noImage, String cachePath) {
        // A null url leaves the view untouched, but an empty url still goes on to the loader
        // below.
        if (url == null) {
            return;
        }

        // The tag holds the last loaded url; clear a reused view whose url changed
        if (!StringUtils.equals(imgView.getTag() == null ? null : (String) imgView.getTag(), url)) {
            imgView.setImageDrawable(null);
            imgView.setBackgroundColor(getResources().getColor(R.color.image_loading_background));
        }

        // The no-image marker shows only when both the url and the cache path are empty.
        if (TextUtils.isEmpty(url) && TextUtils.isEmpty(cachePath)) {
            noImage.setVisibility(View.VISIBLE);

        } else {
            noImage.setVisibility(View.GONE);
        }

        SEConfigs config = SEInitializer.getInstance().getConfig();
        // Each call builds a new ImageLoader on the shared request queue, with a bitmap cache
        // rooted at the configured temp location and the given cache path.
        imgView.setImageUrl(
                url,
                new ImageLoader(SEInitializer.mRequestQueue,
                        new ImageLoaderBitmapCache(config.getTempFileLocation(), cachePath)));

        // Recorded after loading so the next call for this view can detect a change of url.
        imgView.setTag(url);
    }

    /**
     * Inside anonymous classes such as the dialog Runnable, this refers to the inner object, so
     * this method supplies the activity as the Context.
     */
    private Context getContext() {
        return this;
    }

    private void initDefaultValues() {
        searchText = "";
        isMoreItems = false;
        isBusy = false;
        // Starts true to match the idle state that a list has before any scroll event.
        isScrollStateSlow = true;
    }

    /* ******************* abstract methods ******************* */

    protected abstract String getListTitle();

    protected abstract String getSearchHint();

    /**
     * Called on every first page, appended page and scroll-state flip; notifications reach the
     * list only if this returns the same adapter instance that was set on it.
     */
    protected abstract BaseAdapter getListAdapter();

    /**
     * Receives the first page of each search before paging state is updated and before the adapter
     * is set on the list.
     */
    protected abstract void onListCreated(T list);

    /**
     * Receives each later page just before the adapter is notified.
     */
    protected abstract void onListAdded(T list);

    /**
     * keyword may be empty, and queryMap is null for a first page. The listeners hide the loading
     * dialog and clear isBusy, so an implementation that calls neither leaves the dialog up or
     * blocks further paging.
     */
    protected abstract void getListFromRemote(String keyword, Map queryMap, Response.Listener<T> listener, Response.ErrorListener errorListener);

    /* ******************* common virtual methods ******************* */

    protected boolean isShowOnlyFirstPage() {
        // Returning true stops paging: addList returns early and createList never adds the footer.
        return false;
    }
}
