/*
 * Receives the presenter's updates: named dialogs to show or hide, keyboard and scroll resets, the
 * total result count, paging state and list refreshes.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.tvcast;

public interface SETvCastView {
    void showDialog(String back);
    void hideDialog(String back);
    void hideKeyboard();
    void scrollTop();
    void setSearchTotalSize(int size);
    void reachedLastPage();
    void hasMorePages();
    void notifyDataChanged();
}
