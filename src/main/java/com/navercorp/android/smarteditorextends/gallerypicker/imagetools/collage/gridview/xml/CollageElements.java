/*
 * Base for parsed collage XML nodes: each keeps its child nodes in insertion order and parses size
 * attributes into ints, using Resources for dp conversion.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.xml;

import android.content.res.Resources;

import com.navercorp.android.smarteditorextends.gallerypicker.utils.GalleryPickerDataManagerUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class CollageElements {
	protected ArrayList<CollageElements> list = new ArrayList<CollageElements>();
	protected Resources mResources = null;

	public void addElement(CollageElements elements){
		list.add(elements);
	}

	/**
	 * "12dp" becomes pixels via mResources, which must be set first. "50%" becomes -50, so a
	 * negative result marks a percentage. Other text is parsed as a plain int, and non-numeric
	 * text throws NumberFormatException.
	 */
	protected int getValue(String strValue){
		int value;
		if(strValue.contains("dp")){
			float fvalue = Float.valueOf(strValue.replace("dp", ""));
			value = GalleryPickerDataManagerUtils.getDpToPx(mResources, fvalue);
		}else if(strValue.contains("%")){
			int ivalue = Integer.valueOf(strValue.replace("%", ""));
			value = ivalue*-1;
		}else{
			value = Integer.valueOf(strValue).intValue();
		}

		return value;
	}

	public List<CollageElements> getElements(){
		return list;
	}

	public void setResources(Resources res) {
		mResources = res;
	}
}
