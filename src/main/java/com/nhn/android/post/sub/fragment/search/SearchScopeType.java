/*
 * Defines the three search scopes; each one ties a search URL from PostUrlParser, a tab position
 * and an NClicks code. findSearchScopeType maps a position back to its scope. The URLs are
 * computed once, when the enum class is first initialized.
 */
package com.nhn.android.post.sub.fragment.search;

import com.nhn.android.post.comm.webview.PostUrlParser;
import com.nhn.android.post.nclick.NClicksData;
import com.nhn.android.post.nclick.NClicksDataInterface;

public enum SearchScopeType {
    POST(PostUrlParser.getSearchPostUrl(), 0,NClicksData.SCH_POST),
    SERIES(PostUrlParser.getSearchSeriesUrl(), 1,NClicksData.SCH_SERIES),
    USER(PostUrlParser.getSearchUserUrl(), 2,NClicksData.SCH_USER);


    private int position;
    private String type;
    private NClicksDataInterface nClick;

    SearchScopeType(String type, int position, NClicksDataInterface nClick){
        this.type = type;
        this.position = position;
        this.nClick = nClick;
    }

    public NClicksDataInterface getNClick() {
        return nClick;
    }

    public int getPosition() {
        return position;
    }

    public String getType(){
        return type;
    }

    /**
     * Linear scan over all three constants; a position that matches none, e.g. 5 or -1, falls back
     * to POST.
     */
    public static SearchScopeType findSearchScopeType(int position){
        for (SearchScopeType searchScope : values()) {
            if (searchScope.getPosition() == position) {
                return searchScope;
            }
        }
        return POST;
    }

}
