/*
 * Lists the photo sources offered by the picker, each with a provider name and a label resource
 * id, and both cloud entries share the name cloud and the same label.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.sns;

import com.navercorp.android.smarteditorextends.gallerypicker.R;

public enum SnsType {

	NCLOUD_PHOTO("cloud", R.string.gallerypicker_dialog_ncloud),
	NCLOUD_VIDEO("cloud", R.string.gallerypicker_dialog_ncloud),
	FACEBOOK("facebook", R.string.gallerypicker_dialog_facebook),
	PHOLAR("pholar", R.string.gallerypicker_dialog_pholar),
	INSTAGRAM("instagram", R.string.gallerypicker_dialog_instagram);

	public final String providerName;
	public final int stringId;

	private SnsType(final String providerName, final int stringId) {
		this.providerName = providerName;
		this.stringId = stringId;
	}

}
