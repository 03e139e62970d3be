/*
 * Callbacks a viewer host receives: clip and page load progress, UGC card selection, requests to
 * open volumes or images, dialogs to show, like and follow changes, and back or finish events.
 * MugViewerAdapterImpl forwards every call it gets to one of these and also casts it to
 * FragmentActivity.
 */
package com.nhn.android.post.viewer.viewer;

import com.nhn.android.post.share.ShareData;

public interface MugViewerListener {
	
	void onClipLoadStarted(MugSpine mugSpine, boolean isFromPush);
	
	void onSelectedPageLoadFinished(MugSpine mugSpine, boolean isFromPush);
	
	void onUgcCardPageSelected(int page, boolean isFromPush);
	
	void onFirstPageLoadFinished();
	
	void onFinish();
	
	void onClickedBack();
	
	void onOpen(MugViewerOpenType type, String volumeNo, String authorNo, String keyword, String rank);
	
	void onStartImageViewer(String papyrusClipNo, String volumeNo, String imageSrc);
	
	void onLikeitSync(boolean isMine, int count);
	
	void showViewerTagHelpDialog();

	void onLikeitReady();
	
	void showShareDialog(ShareData data);
	
	void onChangedFollowStatusFromeInApp(boolean isFollowed);
	
	void showInvalidDialog(String urlPageMoveType);
	
	void onUgcCardsLayer(boolean opened);
	
	void onJsDialogShow();
}
