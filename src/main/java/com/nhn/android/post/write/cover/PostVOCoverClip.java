/*
 * A post clip carrying cover settings as a CoverData object, parsed from the clip's JSON contents
 * and exposed through getCoverData; its attachment size is reported from that CoverData.
 */
package com.nhn.android.post.write.cover;

import com.nhn.android.post.tools.JacksonUtils;
import com.nhn.android.post.write.PostVOClip;
import com.nhn.android.post.write.attach.CoverData;
import com.nhn.android.post.write.temp.TempSavedClip;

import org.apache.commons.lang3.StringUtils;

public class PostVOCoverClip extends PostVOClip {

	private CoverData coverData = new CoverData();

	/**
	 * Blank contents keep the default empty CoverData, and a parse that yields null is replaced by
	 * a new one, so coverData is non-null after construction.
	 */
	public PostVOCoverClip(TempSavedClip tempSavedClip) {
		super(tempSavedClip);

		String contents = tempSavedClip.getContents();
		if (StringUtils.isNotBlank(contents)) {
			coverData  =  JacksonUtils.objectFromJson(contents, CoverData.class);
		}

		if (coverData == null) {
			coverData = new CoverData();
		}
	}

	/**
	 * Clip and page numbers are set to 0.
	 */
	public PostVOCoverClip() {
		super();
		clipNo = 0;
		pageNo = 0;
	}

	@Override
	public long getAttachSize() {
		return coverData.getSize();
	}

	public CoverData getCoverData() {
		return coverData;
	}
}
