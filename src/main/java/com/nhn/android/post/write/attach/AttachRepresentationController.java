/*
 * Decides which photo or video item in one editor clip is the post's representative. An explicit
 * choice lives in attachRepresentation, set by the user or restored through setOrigRepresentation.
 * Without one, the default is the first AttachRepresentationData in the layout, but only if this
 * clip is the first saved clip holding a photo or video. isSetRepresentation latches after the
 * first match, so only one item per pass claims the representative role. The first saved clip is
 * looked up lazily and cached.
 */
package com.nhn.android.post.write.attach;

import com.nhn.android.post.write.PostEditorManager;
import com.nhn.android.post.write.PostVOClip;
import com.nhn.android.post.write.temp.TempSavedClip;
import com.nhn.android.post.write.temp.TempSavedClipAttach;
import com.nhn.android.posteditor.PostEditorLayout;
import com.nhn.android.posteditor.PostEditorViewData;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class AttachRepresentationController {

	/**
	 * The clip this controller serves; any explicit representation must carry this same number to
	 * match.
	 */
	private int clipNo = 0;
	private PostEditorLayout layoutPostEditor;

	/**
	 * Latch set once a representative is chosen or matched; while it is true,
	 * checkSetRepresentation always returns false.
	 */
	private boolean isSetRepresentation = false;
	/**
	 * Cached result of getFirstAttachClip. While it is null, the lookup is repeated on every call.
	 */
	private TempSavedClip firstAttachClip = null;

	private AttachRepresentation attachRepresentation;
	private AttachRepresentation origRepresentation;

	public AttachRepresentationController(int paramClipNo, PostEditorLayout paramLayout) {
		clipNo = paramClipNo;
		layoutPostEditor = paramLayout;
	}

	/**
	 * Walks the post's clips in order and reads each temp-saved copy. Clips with no saved copy,
	 * empty contents or no parsable attach list are skipped. It returns the first clip holding a
	 * photo, video or video-link attachment, or null if none does.
	 */
	public static TempSavedClip getFirstAttachClip() {

		for (PostVOClip clip : PostEditorManager.getInstance().getPostVO().getClips()) { //저장된 클립을 확인해서 사진/동영상 첨부가 있는 tempsaved 클립을 찾는다.

			if (clip.getClipNo() == 0) { //클립 번호 0은 건너뜀
				continue;
			}

			TempSavedClip tempSavedclip = PostEditorManager.getInstance().retrievePostClip(
					PostEditorManager.getInstance().getPostVO().getPostNo(), clip.getClipNo()
			);
			if (tempSavedclip == null || StringUtils.isEmpty(tempSavedclip.getContents())) {
				continue;
			}

			List<TempSavedClipAttach> tempSavedClipAttaches = ClipAttachManager.extractTempSavedClipAttachList(tempSavedclip.getContents());
			if (tempSavedClipAttaches == null) {
				continue;
			}
			for (TempSavedClipAttach tempSaved : tempSavedClipAttaches) {
				Attach.ATTACH_TYPE type = Attach.ATTACH_TYPE.find(tempSaved.getType());
				if (type.isPhoto() || type.isVideoType()) {
					return tempSavedclip;
				}
			}

		}
		return null;
	}

	public void setAttachRepresentation(Attach paramAttach) {
		// Existing markers are hidden first so that only the new choice is shown. The choice is
		// tagged with this controller's clip number.
		clearRepresentationView();
		attachRepresentation = new AttachRepresentation(clipNo, paramAttach);
		isSetRepresentation = true;
	}

	/**
	 * Returns true at most once until clearAttachRepresentation resets the latch. After
	 * setAttachRepresentation, it returns false for every item.
	 */
	public boolean checkSetRepresentation(RepsentativeInfo paramRepresentativeRsc) {
		//대표이미지가 지정되었을때 더이상 작업 안함
		if (isSetRepresentation) {
			return false;
		}

		boolean isRep = isRepresentation(paramRepresentativeRsc);
		if (isRep) {
			isSetRepresentation = true;
		}

		return isRep;
	}

	public boolean isRepresentation(RepsentativeInfo paramRepresentativeRsc) {

		// An explicit choice matches only inside its own clip. Without one, the item must equal
		// the first photo or video in the layout.
		if (attachRepresentation != null) {
			//클립번호와 첨부 정보가 같을 때 대표로 판단.
			return isSameClipNo(clipNo) && isSameRepsentativeInfo(attachRepresentation, paramRepresentativeRsc)
					? true
					: false;
		}

		PostEditorViewData data = getFirstPhotoOrVideoAttach();

		if (data instanceof AttachRepresentationData) {
			return isSameRepsentativeInfo(((AttachRepresentationData) data).getResRepsentativeInfo(), paramRepresentativeRsc);
		}
		return false;
	}

	public boolean isSameClipNo(int paramClipNo) {
		if (attachRepresentation == null) {
			return false;
		}
		return paramClipNo == attachRepresentation.getClipNo();
	}

	/**
	 * Also true when no saved clip holds a photo or video, so every clip then qualifies as first.
	 */
	public boolean isFirstAttachClipNo(int paramClipNo) {
		if (firstAttachClip == null) {
			firstAttachClip = getFirstAttachClip();
		}
		return firstAttachClip == null || firstAttachClip.getClipNo()==paramClipNo;
	}

	//본문에서 첨부 순서상 첫 번째 사진/동영상 첨부를 가져온다.
	public PostEditorViewData getFirstPhotoOrVideoAttach() {
		// Other clips get no default representative.
		if (!isFirstAttachClipNo(clipNo)) {
			return null;
		}
		Iterator<PostEditorViewData> itData = layoutPostEditor.getChildDataIterator();
		while (itData.hasNext()) {
			PostEditorViewData data = itData.next();

			if (data instanceof AttachRepresentationData) {
				return data;
			}
		}
		return null;
	}

	/**
	 * Null on either side never matches. The first argument decides the key: if it has an
	 * attachment id, ids are compared; otherwise paths are compared. So id "a" against a null id
	 * is false even when the paths are equal.
	 */
	public boolean isSameRepsentativeInfo(RepsentativeInfo paramRepresentativeRsc1, RepsentativeInfo paramRepresentativeRsc2) {

		if (paramRepresentativeRsc1 == null || paramRepresentativeRsc2 == null) {
			return false;
		}

		if (!StringUtils.isEmpty(paramRepresentativeRsc1.getAttachId())) {
			return StringUtils.equals(paramRepresentativeRsc1.getAttachId(), paramRepresentativeRsc2.getAttachId());
		} else {
			return StringUtils.equals(paramRepresentativeRsc1.getAttachPath(), paramRepresentativeRsc2.getAttachPath());
		}
	}

	public void clearRepresentationView() {
		Iterator<PostEditorViewData> itData = layoutPostEditor.getChildDataIterator();
		while (itData.hasNext()) {
			PostEditorViewData data = itData.next();

			if (data instanceof AttachRepresentationData) {
				((AttachRepresentationData) data).setRepresentationView(false);
			}
		}
	}

	public void clearAttachRepresentation() {
		// Drops the explicit choice and promotes the first photo or video, showing its marker.
		// With no such item, it returns early and leaves the latch cleared.
		attachRepresentation = null;
		isSetRepresentation = false;
		PostEditorViewData data = getFirstPhotoOrVideoAttach();

		if (data == null) {
			return;
		}
		if (data instanceof AttachRepresentationData) {
			setAttachRepresentation(((AttachRepresentationData) data).getAttach());
			((AttachRepresentationData) data).setRepresentationView(true);
		}
		isSetRepresentation = true;
	}

	public AttachRepresentation getAttachRepresentation() {
		return attachRepresentation;
	}


	public AttachRepresentation getOrigRepresentation() {
		return origRepresentation;
	}

	public void setOrigRepresentation(AttachRepresentation orig) {
		// Restores a saved choice as the current one as well; the latch is not changed.
		origRepresentation = orig;
		attachRepresentation = origRepresentation;
	}

}
