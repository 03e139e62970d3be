/*
 * Lets callers read and replace a particle's MosaicMenuType without knowing its class.
 */
package com.navercorp.android.smarteditorextends.imageeditor.model.particle.mosaic;

import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.mosaic.MosaicMenuType;

public interface MosaicMenuTypeUpdatable {
	void setType(MosaicMenuType type);
	MosaicMenuType getType();
}
