/*
 * Holds a post cover's settings as a Jackson-mapped bean: title and HTML fragments for title,
 * author, series and markup, a background color, a cover type, cover images and an optional cover
 * photo. Unknown JSON properties are skipped on read, and the computed size is kept out of the
 * JSON. The nested CoverImage copies a PhotoAttach's URL, image id and name into its source, id
 * and alt fields.
 */
package com.nhn.android.post.write.attach;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true) 
public class CoverData {
	private String authorHTML;
	private long authorNo;
	private String backgroundColor;
	private PhotoAttach coverPhotoAttach;
	/**
	 * Starts at 1, so a cover read from JSON without a coverType property keeps 1.
	 */
	private int coverType = 1;
	/**
	 * Starts as an empty list, so getImage is non-null until setImage is given null; the list
	 * itself is returned, so adding to it changes this cover.
	 */
	private List<CoverImage> image = new ArrayList<CoverImage>();
	private String markupHTML;
	private String seriesHTML;
	private Integer seriesNo;
	/**
	 * Starts empty rather than null.
	 */
	private String title = "";
	private String titleHTML;

	/**
	 * Ignored by Jackson, so no size property is written or expected; the value is the cover
	 * photo's size, or 0 when no photo is set.
	 */
	@JsonIgnore
	public long getSize(){
		return coverPhotoAttach == null?0:coverPhotoAttach.getSize();
	}
	
	public String getAuthorHTML(){
		return authorHTML;
	}

	public long getAuthorNo() {
		return authorNo;
	}

	public String getBackgroundColor(){
		return backgroundColor;
	}

	public PhotoAttach getCoverPhotoAttach(){
		return coverPhotoAttach;
	}

	public int getCoverType(){
		return coverType;
	}

	public List<CoverImage> getImage(){
		return image;
	}

	public String getMarkupHTML(){
		return markupHTML;
	}

	public String getSeriesHTML(){
		return seriesHTML;
	}

	public Integer getSeriesNo(){
		return seriesNo;
	}

	public String getTitle(){
		return title;
	}

	public String getTitleHTML(){
		return titleHTML;
	}

	public void setAuthorHTML(String authorHTML){
		this.authorHTML = authorHTML;
	}

	public void setAuthorNo(long authorNo) {
		this.authorNo = authorNo;
	}

	public void setBackgroundColor(String backgroundColor){
		this.backgroundColor = backgroundColor;
	}

	public void setCoverPhotoAttach(PhotoAttach coverPhotoAttach){
		this.coverPhotoAttach = coverPhotoAttach;
	}

	public void setCoverType(int coverType){
		this.coverType = coverType;
	}

	public void setImage(List<CoverImage> image){
		this.image = image;
	}

	public void setMarkupHTML(String markupHTML){
		this.markupHTML = markupHTML;
	}

	public void setSeriesHTML(String seriesHTML){
		this.seriesHTML = seriesHTML;
	}

	public void setSeriesNo(Integer seriesNo){
		this.seriesNo = seriesNo;
	}

	public void setTitle(String title){
		this.title = title;
	}

	public void setTitleHTML(String titleHTML){
		this.titleHTML = titleHTML;
	}

	public static class CoverImage {
		private String imageAlt;
		private String imageId;
		private String imageSrc;

		/**
		 * Lets Jackson create an instance before filling it through the setters.
		 */
		public CoverImage() {
			super();
		}

		/**
		 * The photo's URL becomes imageSrc and its name becomes imageAlt; photoAttach must not be
		 * null.
		 */
		public CoverImage(PhotoAttach photoAttach) {
			super();
			this.imageSrc = photoAttach.getUrl();
			this.imageId = photoAttach.getImageId();
			this.imageAlt = photoAttach.getName();
		}

		public String getImageAlt(){
			return imageAlt;
		}

		public String getImageId(){
			return imageId;
		}

		public String getImageSrc(){
			return imageSrc;
		}

		public void setImageAlt(String imageAlt){
			this.imageAlt = imageAlt;
		}

		public void setImageId(String imageId){
			this.imageId = imageId;
		}

		public void setImageSrc(String imageSrc){
			this.imageSrc = imageSrc;
		}
	}
}
