/*
 * Polygon node of the collage layout whose children are its points: addElement keeps GPosition
 * elements and silently drops every other type.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.xml.xmlbean;

import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.xml.CollageElements;

public class GPolygon extends CollageElements {
	@Override
	public void addElement(CollageElements element) {
		if (element instanceof GPosition) {
			super.addElement(element);
		}
	}
}
