/*
 * Base for nodes of a parsed collage layout tree. Each node keeps its children in insertion order
 * and turns attribute strings into ints, which needs the Resources set first for "dp" values.
 */
package com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.xml;

import android.content.res.Resources;

import com.nhn.android.post.imageviewer.util.DataManagerUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class CollageElements {

	protected ArrayList<CollageElements> list = new ArrayList<CollageElements>();
	protected Resources mResources = null;

	public void addElement(CollageElements element) {
		list.add(element);
	}

	/**
	 * Unit rules: "8dp" is converted to pixels through getDpToPx, "10%" returns -10 so percentages
	 * come out negative, and a plain "5" returns 5.
	 */
	protected int getValue(String value) {
		if (value.contains("dp")) {
			value = value.replace("dp", "");
			return DataManagerUtils.getDpToPx(mResources, Float.valueOf(value));
		} else if (value.contains("%")) {
			return Integer.valueOf(value.replace("%", "")) * -1;
		} else {
			return Integer.valueOf(value);
		}
	}

	public List<CollageElements> getElements() {
		return list;
	}

	public void setResources(Resources resources) {
		mResources = resources;
	}
}
