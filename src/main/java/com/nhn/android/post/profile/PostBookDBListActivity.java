/*
 * Lets the user search a remote book database and pick one book as the profile's book link. The
 * base activity runs the search box, paging and footer. This subclass supplies the title, the hint
 * and the fetch call, keeps the growing item list, and builds the row adapter. A click stores the
 * chosen book in ExpertLinkPreference and sends it through MyProfileBO.updateBookLink. It then
 * switches the profile screen back to PROFILE_INFO with a refresh flag, refreshes
 * ProfileInfoManager and finishes with RESULT_OK. Start it through open(), because onItemClick
 * calls the changer that open() stores.
 */
package com.nhn.android.post.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.NetworkImageView;
import com.navercorp.android.smarteditor.material.AbstractListAdapter;
import com.navercorp.android.smarteditor.material.SEMaterialDBListBO;
import com.navercorp.android.smarteditor.material.book.BookDBList;
import com.navercorp.android.smarteditor.material.book.BookDBList.BookDBItem;
import com.nhn.android.post.R;
import com.nhn.android.post.comm.ProfileInfoManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

public class PostBookDBListActivity extends PostSEMaterialDBListActivity<BookDBList> {

    /**
     * Static, so the launched instance uses whatever changer the most recent open() call set;
     * onItemClick calls it without a null check.
     */
    private static MyProfileFragmentChanger profileFragmentChanger = null;
    /**
     * @param activity
     * @param fragmentChanger
     */
    public static void open(Activity activity,  MyProfileFragmentChanger fragmentChanger) {
        profileFragmentChanger = fragmentChanger;
        Intent intent = new Intent(activity.getApplicationContext(), PostBookDBListActivity.class);
        // Launched for a result; only a book click sets RESULT_OK, and the title cancel button
        // finishes without setting a result.
        activity.startActivityForResult(intent, 50209);
    }

    @Override
    protected String getListTitle() {
        return getString(R.string.book_link_search_title);
    }

    @Override
    protected String getSearchHint() {
        return getString(R.string.booklist_placeholder_search);
    }

    /**
     * Replaced on each new search by onListCreated and appended to by onListAdded; both
     * onItemClick and the adapter's getView index into it by position.
     */
    private List<BookDBItem> bookList;

    private BaseAdapter listAdapter;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Rejects positions with no book, for example the footer "more" row: with 10 books and no
        // header, the footer sits at position 10, which equals bookList.size(), so nothing
        // happens.
        if (position < 0 || position >= bookList.size()) {
            return;
        }

        BookDBItem book = bookList.get(position);
        // Saves the selection locally; background and text colour are not changed here, and the
        // update call below reads them back from the same preferences.
        ExpertLinkPreference.setExpertOneUrl(book.getContentsUrl());
        ExpertLinkPreference.setExpertBookBid(book.getBid());
        ExpertLinkPreference.setExpertBookThumbnail(book.getThumbnail());
        ExpertLinkPreference.setExpertBookTitle(book.getTitle());

        MyProfileBO myProfileBO = new MyProfileBO();
        // MO API를 등록함.(제목, 썸네일, contentlurl, 배경, texr color)
        myProfileBO.updateBookLink(book.getContentsUrl(), ExpertLinkPreference.getExpertBookBgcolor(),
                ExpertLinkPreference.getExpertBookText(), book.getThumbnail(), book.getTitle(), null);

        // fragment arguemt 설정해줌.
        Bundle nextArgument = new Bundle();
        // Passed as the arguments of the next fragment so the PROFILE_INFO screen is opened with a
        // refresh request.
        nextArgument.putBoolean("com.nhn.android.post.isProfileRefresh", true);

        profileFragmentChanger.changeFragment(MyProfileFragmentChanger.MyProfileFragmentType.PROFILE_INFO, nextArgument);

        ProfileInfoManager.getIntance().refresh();

        // An empty result intent; the chosen book reaches the caller only through the preferences
        // and the API call above.
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void getListFromRemote(String searchQuery, Map queryMap, Listener<BookDBList> listener, ErrorListener errorListener) {
        SEMaterialDBListBO.getBookList(searchQuery, queryMap, listener, errorListener);
    }

    @Override
    protected void onListCreated(BookDBList listItems) {
        this.bookList = listItems.getItemList();
        // A new adapter for each new search; the base class reads it through getListAdapter and
        // sets it on the ListView right after this returns.
        listAdapter = new BookListAdapter(bookList);
    }

    @Override
    protected void onListAdded(BookDBList listItems) {
        // Appends to the same list object the adapter reads, so the base class's
        // notifyDataSetChanged shows the new rows without building a new adapter.
        this.bookList.addAll(listItems.getItemList());
    }

    @Override
    protected BaseAdapter getListAdapter() {
        return listAdapter;
    }

    /**
     * Binds book rows. getView reads items from the enclosing activity's bookList rather than from
     * the list handed to the constructor.
     */
    private class BookListAdapter extends AbstractListAdapter {

        private List<?> list;

        public BookListAdapter(List<?> list) {
            super(list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            // Reuses a recycled row when one is given, and inflates a new one only otherwise.
            if (convertView == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.se_material_db_list_item_book, parent, false);
            } else {
                view = convertView;
            }

            // For a position with no book the view is returned as it is, so a recycled view keeps
            // its earlier contents.
            if (position < 0 || position >= bookList.size()) {
                return view;
            }

            TextView bookName = (TextView) view.findViewById(R.id.book_name);
            TextView authorName = (TextView) view.findViewById(R.id.author_name);
            TextView publisher = (TextView) view.findViewById(R.id.publisher);
            TextView pubdate = (TextView) view.findViewById(R.id.pubdate);

            NetworkImageView bookThumbnail = (NetworkImageView) view.findViewById(R.id.book_thumbnail);
            TextView imageLoaderTxt = (TextView) view.findViewById(R.id.txt_image_loading);

            BookDBItem book = bookList.get(position);

            authorName.setText(book.getAuthor());
            pubdate.setText(book.getDate());
            publisher.setText(book.getPublisher());
            bookName.setText(book.getTitle());

            // Uses the large image when it has text, and otherwise falls back to the normal image
            // URL.
            String bookImageUrl = book.getBigImage();
            if (bookImageUrl == null || bookImageUrl.isEmpty()) {
                bookImageUrl = book.getImage();
            }

            String tempFileName = book.getFilePath();
            if (TextUtils.isEmpty(tempFileName)) {
                try {
                    if (!TextUtils.isEmpty(bookImageUrl)) {
                        tempFileName = URLEncoder.encode(bookImageUrl, "UTF-8");
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                book.setFilePath(tempFileName);
            }

            // The base class clears the old thumbnail, shows the loading text when there is
            // neither a URL nor a file name, and starts the cached load.
            loadingImage(bookImageUrl, bookThumbnail, imageLoaderTxt, tempFileName);

            return view;
        }
    }

}
