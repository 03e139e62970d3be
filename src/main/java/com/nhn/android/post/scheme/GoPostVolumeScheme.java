/*
 * Opens a post volume in the viewer from a deep link. The constructor reads the volume number,
 * author member number and an optional clip number, and dispatch starts MugViewerActivity with
 * them under the MUG_VIEWER request code, using the default view type.
 */
package com.nhn.android.post.scheme;

import android.content.Intent;
import android.net.Uri;

import com.nhn.android.post.BaseActivity;
import com.nhn.android.post.constants.MugRequestCode;
import com.nhn.android.post.viewer.MugViewerActivity;
import com.nhn.android.post.viewer.MugViewerViewType;

public class GoPostVolumeScheme implements PostScheme {

	private static final long serialVersionUID = -3896647653295789654L;

	private String volumeNo;
	private String memberNo;
	private Integer clipNo;

	public GoPostVolumeScheme(Uri fullUri) {
		this.volumeNo = PostSchemeUtils.getVolumeNoInParameter(fullUri);
		this.memberNo = PostSchemeUtils.getString(fullUri, "memberNo", "");
		// -1 marks that no clip was given.
		this.clipNo = PostSchemeUtils.getInt(fullUri, "clipNo", -1);
	}

	@Override
	public boolean dispatchActivity(BaseActivity activity, Intent serviceIntent) {
		serviceIntent.setClassName(activity, MugViewerActivity.class.getName());
		serviceIntent.putExtra("com.nhn.android.post.isPreviewMug", MugViewerViewType.getDefaultType().getViewType());
		serviceIntent.putExtra("com.nhn.android.post.volumeNo", volumeNo);
		serviceIntent.putExtra("com.nhn.android.post.authorMemberNo", memberNo);
		// Only a non-negative clip number is forwarded, so clipNo=0 still opens clip 0 while a
		// missing one adds no extra.
		if (clipNo >= 0) {
			serviceIntent.putExtra("com.nhn.android.post.postScheme.openVolumeClipNo", clipNo);
		}

		activity.startActivityForResult(serviceIntent, MugRequestCode.MUG_VIEWER);
		return true;
	}
}
