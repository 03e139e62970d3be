package com.nhn.android.post.viewer.viewer;

/**
 * Book-level data of a post as the viewer reads it (epub metadata: title, creator, template,
 * author and volume ids). Values the server does not send stay null.
 */
public class MugMetadata {

	private String title;
	private String creator;
	private String description;
	private String language;
	private String templateType;
	private String publisher;
	private String date;
	private String authorId;
	private String volumeNo;
	private String coverImage;
	private String authorNo;

	public MugMetadata(String title, String creator, String description, String language, String templateType,
			String publisher, String date, String authorId, String volumeNo, String coverImage, String authorNo) {
		this.title = title;
		this.creator = creator;
		this.description = description;
		this.language = language;
		this.templateType = templateType;
		this.publisher = publisher;
		this.date = date;
		this.authorId = authorId;
		this.volumeNo = volumeNo;
		this.coverImage = coverImage;
		this.authorNo = authorNo;
	}

	public String getTitle() {
		return title;
	}

	public String getTemplateType() {
		return templateType;
	}

	public String getAuthorId() {
		return authorId;
	}

	public String getVolumeNo() {
		return volumeNo;
	}

	public String getAuthorNo() {
		return authorNo;
	}
}
