/*
 * Shows book search and recommendation results in a list and returns the tapped book to the caller
 * as JSON. The base activity is given getListFromRemote, which delegates to
 * SEMaterialDBListBO.getBookList. onListCreated starts a new bookList and adapter, and onListAdded
 * appends to that list. The adapter and onItemClick both read this same list. The adapter binds
 * each row's text and thumbnail and may write a file path back into the item before a tap
 * serializes it.
 */
package com.navercorp.android.smarteditor.material.book;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.toolbox.NetworkImageView;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.constants.SERequestCode;
import com.navercorp.android.smarteditor.material.AbstractListAdapter;
import com.navercorp.android.smarteditor.material.SEMaterialDBListActivity;
import com.navercorp.android.smarteditor.material.SEMaterialDBListBO;
import com.navercorp.android.smarteditor.material.book.BookDBList.BookDBItem;
import com.navercorp.android.smarteditor.utils.SEUtils;

import java.io.IOException;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

public class BookDBListActivity extends SEMaterialDBListActivity<BookDBList> {
    private List<BookDBItem> bookList;

    private BaseAdapter listAdapter;

    /**
     * Starts the list for a result under SERequestCode.MATERIAL_DB_LIST; after a tap, the result
     * carries the book JSON and the type "book" as extras.
     */
    public static void open(Activity activity) {
        activity.startActivityForResult(new Intent(activity.getApplicationContext(), BookDBListActivity.class), SERequestCode.MATERIAL_DB_LIST);
    }

    @Override
    protected BaseAdapter getListAdapter() {
        return listAdapter;
    }

    @Override
    protected String getListTitle() {
        return getString(R.string.defaulteditor_dialog_book);
    }

    @Override
    protected String getSearchHint() {
        return getString(R.string.booklist_placeholder_search);
    }

    @Override
    public void onItemClick( final AdapterView<?> parent, final View view, final int position, final long id ) {
        // Positions outside the current bookList return without setting a result or sending a
        // click stat.
        if ( position < 0 || position >= bookList.size() ) {
            return;
        }
        // The click stat sent depends on whether the list on screen came from a search or from
        // recommendations.
        if (listFromSearch) {
            SEConfigs.sendNclicks("3at.bslist");
        } else {
            SEConfigs.sendNclicks("3at.brlist");
        }

        BookDBItem book = bookList.get(position);

        // If serialization throws, no result is set and the list stays open.
        ObjectMapper mapper = new ObjectMapper();
        StringWriter jsonWriter = new StringWriter();
        try {
            // Jackson writes the item through its public getters, so the JSON includes derived
            // values such as getId and the converted getDate. It also includes any filePath the
            // adapter filled in.
            mapper.writeValue(jsonWriter, book);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        String jsonString = jsonWriter.toString();
        Intent i = new Intent();
        i.putExtra("com.navercorp.android.smarteditor.materialDBAttachJsonInfo", jsonString);
        i.putExtra("com.navercorp.android.smarteditor.materialDBAttachType", "book");
        // The result is set before finish so that the opening activity receives it with RESULT_OK.
        setResult(RESULT_OK, i);

        finish();
    }

    @Override
    protected void getListFromRemote(String query, Map filter, Response.Listener<BookDBList> listener,
            Response.ErrorListener errorListener) {
        SEMaterialDBListBO.getBookList(query, filter, listener, errorListener);
    }

    @Override
    protected void onListCreated(BookDBList list) {
        // Replaces the list and builds a new adapter around it; onListAdded and getView rely on
        // this having run first, since both read bookList.
        bookList = list.getItemList();
        listAdapter = new BookListAdapter(bookList);
    }

    @Override
    protected void onListAdded(BookDBList list) {
        // Appends in place to the same list object the adapter reads, so the existing adapter is
        // kept.
        bookList.addAll(list.getItemList());
    }

    private class BookListAdapter extends AbstractListAdapter {

        private List<?> list;

        public BookListAdapter(List<?> list2) {
            super(list2);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;

            // Reuses a recycled row when one is given and inflates a new one only otherwise.
            if (v == null) {
                LayoutInflater vi = LayoutInflater.from(parent.getContext());
                v = vi.inflate(R.layout.se_material_db_list_item_book, parent, false);
            }
            // An out-of-range position gets its view back without any data bound.
            if ( position < 0 || position >= bookList.size() )
                return v;
            final TextView bookNameTextView = (TextView) v.findViewById(R.id.book_name);
            final TextView authorTextView = (TextView) v.findViewById(R.id.author_name);
            final TextView publisherTextView = (TextView)v.findViewById(R.id.publisher);
            final TextView pubDateTextView = (TextView) v.findViewById(R.id.pubdate);
            final NetworkImageView bookThumbnailView = (NetworkImageView) v.findViewById(R.id.book_thumbnail);
            final TextView textImageLoading = (TextView) v.findViewById(R.id.txt_image_loading);

            final BookDBItem book = bookList.get(position);
            authorTextView.setText(SEUtils.unescapeHtmlStringMinimal(book.getAuthor()));
            pubDateTextView.setText(book.getDate());
            publisherTextView.setText(book.getPublisher());
            bookNameTextView.setText(SEUtils.unescapeHtmlStringMinimal(book.getTitle()));

            // Prefers the large thumbnail; a null or empty one falls back to the small thumbnail,
            // which may itself be empty.
            String imageUrl = book.getBigImage();

            if (imageUrl == null || imageUrl.isEmpty()) {
                imageUrl = book.getImage();
            }

            String bookFilePath = book.getFilePath();

            // With no file path from the response, the URL-encoded image URL is used instead and
            // stored back on the item, so later binds of this row and the JSON sent by onItemClick
            // reuse it. Example: an image URL of "a/b c" becomes "a%2Fb+c". If the image URL is
            // empty too, the empty or null path is stored unchanged.
            if (TextUtils.isEmpty(bookFilePath)) {
                try {
                    if (!TextUtils.isEmpty(imageUrl)) {
                        bookFilePath = URLEncoder.encode(imageUrl, "UTF-8");
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                book.setFilePath(bookFilePath);
            }

            loadingImage(imageUrl, bookThumbnailView, textImageLoading, bookFilePath);

            return v;
        }

    }

}
