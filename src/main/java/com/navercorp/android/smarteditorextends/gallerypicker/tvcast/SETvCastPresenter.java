/*
 * Drives a clip picker screen by issuing top-list and paged search requests through SETvCastAPI.
 * The returned clips go into one list that the view reads through getClips, and dialogs, paging
 * state and refreshes are reported to the SETvCastView. setView must be called before any request,
 * because every path calls the view. Searching by query or by sort key restarts at page 1 behind a
 * progress dialog and clears the list when that page arrives. searchMoreClips appends the next
 * page of the current query and sort.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.tvcast;

import com.navercorp.android.smarteditorextends.gallerypicker.tvcast.models.SETvCastClipVO;
import com.navercorp.android.smarteditorextends.gallerypicker.tvcast.models.SETvCastVO;
import com.navercorp.android.smarteditorextends.gallerypicker.tvcast.network.SETvCastAPI;
import com.navercorp.android.smarteditorextends.gallerypicker.tvcast.network.SETvCastParamException;
import com.navercorp.android.smarteditorextends.gallerypicker.tvcast.network.SETvCastSearchParams;

import java.util.ArrayList;
import java.util.List;

public class SETvCastPresenter {

    private SETvCastView castView;
    private SETvCastAPI castAPI;

    /**
     * Set when a search request is issued and cleared on its response, its error or a rejected
     * query. volatile makes a callback's write visible to whichever thread next calls
     * searchMoreClips.
     */
    private volatile boolean isBusy = false;

    private String query;
    private int currentPage;
    private SETvCastSearchParams.SORTKEY currentSort;

    private List<SETvCastClipVO> clips = new ArrayList<>();

    public SETvCastPresenter(SETvCastAPI castAPI) {
        this.castAPI = castAPI;
    }
    public List<SETvCastClipVO> getClips() { return this.clips; }
    public SETvCastSearchParams.SORTKEY getCurrentSortKey() {
        return this.currentSort;
    }

    /**
     * Appends the top list to clips without clearing it first and without touching isBusy, so
     * calling it twice or after a search mixes the results.
     */
    public void requestTop100() {
        castView.showDialog("ProgressDialogFragment");

        this.castAPI.getTvCastTopList(new SETvCastAPI.ResponseListener<SETvCastVO>() {
            @Override
            public void onResponse(SETvCastVO res) {
                clips.addAll(res.getItems());

                castView.hideDialog("ProgressDialogFragment");
                castView.notifyDataChanged();
            }

            @Override
            public void onError(String code) {
                castView.hideDialog("ProgressDialogFragment");
            }
        });
    }
    /**
     * Requests the page after the last successful one with the last sort, and does nothing while a
     * request is outstanding. Before any search the stored query is null, so the builder throws.
     */
    public void searchMoreClips() throws SETvCastParamException {
        if (!isBusy) {
            this.searchTvCast(
                    this.query,
                    this.currentPage + 1,
                    this.currentSort
            );
        }
    }
    public void searchTvCast(String queryString) throws SETvCastParamException {
        this.castView.hideKeyboard();
        this.castView.scrollTop();
        castView.showDialog("ProgressDialogFragment");
        this.searchTvCast(queryString, 1, SETvCastSearchParams.SORTKEY.REL);
    }
    public void setView(SETvCastView view) {
        this.castView = view;
    }
    public void searchTvCast(SETvCastSearchParams.SORTKEY sortkey) throws SETvCastParamException {
        this.castView.hideKeyboard();
        this.castView.scrollTop();
        castView.showDialog("ProgressDialogFragment");
        this.searchTvCast(this.query, 1, sortkey);
    }
    private void searchTvCast(String query, final int page, final  SETvCastSearchParams.SORTKEY sortkey) throws SETvCastParamException {
        // The query is stored before validation, so a rejected query also replaces the one
        // searchMoreClips will reuse.
        this.query = query;
        this.isBusy = true;

        SETvCastSearchParams.Builder builder = new SETvCastSearchParams.Builder();
        builder.setQuery(query)
                .setPage(page)
                .setPageSize(SETvCastSearchParams.SEARCH_PAGE_SIZE)
                .setSortKey(sortkey)
                .setSortOrder(SETvCastSearchParams.SORTORDER.DESC);


        SETvCastSearchParams params;
        try {
            params = builder.build();
        } catch (SETvCastParamException e) {
            isBusy = false;
            castView.hideDialog("ProgressDialogFragment");
            throw e;
        }

        this.castAPI.getTvCastList(params, new SETvCastAPI.ResponseListener<SETvCastVO>() {
            @Override
            public void onResponse(SETvCastVO res) {
                isBusy = false;

                castView.hideDialog("ProgressDialogFragment");

                // Paging state is committed only on success, so after an error searchMoreClips
                // asks for the same next page again.
                currentPage = page;
                currentSort = sortkey;
                if (page == 1) {
                    clips.clear();
                }
                // With 40 per page, start 2 and total 100 give 80, which is below 100, so more
                // pages remain. Start 3 gives 120, and the view is told the last page is reached.
                int startIdx = res.getStart() * SETvCastSearchParams.SEARCH_PAGE_SIZE;
                if (startIdx >= res.getTotal()) {
                    castView.reachedLastPage();
                } else {
                    castView.hasMorePages();
                }

                castView.setSearchTotalSize(res.getTotal());
                // An empty page only shows the no-result dialog. On page 1 the list was already
                // cleared, so the view then shows nothing.
                if (res.getItems().size() == 0) {
                    castView.showDialog("NoResultDialogFragment");
                } else {
                    clips.addAll(res.getItems());
                }
                castView.notifyDataChanged();
            }

            @Override
            public void onError(String message) {
                isBusy = false;

                castView.hideDialog("ProgressDialogFragment");
            }
        });
    }
}
