/*
 * Shows the image-size choices from a string-array resource as a checkable list, with the size
 * passed in by the caller checked. Tapping a row only sends a click event chosen from one of three
 * five-entry arrays, by smart-editor and card-editor flags. onFinish turns the checked position
 * back into a PostImageSizeType and returns it as the result. open is the entry point that
 * supplies the extras initDatas reads.
 */
package com.nhn.android.post.write.metainfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.navercorp.android.smarteditor.SEEditorMode;
import com.nhn.android.post.BaseActivity;
import com.nhn.android.post.R;
import com.nhn.android.post.constants.MugRequestCode;
import com.nhn.android.post.nclick.NClicksData;
import com.nhn.android.post.nclick.NClicksHelper;
import com.nhn.android.post.write.attach.PostImageSizeType;

import java.util.Arrays;
import java.util.List;

public class SetAttachImageSizeActivity extends BaseActivity {

	/**
	 * Opens the screen outside the smart editor, with both flags false.
	 */
	public static void open(Activity callerActivity, PostImageSizeType imageSize) {

		open(callerActivity, imageSize, false, false);
	}

	public static void open(Activity callerActivity, PostImageSizeType imageSize, boolean isFromSmartEditor, boolean isCardEditor) {

		Intent intent = new Intent(callerActivity, SetAttachImageSizeActivity.class);
		intent.putExtra("com.navercorp.android.smarteditor.cardeditor", isCardEditor);
		intent.putExtra("com.nhn.android.write.meta.info.imageSize", imageSize);
		intent.putExtra("com.nhn.android.post.write.post.smarteditor.isFromSmartEditor", isFromSmartEditor);
		// The caller receives the chosen size in onActivityResult under this request code.
		callerActivity.startActivityForResult(intent, MugRequestCode.POST_EDITOR_META_INFO_IMAGE_SIZE);
	}

	/**
	 * Indexed by list position, so entry order must match the order of the size rows; the two
	 * arrays below follow the same order.
	 */
	private NClicksData[] nclickDatas = new NClicksData[]{
			NClicksData.PIS_IMGS480, NClicksData.PIS_IMGS550, NClicksData.PIS_IMGS650,
			NClicksData.PIS_IMGS900, NClicksData.PIS_IMGSORI };

	private NClicksData[] smartEditorNclickDatas = new NClicksData[]{
            NClicksData.SE3PS_IMGS480, NClicksData.SE3PS_IMGS550, NClicksData.SE3PS_IMGS650,
            NClicksData.SE3PS_IMGS900, NClicksData.SE3PS_IMGSORI };

	private NClicksData[] smartEditorCardNclickDatas = new NClicksData[]{
			NClicksData.SE3CR_I480, NClicksData.SE3CR_I550, NClicksData.SE3CR_I650,
			NClicksData.SE3CR_I900, NClicksData.SE3CR_IORI };

	private List<String> attachImageSizeList;

	private ArrayAdapter<String> adapter;
	private ListView imageSizeList;
	private boolean isFromSmartEditor = false;
	private SEEditorMode.Mode smartEditorMode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_set_attach_image_size);

		imageSizeList = (ListView)findViewById(R.id.imageSizeList);
		imageSizeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                sendNClickData(position);
			}

            private void sendNClickData(int position) {
                // Only positions below the array length of 5 send an event; any later row is
                // ignored.
                if (position >= nclickDatas.length) {
                    return ;
                }

                if (isFromSmartEditor) {
					if (isCardType()) {
						NClicksHelper.requestNClicks(smartEditorCardNclickDatas[position]);
					}
					else {
						NClicksHelper.requestNClicks(smartEditorNclickDatas[position]);
					}
                }
				else {
                    NClicksHelper.requestNClicks(nclickDatas[position]);
                }
            }
        });

		initDatas();
	}

	public void onFinish(View view) {
		// The checked row position is mapped back to a size type through
		// PostImageSizeType.findIndex, the reverse of getIndex used in initDatas.
		int index = imageSizeList.getCheckedItemPosition();

		Intent intent = new Intent();
		intent.putExtra("com.nhn.android.write.meta.info.imageSize", PostImageSizeType.findIndex(index));
		setResult(RESULT_OK, intent);
		finish();
	}

	private void initDatas() {

		attachImageSizeList = Arrays.asList(getResources().getStringArray(R.array.post_meta_info_image_size));

		adapter = new ArrayAdapter<String>(this, R.layout.layout_checked_text_view, attachImageSizeList);
		imageSizeList.setAdapter(adapter);

		Intent intent = getIntent();

		if(intent != null){
			PostImageSizeType imageSize = (PostImageSizeType) intent.getSerializableExtra("com.nhn.android.write.meta.info.imageSize");
			// The size's index doubles as the row position, so the resource rows must follow
			// PostImageSizeType index order.
			int index = imageSize.getIndex();

			imageSizeList.setItemChecked(index, true);

			isFromSmartEditor = getIntent().getBooleanExtra("com.nhn.android.post.write.post.smarteditor.isFromSmartEditor", false);
		}

		// The card flag picks card mode; without it the mode is normal, which decides the
		// click-event array used for smart-editor taps.
		boolean isCardEditor = getIntent().getBooleanExtra("com.navercorp.android.smarteditor.cardeditor", false);

		if (isCardEditor) {
			smartEditorMode = SEEditorMode.Mode.card;
		} else {
			smartEditorMode = SEEditorMode.Mode.normal;
		}
	}

	public boolean isCardType() {
		return smartEditorMode == SEEditorMode.Mode.card;
	}
}
