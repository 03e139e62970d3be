/*
 * Lets the user pick a movie from a remotely fetched list and returns it to the calling activity
 * as JSON. The overridden hooks connect this screen to the base list activity. getListFromRemote
 * starts the request. onListCreated stores movieList and builds the adapter, and onListAdded
 * appends to that same list. getListAdapter hands the adapter back. movieList is shared by the
 * adapter and onItemClick, which both index it directly.
 */
package com.navercorp.android.smarteditor.material.movie;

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
import com.navercorp.android.smarteditor.material.movie.MovieDBList.MovieDBItem;

import java.io.IOException;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

public class MovieDBListActivity extends SEMaterialDBListActivity<MovieDBList> {
    //Listview
    private List<MovieDBItem> movieList;
    private MovieListAdpater listAdapter;

    /**
     * Launches the picker for a result under MATERIAL_DB_LIST, the request code the caller matches
     * in onActivityResult.
     */
    public static void open(Activity activity){
        Intent intent = new Intent(activity.getApplicationContext(), MovieDBListActivity.class);
        activity.startActivityForResult(intent, SERequestCode.MATERIAL_DB_LIST);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id){
        // Taps outside the loaded range are ignored.
        if(position < 0 || position >= movieList.size()) return;

        // The click statistic sent differs for search results and for the default list, chosen by
        // the inherited listFromSearch flag.
        if(listFromSearch){
            SEConfigs.sendNclicks("3at.mvslist");
        } else{
            SEConfigs.sendNclicks("3at.mvrlist");
        }

        MovieDBItem item = movieList.get(position);

        // Jackson serializes the item through its public getters, including nested objects such as
        // titles and imageUrls and the cached filePath.
        ObjectMapper jacksonMapper = new ObjectMapper();
        StringWriter writer = new StringWriter();
        try {
            jacksonMapper.writeValue(writer, item);
        }
        catch (IOException e) {
        }
        String jsonString = writer.toString();

        Intent intent = new Intent();
        intent.putExtra("com.navercorp.android.smarteditor.materialDBAttachJsonInfo", jsonString);
        // "movie" under the attach-type key lets the caller tell this result from the broadcast
        // screen's, which sends "broadcast".
        intent.putExtra("com.navercorp.android.smarteditor.materialDBAttachType", "movie");
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Fills movie rows from movieList; director, cast and release date come from the nested
     * directors, actors and theaters objects.
     */
    private class MovieListAdpater extends AbstractListAdapter {
        private List<?> list;
        public MovieListAdpater(List<?> list) {
            super(list);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row when one is passed in and inflates only otherwise.
            if (null == convertView) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.se_material_db_list_item_movie, parent, false);
            }
            if (position >= 0 && position < movieList.size()) {
                MovieDBItem item = movieList.get(position);

                TextView txtMovieName = (TextView) convertView.findViewById(R.id.movie_name);
                TextView txtDirector = (TextView) convertView.findViewById(R.id.director);
                TextView txtCast = (TextView) convertView.findViewById(R.id.cast);
                TextView txtReleaseData = (TextView) convertView.findViewById(R.id.release_date);
                NetworkImageView imgUrl = (NetworkImageView) convertView.findViewById(R.id.movie_thumbnail);
                TextView imgLoadingTv = (TextView) convertView.findViewById(R.id.txt_image_loading);

                txtMovieName.setText(item.getTitle());
                txtDirector.setText(item.getDirectors().getDirectorsName());
                txtCast.setText(item.getActors().getActorsName());
                // The release text comes from DBItemTheater.getReleaseDate, e.g. a single day
                // "20150312" shows as "2015.03.12.".
                txtReleaseData.setText(item.getTheaters().getReleaseDate());

                //preview를 위한 전체 이미지는 넘겨주고 썸네일은 getFilePath로 비교한다.
                String previewImgUrl = item.getBigImage();
                // Falls back to the 150 thumbnail when the 250 preview URL is null or empty.
                if(previewImgUrl == null || previewImgUrl.isEmpty()) {
                    previewImgUrl = item.getImage();
                }

                String thumbImgUrl = item.getFilePath();
                // On first bind the key is the URL-encoded preview URL, e.g. "a/b.jpg" gives
                // "a%2Fb.jpg". It is cached in the item, so later binds and the returned JSON
                // reuse it. With no preview URL, nothing is derived or cached.
                if(TextUtils.isEmpty(thumbImgUrl) && previewImgUrl != null){
                    try {
                        thumbImgUrl = URLEncoder.encode(previewImgUrl, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    item.setFilePath(thumbImgUrl);
                }

                // loadingImage is inherited; it receives the preview URL, the image and loading
                // views, and the thumbnail key.
                loadingImage(previewImgUrl, imgUrl, imgLoadingTv, thumbImgUrl);
            }

            return convertView;
        }
    }

    @Override
    protected String getListTitle() {
        return getString(R.string.defaulteditor_dialog_movie);
    }

    @Override
    protected String getSearchHint() {
        return getString(R.string.movielist_placeholder_search);
    }

    @Override
    protected void getListFromRemote(String url, Map data, Response.Listener<MovieDBList> listener, Response.ErrorListener errorListener) {
        // The request goes through SEMaterialDBListBO's movie fetch, and the parsed MovieDBList
        // arrives in the listener.
        SEMaterialDBListBO.getMovieList(url, data, listener, errorListener);
    }

    @Override
    protected void onListCreated(MovieDBList resultList) {
        // Must run before onListAdded, whose addAll needs movieList set; each call replaces both
        // the list and the adapter.
        movieList = resultList.getItemList();
        listAdapter = new MovieListAdpater(movieList);
    }

    @Override
    protected void onListAdded(MovieDBList resultList) {
        // Appends to the list the adapter already reads, so the existing adapter shows the new
        // rows.
        movieList.addAll(resultList.getItemList());
    }

    @Override
    protected BaseAdapter getListAdapter() {
        return listAdapter;
    }
}
