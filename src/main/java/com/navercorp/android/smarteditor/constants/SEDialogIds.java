/*
 * Integer ids for alert, loading and search-list dialogs; the five values are all distinct.
 */
package com.navercorp.android.smarteditor.constants;

public class SEDialogIds {
    public static final int GENERAL_ALERT = 102;
    public static final int GENERAL_LOADING = 103;
    public static final int GENERAL_ALERT_FORCED = 104;
    public static final int SIMPLE_LOADING = 1605;
    public static final int SEARCH_LIST = 1606;
}
