/*
 * Gallery list item that extends CollageImageFileInfo with a separator flag, a count and a title,
 * so one list can hold both photo rows and separator rows. Separator rows compare equal by title,
 * and photo rows fall back to the parent's equality.
 */
package com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.preference;

public class SeperatedImageFileInfo extends CollageImageFileInfo{
	private boolean isSeperator = false;	
	private int count;
	private String title;
	
	public SeperatedImageFileInfo() {
		super();
	}
	
	/**
	 * Copies only nid, full path, date taken and MIME type; the separator flag stays false, count
	 * stays 0 and title stays null.
	 */
	public SeperatedImageFileInfo(CollageImageFileInfo info) {
		this.setNid(info.getNid());
		this.setFullPath(info.getFullPath());
		this.setDateTaken(info.getDateTaken());
		this.setMimeType(info.getMimeType());
	}
	
	public boolean isSeperator() {
		return isSeperator;
	}
	public void setSeperator(boolean isSeperator) {
		this.isSeperator = isSeperator;
	}
	
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	@Override
	public int hashCode() {
		return super.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if(obj == null) return false;
		if(this == obj) return true;
		if(getClass() != obj.getClass())
			return false;
		SeperatedImageFileInfo info = (SeperatedImageFileInfo)obj;
		
		// Two separators are equal only when both titles are non-null and match. A separator never
		// equals a photo row, and two photo rows use CollageImageFileInfo.equals.
		if(isSeperator && isSeperator == info.isSeperator) {
			if(title != null && info.title != null && title.equals(info.title)) {
				return true;
			}
			return false;
		} else {
			if(isSeperator != info.isSeperator)
				return false;
		}
		
		return super.equals(obj);
	}	

}
