/*
 * Polygon node that keeps only GPosition points as children; addElement drops any other child
 * without error.
 */
package com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.xml.xmlbean;

import com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.xml.CollageElements;

public class GPolygon extends CollageElements {

	@Override
	public void addElement(CollageElements element) {
		if (element instanceof GPosition) {
			super.addElement(element);
		}
	}
}
