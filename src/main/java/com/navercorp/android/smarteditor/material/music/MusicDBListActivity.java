/*
 * Lets the user pick a music album from a remote list and returns it to the caller as JSON. The
 * base activity drives loading through getListFromRemote and calls onListCreated for the first
 * page and onListAdded for each later one. Both methods, the adapter and the click handler share
 * musicDBList, so onListCreated must run before any of the others can use it. A tap serializes the
 * chosen album, sets it as the result with type "music" and closes the screen.
 */
package com.navercorp.android.smarteditor.material.music;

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

import java.io.IOException;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

public class MusicDBListActivity extends SEMaterialDBListActivity<MusicDBList> {
  /**
   * Shared by the adapter and onItemClick; list positions index straight into it.
   */
  private List<MusicDBList.MusicDBItem> musicDBList;
  private MusicListAdapter listAdapter;

  /**
   * The caller gets the chosen album in onActivityResult under request code MATERIAL_DB_LIST.
   */
  public static void open(Activity activity) {
    activity.startActivityForResult(new Intent(activity.getApplicationContext(), MusicDBListActivity.class), SERequestCode.MATERIAL_DB_LIST);
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Positions outside the loaded list are ignored, so taps on rows with no item behind them do
    // nothing.
    if (position >= 0 && position < musicDBList.size()) {
      // The inherited listFromSearch flag picks which click-statistics code is sent: one for
      // search results, one for the default listing.
      if (listFromSearch) {
        SEConfigs.sendNclicks("3at.msslist");
      } else {
        SEConfigs.sendNclicks("3at.msrlist");
      }

      MusicDBList.MusicDBItem item = musicDBList.get(position);
      // Jackson writes every public getter, so the JSON holds derived values such as id, date and
      // image as well as the raw fields. An IOException is swallowed, and the result then carries
      // whatever the writer holds.
      ObjectMapper mapper = new ObjectMapper();
      StringWriter writer = new StringWriter();
      try {
        mapper.writeValue(writer, item);
      } catch (IOException e) {
      }
      String musicJsonString = writer.toString();

      Intent intent = new Intent();
      // The caller reads these two extras: the album JSON and the attachment type.
      intent.putExtra("com.navercorp.android.smarteditor.materialDBAttachJsonInfo", musicJsonString);
      intent.putExtra("com.navercorp.android.smarteditor.materialDBAttachType", "music");
      setResult(RESULT_OK, intent);
      finish();
    }
  }

  @Override
  protected void getListFromRemote(String keywords, Map pagingIndex, Response.Listener<MusicDBList> onSuccess, Response.ErrorListener onError) {
    SEMaterialDBListBO.getMusicList(keywords, pagingIndex, onSuccess, onError);
  }

  @Override
  protected void onListCreated(MusicDBList result) {
    // Keeps the response's own list so that later pages appended in onListAdded reach the adapter
    // built here. Until this runs, getListAdapter returns null.
    musicDBList = result.getItemList();
    listAdapter = new MusicListAdapter(musicDBList);
  }

  @Override
  protected void onListAdded(MusicDBList result) {
    // Mutates the same list the adapter reads.
    musicDBList.addAll(result.getItemList());
  }

  @Override
  protected String getListTitle() {
    return this.getString(R.string.defaulteditor_dialog_music);
  }

  @Override
  protected String getSearchHint() {
    return this.getString(R.string.musiclist_placeholder_search);
  }

  @Override
  protected boolean isShowOnlyFirstPage() {
    // Only search results page further; the default listing shows just its first page.
    return !listFromSearch;
  }

  @Override
  protected BaseAdapter getListAdapter() {
    return listAdapter;
  }

  private class MusicListAdapter extends AbstractListAdapter {

    public MusicListAdapter(List<?> dataList) {
      super(dataList);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
      // Recycled row views are reused, and a new row is inflated only when none is passed in.
      if (view == null) {
        view = LayoutInflater
          .from(parent.getContext())
          .inflate(R.layout.se_material_db_list_item_music, parent, false);
      }

      if (position >= 0 && position < musicDBList.size()) {
        MusicDBList.MusicDBItem item = musicDBList.get(position);

        TextView musicAlbumName = (TextView) view.findViewById(R.id.music_album_name);
        TextView singerName = (TextView) view.findViewById(R.id.singer_name);
        TextView musicReleaseDate = (TextView) view.findViewById(R.id.music_release_date);
        NetworkImageView musicAlbumImage = (NetworkImageView) view.findViewById(R.id.music_thumbnail);
        TextView txtImageLoading = (TextView) view.findViewById(R.id.txt_image_loading);

        musicAlbumName.setText(item.getTitle());
        singerName.setText(item.getArtist());
        musicReleaseDate.setText(item.getDate());

        // For music items getBigImage is always null, so the album image URL is used.
        String imageUrl = item.getBigImage();
        if (imageUrl == null || imageUrl.isEmpty()) {
          imageUrl = item.getImage();
        }
        String filterPath = item.getFilePath();
        if (TextUtils.isEmpty(filterPath) && imageUrl != null) {
          try {
            filterPath = URLEncoder.encode(imageUrl, "UTF-8");
          } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
          }
          item.setFilePath(filterPath);
        }

        // The base class's loadingImage gets the URL, the image view, the loading label and the
        // derived path.
        loadingImage(imageUrl, musicAlbumImage, txtImageLoading, filterPath);
      }

      return view;
    }
  }
}
