/*
 * A screen for picking a TV cast video clip. It shows a Top 100 list on open, lets the user search
 * by keyword, sort the results and load further pages by scrolling, and returns the chosen clip's
 * intent URL as the activity result. The activity is the view for SETvCastPresenter, which owns
 * the clip list handed to SETvCastAdapter; the presenter calls back to show dialogs, toggle paging
 * and refresh the adapter. The adapter calls back here for sort changes, clip selection and
 * opening a clip. The presenter must exist before initViews, because the adapter is built on
 * presenter.getClips().
 */
package com.navercorp.android.smarteditorextends.gallerypicker.tvcast;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditorextends.gallerypicker.GalleryPickerConfigsNotDefinedException;
import com.navercorp.android.smarteditorextends.gallerypicker.GalleryPickerDefaultConfigs;
import com.navercorp.android.smarteditorextends.gallerypicker.R;
import com.navercorp.android.smarteditorextends.gallerypicker.dialogs.ProgressDialogFragment;
import com.navercorp.android.smarteditorextends.gallerypicker.dialogs.SEAlertDialogFragment;
import com.navercorp.android.smarteditorextends.gallerypicker.tvcast.models.SETvCastClipVO;
import com.navercorp.android.smarteditorextends.gallerypicker.tvcast.network.SETvCastAPI;
import com.navercorp.android.smarteditorextends.gallerypicker.tvcast.network.SETvCastParamException;
import com.navercorp.android.smarteditorextends.gallerypicker.tvcast.network.SETvCastSearchParams;

import org.apache.commons.lang3.StringUtils;

public class SETvCastActivity extends FragmentActivity implements SETvCastView, SETvCastAdapter.SETvCastSearchSortChangedListener, SETvCastAdapter.SETvCastItemSelectListener {

    /**
     * Fragment tags that hideDialog uses to find open dialogs and that showDialog uses to pick
     * which dialog to build.
     */
    public static final String LOADING_DIALOG = "ProgressDialogFragment";
    public static final String NO_SEARCH_RESULT = "NoResultDialogFragment";

    private View btnCancel;
    private View btnSearch;
    private TextView tvSearch;
    private RecyclerView tvCastList;
    private SETvCastAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private SETvCastPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.gp_layout_tvcast_listview);

        // Without a configured TV cast API the screen cannot load anything, so it closes at once,
        // both when the config is missing and when it returns null.
        try {
            SETvCastAPI retrofitService = GalleryPickerDefaultConfigs.getInstance().getTvCastAPI();
            if (retrofitService == null) {
                finish();
                return;
            }
            presenter = new SETvCastPresenter(retrofitService);
        } catch (GalleryPickerConfigsNotDefinedException e) {
            e.printStackTrace();
            finish();
            return;
        }

        presenter.setView(this);
        initViews();

        // The clip type is set before the first request, so rows render in Top 100 mode with the
        // Top 100 header and ranks when the data arrives.
        adapter.setClipType(SETvCastAdapter.CLIPTYPE.TOP100);
        presenter.requestTop100();
    }

    @Override
    public void onDestroy() {

        // Dismisses open dialogs by tag before teardown; hideDialog uses dismissAllowingStateLoss,
        // so this also works after state has been saved.
        hideDialog(LOADING_DIALOG);
        hideDialog(NO_SEARCH_RESULT);

        super.onDestroy();
    }

    private void initViews() {

        btnSearch = findViewById(R.id.btn_search);

        tvSearch = findViewById(R.id.et_search);
        btnCancel = findViewById(R.id.btn_search_cancel);

        tvCastList = findViewById(R.id.list_tvcast);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        adapter = new SETvCastAdapter(presenter.getClips(), this, this);
        tvCastList.setHasFixedSize(true);
        tvCastList.setLayoutManager(linearLayoutManager);
        tvCastList.addItemDecoration(new SETvCastItemDecoration(this));
        tvCastList.setAdapter(adapter);

        //닫기 버튼 close
        findViewById(R.id.btn_title_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                finish();

                GalleryPickerDefaultConfigs.sendNclicks("3am*t.cancel");
            }
        });

        // Enter or D-pad center on key down runs the search and consumes the event; other keys
        // fall through to default handling.
        tvSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                        case KeyEvent.KEYCODE_ENTER:
                            // Perform action on key press
                            searchQuery();
                            return true;
                    }
                }

                return false;
            }
        });

        tvSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The clear button and the search button follow whether the field has text: any
                // character shows the clear button and enables search, and an empty field hides
                // and disables them.
                if (null != s && s.length() > 0) {
                    btnCancel.setVisibility(View.VISIBLE);
                    btnSearch.setEnabled(true);
                } else {
                    btnCancel.setVisibility(View.GONE);
                    btnSearch.setEnabled(false);
                }

            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, which hides this button and disables
                // search.
                tvSearch.setText("");
            }
        });

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchQuery();
            }
        });

        tvCastList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Paging applies only to search results that have more pages, and only on downward
                // scrolls.
                if (adapter.hasMoreItem() && dy > 0) {
                    int topIndex = linearLayoutManager.findFirstVisibleItemPosition();
                    int childCount = linearLayoutManager.getChildCount();
                    int itemCount = linearLayoutManager.getItemCount();

                    // Loads the next page once the visible rows reach the last adapter row (header
                    // and more row included). For example, first visible 15, 6 rows on screen and
                    // 21 items gives 21 >= 21.
                    if (topIndex + childCount >= itemCount) {
                        try {
                            presenter.searchMoreClips();
                        } catch (SETvCastParamException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    private void searchQuery() {
        String keyword = tvSearch.getText().toString();
        // Blank or whitespace-only input starts no search, but the search click is still reported
        // below.
        if (!StringUtils.isBlank(keyword)) {
            try {
                // Switches the adapter to search mode before the request, so later binds show the
                // search header and hide ranks.
                adapter.setClipType(SETvCastAdapter.CLIPTYPE.SEARCH);
                presenter.searchTvCast(keyword);
            } catch (SETvCastParamException e) {
                e.printStackTrace();
            }
        }
        
        GalleryPickerDefaultConfigs.sendNclicks("3am*t.search");
    }


    @Override
    public void hideDialog(String tag) {
        Fragment frag = getSupportFragmentManager().findFragmentByTag(tag);

        // Only a DialogFragment found under the tag is dismissed; other fragments and a tag with
        // no fragment are left alone.
        if (null != frag && frag instanceof DialogFragment) {
            DialogFragment dialogFragment = (DialogFragment) frag;
            dialogFragment.dismissAllowingStateLoss();
        }
    }

    @Override
    public void showDialog(String tag) {
        // Tags other than the two constants show nothing.
        if (LOADING_DIALOG.equals(tag)) {
            new ProgressDialogFragment().showValid(getSupportFragmentManager(), tag);
        } else if (NO_SEARCH_RESULT.equals(tag)) {
            SEAlertDialogFragment.newInstance(R.string.tvcast_dialog_not_found).show(getSupportFragmentManager(), tag);
        }
    }

    @Override
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Skips hiding when the input method is not active or the search field has not been set
        // yet.
        if (imm.isActive() && null != tvSearch) {
            imm.hideSoftInputFromWindow(tvSearch.getWindowToken(), 0);
        }
    }

    @Override
    public void scrollTop() {
        tvCastList.scrollToPosition(0);
    }

    @Override
    public void showTvCast(String intentUri) {
        GalleryPickerDefaultConfigs.sendNclicks("3am*t.detail");
        // Hands the clip URI to whatever activity handles ACTION_VIEW for it.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(intentUri)));
    }

    @Override
    public void notifyDataChanged() {
        // Pushes the presenter's current sort key into the adapter before redrawing, so the header
        // marks the matching sort toggle.
        adapter.setSearchSortKey(presenter.getCurrentSortKey());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setSearchTotalSize(int total) {
        adapter.setSearchTotalSize(total);
    }

    @Override
    public void hasMorePages() {
        // The adapter's more flag adds the trailing more row and allows scroll paging;
        // reachedLastPage below clears it.
        adapter.setMoreItemEnable(true);
    }

    @Override
    public void reachedLastPage() {
        adapter.setMoreItemEnable(false);
    }

    @Override
    public void onSortChanged(SETvCastSearchParams.SORTKEY sortKey) {
        try {
            // Re-runs the search through the presenter with the chosen sort key.
            presenter.searchTvCast(sortKey);
        } catch (SETvCastParamException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSelected(SETvCastClipVO clip) {
        // Taps on unshareable clips are ignored; a shareable clip's intent URL is returned under
        // the attach extra key with RESULT_OK, and the screen closes.
        if (clip.isSharable()) {
            GalleryPickerDefaultConfigs.sendNclicks("3am*t.insert");
            Intent intent = new Intent();
            intent.putExtra("com.navercorp.android.ugceditor.galley.attach.tvCast", clip.getIntentUrl());
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
