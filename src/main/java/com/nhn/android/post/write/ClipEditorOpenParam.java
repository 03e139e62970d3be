/*
 * Carries the arguments for opening ClipEditorActivity and turns them into the Intent that
 * launches it. Callers fill a Builder with the required identifiers and the optional settings,
 * call build to copy everything into a param object that exposes only getters, and then call
 * getIntent to get the launch Intent.
 */
package com.nhn.android.post.write;

import android.app.Activity;
import android.content.Intent;

import com.nhn.android.post.tools.StringUtils;
import com.nhn.android.post.write.attach.PostImageSizeType;

public class ClipEditorOpenParam {

	private long postNo;
	private int clipNo;
	private int pageNo;
	private long attachSize;
	private PostImageSizeType imageSizeType;
	private Activity activity;
	private String startType;
	private String schemeContents;
	private boolean isScrollTop = false;
	private boolean isOpenFromScheme = false;
	private String tags;
	private int seriesNo;
	
	public Activity getActivity() {
		return activity;
	}

	public int getClipNo() {
		return clipNo;
	}

	public PostImageSizeType getImageSizeType() {
		return imageSizeType;
	}

	public int getPageNo() {
		return pageNo;
	}

	public long getPostNo() {
		return postNo;
	}

	/**
	 * Ids, attach size, image size type and scheme contents are added only when set (non-zero,
	 * non-null or non-blank), so the receiver sees a missing extra rather than 0 for them. The
	 * modal flag, start type, scroll, scheme-origin, tag and series extras are always written,
	 * even when they are null or 0.
	 */
	public Intent getIntent() {
		Intent iClipEditor = new Intent(activity, ClipEditorActivity.class);

		if (postNo != 0) {
			iClipEditor.putExtra("com.nhn.android.post.write.postEditor.postNo", postNo);
		}

		if (clipNo != 0) {
			iClipEditor.putExtra("com.nhn.android.post.write.postEditor.clipNo", clipNo);
		}

		if (pageNo != 0) {
			iClipEditor.putExtra("com.nhn.android.post.write.postEditor.pageNo", pageNo);
		}

		if (attachSize != 0) {
			iClipEditor.putExtra("com.nhn.android.post.write.postEditor.attachSize", attachSize);
		}

		if (imageSizeType != null) {
			// Sends the enum's index rather than the enum itself.
			iClipEditor.putExtra("com.nhn.android.post.write.postImageSizeTypeIndex", imageSizeType.getIndex());
		}

		if(StringUtils.isNotBlank(schemeContents)) {
			iClipEditor.putExtra("com.nhn.android.post.write.post.editor.schemeContents", schemeContents);
		}
		iClipEditor.putExtra("com.nhn.android.post.IsModalView", true);
		iClipEditor.putExtra("com.nhn.android.post.write.post.editor.startType", startType);
		iClipEditor.putExtra("com.nhn.android.post.write.clip.editor.scrollTop", isScrollTop);
		iClipEditor.putExtra("com.nhn.android.post.write.clip.editor.isOpenFromScheme", isOpenFromScheme);
		iClipEditor.putExtra("com.nhn.android.post.write.post.editor.presetTag", tags);
		iClipEditor.putExtra("com.nhn.android.post.write.postEditor.seriesNo", seriesNo);
		return iClipEditor;
	}

	/**
	 * The constructor takes the required values. startType and schemeContents can be chained, but
	 * the other setters return void, so they must be called as separate statements before build.
	 */
	public static class Builder {
		private long postNo;
		private int clipNo;
		private int pageNo;
		private long attachSize;
		private PostImageSizeType imageSizeType;
		private Activity activity;
		/**
		 * Defaults to the PAGE start type when startType is never called.
		 */
		private String startType = PostEditorStartType.PAGE.getType();
		private String schemeContents;
		private boolean isScrollTop = false;
		private boolean isOpenFromScheme = false;
		private String tags;
		private int seriesNo;
		

		public Builder(Activity activity, long postNo, int clipNo, int pageNo, long attachSize,
				PostImageSizeType imageSizeType) {
			this.activity = activity;
			this.postNo = postNo;
			this.clipNo = clipNo;
			this.pageNo = pageNo;
			this.attachSize = attachSize;
			this.imageSizeType = imageSizeType;
		}
		
		public Builder startType(String startType) {
			this.startType = startType;
			return this;
		}

		public Builder schemeContents(String schemeContents) {
			this.schemeContents = schemeContents;
			return this;
		}
		
		public void setScrollTop(boolean isScrollTop) {
			this.isScrollTop = isScrollTop;
		}
		
		public void setIsOpenFromScheme(boolean isOpenFromScheme) {
			this.isOpenFromScheme = isOpenFromScheme;
		}
		
		public void setTags(String tags) {
			this.tags = tags;
		}

		public void setSeriesNo(int seriesNo) {
			this.seriesNo = seriesNo;
		}
		
		/**
		 * Copies every builder field into a new param, so changing the builder afterwards does not
		 * affect a param that was already built.
		 */
		public ClipEditorOpenParam build() {
			ClipEditorOpenParam openParam = new ClipEditorOpenParam();

			openParam.activity = this.activity;
			openParam.postNo = this.postNo;
			openParam.clipNo = this.clipNo;
			openParam.pageNo = this.pageNo;
			openParam.attachSize = this.attachSize;
			openParam.imageSizeType = this.imageSizeType;
			openParam.startType = this.startType;
			openParam.schemeContents = this.schemeContents;
			openParam.isScrollTop = this.isScrollTop;
			openParam.isOpenFromScheme = this.isOpenFromScheme;
			openParam.seriesNo = this.seriesNo;
			openParam.tags = this.tags;
			
			return openParam;
		}
	}

}
