/*
 * Holds the temp-saved clip being edited along with its save status and a modified flag. The post,
 * clip and page numbers are read from and written to the wrapped clip directly.
 */
package com.nhn.android.post.write;

import com.nhn.android.post.write.temp.TempSavedClip;
import com.nhn.android.post.write.temp.database.TempSavedStatus;

public class ClipEditorVO {
	
	private TempSavedClip clip;
	private TempSavedStatus savedStatus;
	private boolean isModify = false;

	public ClipEditorVO() {
		clip = new TempSavedClip();
		savedStatus = TempSavedStatus.CLIP_NEW;
		setModify(false);
	}
	
	/**
	 * Wraps an existing clip but still starts the status at CLIP_NEW; isModify keeps its false
	 * default.
	 */
	public ClipEditorVO(TempSavedClip clip) {
		this.clip = clip;
		savedStatus = TempSavedStatus.CLIP_NEW;
	}
	
	/**
	 * Writes to whichever clip is held at the time, so after setClip these values go to the new
	 * clip.
	 */
	public void setClipInfo(long postNo, int clipNo, int pageNo) {
		clip.setPostNo(postNo);
		clip.setClipNo(clipNo);
		clip.setPageNo(pageNo);
	}
	

	public long getPostNo() {
		return clip.getPostNo();
	}

	public int getClipNo() {
		return clip.getClipNo();
	}

	public int getPageNo() {
		return clip.getPageNo();
	}

	public TempSavedClip getClip() {
		return clip;
	}

	public boolean isModify() {
		return isModify;
	}

	public void setClip(TempSavedClip clip) {
		this.clip = clip;
	}

	public void setModify(boolean isModify) {
		this.isModify = isModify;
	}

	public void setSavedStatus(TempSavedStatus savedStatus) {
		this.savedStatus = savedStatus;
	}

}
