/*
 * Runs the action for a tapped test row, chosen from the TestItem at the holder's adapter
 * position. Scheme rows open TestActivity's input dialog with a sample or base URI. Picker rows
 * start activities for result with request codes that TestActivity.onActivityResult handles: 10101
 * for the gallery picker and 10119 for the remote file picker.
 */
package com.nhn.android.post.test;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.nhn.android.post.media.gallerypicker.GalleryPickerFragmentActivity;
import com.nhn.android.post.network.download.FileDownloadConstants;
import com.nhn.android.post.viewer.viewer.MugAuthorWordHelper;
import com.nhn.android.post.write.NDriveScheme;
import com.nhn.android.post.write.PostEditorConstant;

public class TestItemClickListener  implements View.OnClickListener {
	public final TestItemAdapter adapter;
	public final TestActivity.TestRecyclerViewHoler holder;

	public TestItemClickListener(TestItemAdapter adapter, TestActivity.TestRecyclerViewHoler holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		// The cast holds only because TestActivity.onCreate assigns a TestItemClickHandler to this
		// field.
		TestItemClickHandler handler = (TestItemClickHandler) adapter.activity.itemClickListener;
		TestActivity activity = handler.activity;
		switch (TestActivity.TestItem.values()[holder.getAdapterPosition()]) {
			case SCHEME_TEST1:
				activity.showInputDialog(TestActivity.getTestScheme(activity, 1));
				break;
			case SCHEME_TEST2:
				activity.showInputDialog(TestActivity.getTestScheme(activity, 2));
				break;
			case SCHEME_TEST3:
				Intent intent = new Intent(activity, GalleryPickerFragmentActivity.class);
				intent.putExtra("com.nhn.android.post.write.attachType", 0);
				intent.putExtra("com.nhn.android.post.media.gallerypicker.hideNdrive", true);
				intent.putExtra("com.nhn.android.post.write.galleyAvailableFileSize", 10485760L);
				intent.putExtra("com.nhn.android.post.write.itemeditor.destImagePaths",
						FileDownloadConstants.Stream.DEST_IMAGE_PATHS);
				// The result comes back to TestActivity.onActivityResult, which reads the
				// attachList extra under 10101.
				activity.startActivityForResult(intent, 10101);
				break;
			case SCHEME_TEST4:
				// Nothing is started while the activity is finishing.
				if (activity.isFinishing()) {
					break;
				}
				if (!MugAuthorWordHelper.isNDriveAvailable(activity)) {
					// 1433 matches the case in TestActivity.onCreateDialog that builds the remote
					// file dialog.
					activity.showValidDialog(1433);
				} else {
					NDriveScheme.NDriveSchemes schemes = MugAuthorWordHelper.createNDriveSchemes(1, 100,
							PostEditorConstant.MAX_ATTACH_SIZE - 10485760L, 20971520L);
					// If no app resolves schemeUrl, fallbackUrl is started with the same request
					// code, so onActivityResult handles both alike.
					try {
						activity.startActivityForResult(new Intent(Intent.ACTION_VIEW,
								Uri.parse(schemes.schemeUrl)), 10119);
					} catch (ActivityNotFoundException e) {
						// Fall back to the alternative scheme when no app handles the first one
						activity.startActivityForResult(new Intent(Intent.ACTION_VIEW,
								Uri.parse(schemes.fallbackUrl)), 10119);
					}
				}
				break;
			case SHCEME_SERIES:
				// seriesNo is left empty for the tester to fill in within the dialog.
				activity.showInputDialog("naverpost://modifySeries?version=1&seriesNo=");
				break;
		}
	}
}
