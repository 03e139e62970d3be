/*
 * Binds an OGTagAttach to an OGTagLayout card in the post editor and handles removing its
 * thumbnail or the whole card. The constructor copies text, domain, thumbnail URL and layout type
 * from the attachment, flags a video when its video field is not blank, then builds the view.
 * Removing the thumbnail switches the attachment to layout 0 in place, while removing the card
 * deletes the cached thumbnail file and takes this item out of the PostEditorLayout.
 */
package com.nhn.android.post.write.attach;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.nhn.android.post.R;
import com.nhn.android.post.write.ClipEditorViewData;
import com.nhn.android.post.write.oglink.OGTagLayout;
import com.nhn.android.post.write.oglink.OGTagUtils;
import com.nhn.android.posteditor.PostEditorLayout;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class OGTagViewData extends PostViewData {

	private ClipEditorViewData clipEditorViewData;
	private String imgFileName;
	
	private boolean isVideoTag = false;
	private OGTagLayout ogTagLayout;

	private String tagDescription;
	private String tagDomain;
	private String tagThumbnailUrl;
	private String tagTitle;

	private int tagViewType = -1;

	public OGTagViewData(ClipEditorViewData clipEditorViewData,
			OGTagAttach ogTagAttach) {
		super();
		this.clipEditorViewData = clipEditorViewData;
		tagThumbnailUrl = ogTagAttach.getImgUrl();
		// Title and description pass through OGTagUtils.specialCharacterReplace; domain and
		// thumbnail URL are used as they are.
		tagTitle = OGTagUtils.specialCharacterReplace(ogTagAttach.getTitle());
		tagDescription = OGTagUtils
				.specialCharacterReplace(ogTagAttach.getDescription());
		tagDomain = ogTagAttach.getDomain();
		// This copy does not follow later layout changes on the attachment, so getTagViewSize
		// keeps the value from construction.
		tagViewType = ogTagAttach.getLayoutType();
		
		if(!StringUtils.isBlank(ogTagAttach.getVideo())){
			isVideoTag = true;
		}
		
		setAttach(ogTagAttach);
		createView();
	}

	/**
	 * view 를 생성하는 함수
	 * 
	 */

	private void createView() {
		ogTagLayout = new OGTagLayout(
				clipEditorViewData.getActivity(),
				tagViewType);
		
		ogTagLayout.setLayoutParams(new PostEditorLayout.LayoutParams(-1,-2));
		ogTagLayout.setTxtTagTitle(tagTitle);
		ogTagLayout.setTxtTagDescription(tagDescription);
		ogTagLayout.setTxtTagDomain(tagDomain);
		ogTagLayout.setClickListener(ogTagClickListener());
		
		
		ogTagLayout.changeViewFromThumbToOther(tagViewType);
		
		// Type 0 loads no image and never shows the video mark, even for a video link.
		if (tagViewType != 0) {
			ogTagLayout.setImgLink(tagThumbnailUrl, getTagViewSize(), imgFileName);
			
			if(isVideoTag){
				ogTagLayout.setImgVideoOption();
			}
		}
		
		setView(ogTagLayout);

	}
	
	private View.OnClickListener ogTagClickListener(){
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(clipEditorViewData.getActivity() == null){
					return;
				}

				AlertDialog.Builder dialog = new AlertDialog.Builder(clipEditorViewData.getActivity());
									
				final List<String> items = new ArrayList<String>();				
				String removeThumbnailView = clipEditorViewData.getActivity().getResources().getString(R.string.ogtag_view_thumbnail_remove);
				String removeOGTagView = clipEditorViewData.getActivity().getResources().getString(R.string.ogtag_view_remove);
				
				
				// Reads the attachment's current type, so after the thumbnail is removed the
				// dialog offers only card removal.
				if(getAttach().getLayoutType() != 0){
					items.add(removeThumbnailView);
				}
				items.add(removeOGTagView);
				
				DialogInterface.OnClickListener itemListener = new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Matches by item text rather than position, because a missing thumbnail
						// entry moves the card entry to index 0.
						if(StringUtils.equals(items.get(which), removeThumbnailView)){
							removeThumbnailView();
							
						}else if(StringUtils.equals(items.get(which), removeOGTagView)){
							removeOGTagView();
						
						}
					}
				};
				
				dialog.setItems(items.toArray(new String[] {}), itemListener);
				dialog.setCancelable(true);
				dialog.create().show();
			}
		};
	}
	
	private void removeThumbnailView(){
		if(clipEditorViewData.getActivity() == null 
		        || clipEditorViewData.getPostEditorLayout() == null){
			return;
		}

		OGTagAttach ogTagAttach = getAttach();
		// Hides the image, then sets layout 0 on the attachment and switches the layout to it, so
		// later serialization and the menu both see a card without a thumbnail.
		ogTagLayout.setThumbnailInvisivle();
		
		ogTagAttach.setLayoutType(0);
		
		ogTagLayout.changeViewFromThumbToOther(ogTagAttach.getLayoutType());
		setAttach(ogTagAttach);
	}
	
	private void removeOGTagView(){
		if(clipEditorViewData.getActivity() == null || clipEditorViewData.getPostEditorLayout() == null){
			return;
		}
        
        // Cache deletion is skipped when the card never had an image URL.
        if (tagThumbnailUrl != null) {
        	OGTagUtils.deleteCachedFile(tagThumbnailUrl);
        }

		clipEditorViewData.getPostEditorLayout().remove(this);
	}

	@Override 
	public OGTagAttach getAttach(){
		return (OGTagAttach) super.getAttach();
	}

	@Override
	public String getCurrentInstanceValue() {
		// For example id 7 with layout 2 gives 7_2, and 7_0 once the thumbnail is removed.
		return String.valueOf(getId()) + "_" + getAttach().getLayoutType();
	}

	@Override
	public void onDestroy() {
		clipEditorViewData = null;
		tagThumbnailUrl = null; 
		tagTitle = null; 
		tagDescription = null; 
		tagDomain = null; 
		tagViewType = -1; 
		imgFileName = null;
		isVideoTag = false;
		ogTagLayout = null;
		super.onDestroy();
	}

	/**
	 * Layouts 1 and 2 map to fixed size strings and any other type gives null; it is called only
	 * when the type is not 0.
	 */
	private String getTagViewSize(){
		String tagViewSize = null;
		int tagViewType = this.tagViewType;
		
		if(tagViewType == 1){
			tagViewSize = "f220";
		}else if(tagViewType == 2){
			tagViewSize = "f560_336";
		}
		
		return tagViewSize;
	}

}
