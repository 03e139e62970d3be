/*
 * Adapts the editor's SEConfigs to the gallery picker's config type by passing each getter through
 * to the injected object. One static instance is shared, and every getInstance call swaps in the
 * configs passed to it, so all holders see the latest one. Without configs, the getters return
 * null, 0 or an empty sign, and click events are dropped.
 */
package com.navercorp.android.smarteditor;

import com.navercorp.android.smarteditorextends.gallerypicker.GalleryPickerDefaultConfigs;

public class GalleryPickerConfigs extends GalleryPickerDefaultConfigs {
	private SEConfigs editorConfigs;
	/**
	 * Created eagerly when the class loads and returned by every getInstance call.
	 */
	private static GalleryPickerConfigs configs = new GalleryPickerConfigs();

	public static GalleryPickerConfigs getInstance(SEConfigs injectableConfigs) {
		configs.setEditorConfigs(injectableConfigs);
		return configs;
	}

	@Override
	public String getTempFileLocation() {
		if (editorConfigs == null) {
			return null;
		}
		return editorConfigs.getTempFileLocation();
	}

	@Override
	public String getTakenPictureLocation() {
		if (editorConfigs == null) {
			return null;
		}
		return editorConfigs.getTakenPictureLocation();
	}

	@Override
	public String getUserId() {
		if (editorConfigs == null) {
			return null;
		}
		return editorConfigs.getUserId();
	}

	@Override
	public String getCookie() {
		if (editorConfigs == null) {
			return null;
		}
		return editorConfigs.getCookie();
	}

	@Override
	public long getMaxAttachesUploadSize() {
		if (editorConfigs == null) {
			return 0;
		}
		return editorConfigs.getMaxAttachesUploadSize();
	}

	@Override
	public String getImageEditorDefaultSign() {
		if (editorConfigs == null) {
			return "";
		}
		return editorConfigs.getImageEditorDefaultSign();
	}

	@Override
	protected void onSendNclicks(String nclick) {
		if (editorConfigs == null) {
			return;
		}
		editorConfigs.onSendNclicks(nclick);
	}

	public void setEditorConfigs(SEConfigs editorConfigs) {
		this.editorConfigs = editorConfigs;
	}
}
