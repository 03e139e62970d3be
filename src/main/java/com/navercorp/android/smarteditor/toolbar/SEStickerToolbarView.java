/*
 * Contract for a sticker toolbar view that takes the user's service configuration and removes a
 * sticker.
 */
package com.navercorp.android.smarteditor.toolbar;

import com.navercorp.android.smarteditor.SEUserServiceConfigResult;

public interface SEStickerToolbarView {
	public void updateServiceConfig(SEUserServiceConfigResult userServiceConfig);

	void removeSticker();
}
