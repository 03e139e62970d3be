/*
 * Binds a LocationAttach to a LocationLayout shown in the post editor. The constructor stores the
 * editor data first because initView reads its activity to build the view, which gets the map
 * title, address and a click listener. Tapping the view opens a dialog whose single entry logs a
 * click event and removes this item from the PostEditorLayout.
 */
package com.nhn.android.post.write.attach;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.nhn.android.post.R;
import com.nhn.android.post.nclick.NClicksData;
import com.nhn.android.post.nclick.NClicksHelper;
import com.nhn.android.post.write.ClipEditorViewData;
import com.nhn.android.post.write.location.LocationLayout;
import com.nhn.android.posteditor.PostEditorLayout;

import java.util.ArrayList;
import java.util.List;

public class LocationViewData extends PostViewData {

	private LocationLayout mapView;
	private ClipEditorViewData clipEditorViewData;

	public LocationViewData(ClipEditorViewData clipEditorViewData,
			LocationAttach locationAttach) {
		super();
		this.clipEditorViewData = clipEditorViewData;
		setAttach(locationAttach);
		initView(locationAttach);
	}

	private void initView(LocationAttach mapAttach) {
		mapView = new LocationLayout(
				clipEditorViewData.getActivity()
		);
		mapView.setLayoutParams(new PostEditorLayout.LayoutParams(-1,-2));
		mapView.setMapTitle(mapAttach.getMapTitle());
		mapView.setMapAddress(mapAttach.getAddress());
		mapView.setClickListener(mapClickListener());
		
		setView(mapView);
	}
	
	private View.OnClickListener mapClickListener(){
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Skips the dialog when there is no activity to host it.
				if(clipEditorViewData.getActivity() == null){
					return;
				}

				AlertDialog.Builder dialog = new AlertDialog.Builder(clipEditorViewData.getActivity());
									
				final List<String> items = new ArrayList<String>();				
				String removeMapView = clipEditorViewData.getActivity().getResources().getString(R.string.map_view_remove);

				items.add(removeMapView);
				
				// The list holds one entry, so any selection removes the map; which is not
				// checked.
				DialogInterface.OnClickListener itemListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						NClicksHelper.requestNClicks(NClicksData.PPL_PDEL);
						removeMapView();
					}
				};
				
				dialog.setItems(items.toArray(new String[] {}), itemListener);
				dialog.setCancelable(true);
				dialog.create().show();
			}
		};
	}
	
	private void removeMapView(){
		// Does nothing when the editor layout is gone, so the item stays in place.
		if(clipEditorViewData.getActivity() == null || clipEditorViewData.getPostEditorLayout() == null){
			return;
		}
		PostEditorLayout postEditorLayout = clipEditorViewData.getPostEditorLayout();
		postEditorLayout.remove(this);
	}
	
	@Override 
	public LocationAttach getAttach(){
		return (LocationAttach) super.getAttach();
	}

	@Override
	public String getCurrentInstanceValue() {
		// Made of the id alone, so values differ only when ids do.
		return String.valueOf(getId());
	}

	@Override
	public void onDestroy() {
		// Drops the editor data and view references before the parent cleanup.
		clipEditorViewData = null;
		mapView = null;
		super.onDestroy();
	}

}
