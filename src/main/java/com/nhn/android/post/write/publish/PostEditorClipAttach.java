package com.nhn.android.post.write.publish;

import com.nhn.android.post.write.attach.Attach;
import com.nhn.android.post.write.temp.TempSavedClipAttach;

/**
 * Pairs an editor attachment with its saved clip-attachment record. The record has no setter, so
 * it is fixed at construction.
 */
public class PostEditorClipAttach {

	private Attach attach;
	private TempSavedClipAttach clipAttach;
	/**
	 * Starts false until setDownload is called.
	 */
	private boolean isDownload = false;

	public PostEditorClipAttach(Attach attach, TempSavedClipAttach clipAttach) {
		super();
		this.attach = attach;
		this.clipAttach = clipAttach;
	}

	/**
	 * @return the attach
	 */
	public Attach getAttach() {
		return attach;
	}

	/**
	 * @return the clipAttach
	 */
	public TempSavedClipAttach getClipAttach() {
		return clipAttach;
	}

	/**
	 * @return the isDownload
	 */
	public boolean isDownload() {
		return isDownload;
	}

	/**
	 * @param attach
	 *            the attach to set
	 */
	public void setAttach(Attach attach) {
		this.attach = attach;
	}

	/**
	 * @param isDownload
	 *            the isDownload to set
	 */
	public void setDownload(boolean isDownload) {
		this.isDownload = isDownload;
	}
}
