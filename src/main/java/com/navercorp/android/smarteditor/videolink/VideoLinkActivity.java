/*
 * Hosts the video-link dialog and returns its result to the caller. On creation it reuses a dialog
 * fragment already restored under the same tag and attaches a fresh success listener, because the
 * listener lives only in a field. It shows the dialog only when none existed. A successful link
 * sends a click log and finishes with the result as an extra.
 */
package com.navercorp.android.smarteditor.videolink;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.navercorp.android.smarteditorextends.gallerypicker.GalleryPickerDefaultConfigs;

public class VideoLinkActivity extends FragmentActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		VideoLinkDialogFragment existing = (VideoLinkDialogFragment) getSupportFragmentManager().findFragmentByTag("VideoLinkDialogFragment");
		VideoLinkDialogFragment videoLinkFragment = existing != null ? existing : new VideoLinkDialogFragment();
		videoLinkFragment.setVideoLinkUploadListener(new VideoLinkDialogFragment.VideoLinkUploadListener() {
			
			@Override
			public void onSuccess(VideoLinkResult result) {
				// nclick 로그 전송
				GalleryPickerDefaultConfigs.sendNclicks("3am.linkok");

				finishVideoLinkAttach(result);
			}
		});

		if (existing == null) {
			videoLinkFragment.show(getSupportFragmentManager(), "VideoLinkDialogFragment");
		}
	}

	/**
	 * 업로드 성공시 불림
	 */
	private void finishVideoLinkAttach(VideoLinkResult videoLinkResult){
		Intent intent = new Intent();
		// The result travels as a Parcelable extra under this key, which the caller must read
		// back.
		intent.putExtra("com.navercorp.android.ugceditor.galley.attach.videoLink", videoLinkResult);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}
