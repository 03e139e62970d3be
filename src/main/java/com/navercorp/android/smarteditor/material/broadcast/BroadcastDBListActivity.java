/*
 * Lets the user pick a broadcast program from a remotely fetched list and returns it to the
 * calling activity as JSON. The overridden hooks connect this screen to the base list activity.
 * getListFromRemote starts the request. onListCreated stores dramaList and builds the adapter, and
 * onListAdded appends to that same list. getListAdapter hands the adapter back. dramaList is
 * shared by the adapter and onItemClick, which both index it directly. A placeholder guide is
 * shown until the first list arrives.
 */
package com.navercorp.android.smarteditor.material.broadcast;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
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
import com.navercorp.android.smarteditor.material.broadcast.BroadcastingDBList.BroadcastingDBItem;

import java.io.IOException;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class BroadcastDBListActivity extends SEMaterialDBListActivity<BroadcastingDBList> {
    // Listview
    private List<BroadcastingDBItem> dramaList;
    /**
     * Rebuilt on every onListCreated around the new dramaList and returned from getListAdapter.
     */
    private DramaListAdpater listAdapter;
    /**
     * Guide text made visible in onCreate and hidden by onListCreated once a result exists.
     */
    private TextView notiView;

    /**
     * Starts this screen for a result under MATERIAL_DB_LIST, so the caller receives the chosen
     * item in its onActivityResult with that request code.
     */
    public static void open(Activity activity){
        Intent intent = new Intent(activity.getApplicationContext(), BroadcastDBListActivity.class);
        activity.startActivityForResult(intent, SERequestCode.MATERIAL_DB_LIST);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        notiView = (TextView) findViewById(R.id.external_db_list_noti_text);
        notiView.setVisibility(View.VISIBLE);
        notiView.setText(getString(R.string.dramalist_placeholder_guide));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id){
        // Ignores taps outside the loaded items, e.g. position 5 when only positions 0 to 4 are
        // loaded.
        if(position < 0 || position >= dramaList.size()) return;

        // The click statistic sent differs for search results and for the default list, chosen by
        // the inherited listFromSearch flag.
        if(listFromSearch){
            SEConfigs.sendNclicks("3at.tvslist");
        } else{
            SEConfigs.sendNclicks("3at.tvrlist");
        }

        BroadcastingDBItem item = dramaList.get(position);

        // Jackson writes the item through its public getters, so the JSON also carries derived
        // values such as id and date and the filePath cached by the adapter.
        ObjectMapper jacksonMapper = new ObjectMapper();
        StringWriter writer = new StringWriter();
        try {
            jacksonMapper.writeValue(writer, item);
        }
        catch (IOException e) {
        }
        String jsonString = writer.toString();

        Intent intent = new Intent();
        // The caller reads the item JSON and the type "broadcast" from these extras; the movie
        // screen sends "movie" under the same type key, which tells the two results apart.
        intent.putExtra("com.navercorp.android.smarteditor.materialDBAttachJsonInfo", jsonString);
        intent.putExtra("com.navercorp.android.smarteditor.materialDBAttachType", "broadcast");
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Binds rows to the drama item layout, reading the activity's dramaList directly; after
     * onListCreated that is the same list the base adapter was given.
     */
    private class DramaListAdpater extends AbstractListAdapter {

        public DramaListAdpater(List<?> list) {
            super(list);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates only when no recycled view is passed in; a recycled row is refilled below.
            if (null == convertView) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.se_material_db_list_item_drama, parent, false);
            }
            // Out-of-range positions return the view without filling it.
            if (position >= 0 && position < dramaList.size()) {
                BroadcastingDBItem item = dramaList.get(position);

                TextView txtMovieName = (TextView) convertView.findViewById(R.id.movie_name);
                RelativeLayout directorLayout = (RelativeLayout) convertView.findViewById(R.id.layout_director);
                TextView txtDirector = (TextView) convertView.findViewById(R.id.director);
                TextView txtCast = (TextView) convertView.findViewById(R.id.cast);
                TextView txtReleaseData = (TextView) convertView.findViewById(R.id.release_date);
                NetworkImageView imgUrl = (NetworkImageView) convertView.findViewById(R.id.movie_thumbnail);
                TextView imgLoadingTv = (TextView) convertView.findViewById(R.id.txt_image_loading);

                txtMovieName.setText(item.getTitle());
                // Producer and guest lists are joined with ", ", e.g. [A, B] gives "A, B"; a null
                // list joins to null, which leaves the text empty.
                txtDirector.setText(StringUtils.join(item.getProducer(), ", "));
                txtCast.setText(StringUtils.join(item.getGuest(), ", "));
                txtReleaseData.setText(item.getDate() + ", " + item.getChannel());

                // Hides the whole director row when no producer text was set, instead of showing
                // the row with an empty value.
                if(TextUtils.isEmpty(txtDirector.getText())){
                    directorLayout.setVisibility(View.GONE);
                } else{
                    directorLayout.setVisibility(View.VISIBLE);
                }

                //preview를 위한 전체 이미지는 넘겨주고 썸네일은 getFilePath로 비교한다.
                String previewImgUrl = item.getBigImage();
                // For broadcast items getBigImage and getImage return the same image field, so
                // this fallback yields the same URL.
                if(previewImgUrl == null || previewImgUrl.isEmpty()) {
                    previewImgUrl = item.getImage();
                }

                String thumbImgUrl = item.getFilePath();
                // On first bind the thumbnail key is the URL-encoded preview URL, e.g. "a/b.jpg"
                // gives "a%2Fb.jpg"; a null URL encodes as an empty string. The key is cached in
                // the item, so later binds and the returned JSON reuse it.
                if(TextUtils.isEmpty(thumbImgUrl)){
                    try {
                        thumbImgUrl = URLEncoder.encode(previewImgUrl == null ? "" : previewImgUrl, "UTF-8");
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
        return getString(R.string.defaulteditor_dialog_broadcast);
    }

    @Override
    protected String getSearchHint() {
        return getString(R.string.dramalist_placeholder_search);
    }

    @Override
    protected void getListFromRemote(String url, Map data, Response.Listener<BroadcastingDBList> listener, Response.ErrorListener errorListener) {
        // The request goes through SEMaterialDBListBO's drama fetch, and the parsed
        // BroadcastingDBList arrives in the listener.
        SEMaterialDBListBO.getDramaList(url, data, listener, errorListener);
    }

    @Override
    protected void onListCreated(BroadcastingDBList resultList) {
        // Replaces both the list and the adapter on every call; onListAdded relies on dramaList
        // being set here first.
        dramaList = resultList.getItemList();
        listAdapter = new DramaListAdpater(dramaList);
        if(notiView != null && notiView.getVisibility() == View.VISIBLE) notiView.setVisibility(View.GONE);
    }

    @Override
    protected void onListAdded(BroadcastingDBList resultList) {
        // Appends in place to the list the adapter already reads, so no new adapter is needed for
        // the added rows.
        dramaList.addAll(resultList.getItemList());
    }

    @Override
    protected BaseAdapter getListAdapter() {
        return listAdapter;
    }
}
