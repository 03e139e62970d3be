/*
 * Holds one parsed publication's image list, metadata, spines and table of contents, plus a
 * table-of-contents flag. All of these are filled through the setters.
 */
package com.nhn.android.post.viewer.viewer;

import java.util.ArrayList;
import java.util.List;

public class MugEpubData {

	private ArrayList<MugImagesNavigation> images;
	private MugMetadata metadata;
	private List<MugSpine> spines;
	private List<MugNavigation> toc;
	/**
	 * Set on its own through setHasToc. Nothing here derives it from the toc list.
	 */
	private boolean hasToc;

	/**
	 * The getters return the stored lists themselves, so changes made by a caller are seen by
	 * every other holder of this object.
	 */
	public ArrayList<MugImagesNavigation> getImages() {
		return images;
	}

	public MugMetadata getMetadata() {
		return metadata;
	}

	public List<MugSpine> getSpines() {
		return spines;
	}

	public List<MugNavigation> getToc() {
		return toc;
	}

	public boolean isHasToc() {
		return hasToc;
	}

	public void setHasToc(boolean hasToc) {
		this.hasToc = hasToc;
	}

	public void setImages(ArrayList<MugImagesNavigation> images) {
		this.images = images;
	}

	public void setMetadata(MugMetadata metadata) {
		this.metadata = metadata;
	}

	public void setSpines(List<MugSpine> spines) {
		this.spines = spines;
	}

	public void setToc(List<MugNavigation> toc) {
		this.toc = toc;
	}

}
