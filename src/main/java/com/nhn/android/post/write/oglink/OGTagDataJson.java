/*
 * A mutable bean that Jackson reads and writes: each property uses the JSON key of its own name,
 * except domain, and keys the class lacks are skipped when reading.
 */
package com.nhn.android.post.write.oglink;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The data-json of an OG link in a published clip, as the OG tag attachment writes it (domain as "cp").
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OGTagDataJson {

	/**
	 * The layout type is taken as given with no check here; an absent key leaves it 0.
	 */
	private int layoutType;
	private String title;
	private String description;
	/**
	 * The annotation on the field renames the property both ways, so the domain is read from and
	 * written to "cp" rather than "domain".
	 */
	@JsonProperty("cp")
	private String domain;
	private String imageSrc;
	private String url;
	/**
	 * Video and audio stay null when the JSON does not carry them.
	 */
	private String video;
	private String audio;
	/**
	 * Width and height stay 0 when the JSON carries no size.
	 */
	private int width;
	private int height;

	public int getLayoutType() {
		return layoutType;
	}

	public void setLayoutType(int layoutType) {
		this.layoutType = layoutType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getImageSrc() {
		return imageSrc;
	}

	public void setImageSrc(String imageSrc) {
		this.imageSrc = imageSrc;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	public String getAudio() {
		return audio;
	}

	public void setAudio(String audio) {
		this.audio = audio;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}
}
