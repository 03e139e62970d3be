/*
 * Holds one lazily created array of video filters. Each entry pairs a FilterType from the video
 * SDK with the string resource for its display name, with NONE first.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.editVideo;

import com.navercorp.android.smarteditorextends.gallerypicker.R;
import com.nhn.android.videosdklib.FilterType;

public class VideoEditorFilters {

	private static VideoEditorFilters instance;

	public static VideoEditorFilters getInstance() {
		// Created on the first call and reused for every later call.
		if (instance == null) {
			instance = new VideoEditorFilters();
		}
		return instance;
	}

	/**
	 * 사용 가능한 필터 목록
	 */
	public final VideoFilterType[] items = new VideoFilterType[] {
			new VideoFilterType(FilterType.NONE, R.string.videoeditor_filter_00),
			new VideoFilterType(FilterType.V1, R.string.videoeditor_filter_01),
			new VideoFilterType(FilterType.V2, R.string.videoeditor_filter_02),
			new VideoFilterType(FilterType.V3, R.string.videoeditor_filter_03),
			new VideoFilterType(FilterType.V4, R.string.videoeditor_filter_04),
			new VideoFilterType(FilterType.V5, R.string.videoeditor_filter_05),
			new VideoFilterType(FilterType.V6, R.string.videoeditor_filter_06),
			new VideoFilterType(FilterType.V7, R.string.videoeditor_filter_07),
			new VideoFilterType(FilterType.V8, R.string.videoeditor_filter_08),
			new VideoFilterType(FilterType.V9, R.string.videoeditor_filter_09),
			new VideoFilterType(FilterType.V10, R.string.videoeditor_filter_10)
	};


	public class VideoFilterType {
		/**
		 * The constructor is private, so entries can only come from the items array above. Callers
		 * read type and nameId directly.
		 */
		private VideoFilterType(FilterType type, int id) {
			this.type = type;
			this.nameId = id;
		}

		public FilterType type;
		public int nameId;
	}
}
