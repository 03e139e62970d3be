/*
 * Contract for cards whose media can be replaced or removed. A caller names the media slot either
 * by its JSON key or by the field instance it currently holds.
 */
package com.navercorp.android.smarteditor.componentModels.cards;

import com.navercorp.android.smarteditor.componentCore.SEComponentBase;
import com.navercorp.android.smarteditor.componentCore.SEViewComponent;

public interface ISEMediaCardHandler {
	/**
	 * Picks the media slot by JSON key name.
	 */
	public void updateCardMedia(String fieldKeyName, SEViewComponent viewComponent);
	/**
	 * Picks the media slot by the field instance held before the update.
	 */
	public void updateCardMedia(SEComponentBase fieldBeforeUpdate, SEViewComponent viewComponent);

	public void removeCardMediaComponent(SEComponentBase seComponentBase);
}
