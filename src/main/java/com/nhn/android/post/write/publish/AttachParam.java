/*
 * Builds the attachment entry of a post payload from one editor attachment: each constructor
 * copies the attachment's ids and sizes, fixes a type string and, except for plain video, wraps
 * the rest in a typed options object. Those options live in two forms that are brought into step
 * when read: the typed postOptions, hidden from JSON, and optionsMap, sent under "options".
 * getOptionsMap regenerates the map from the typed object, while getPostOptions rebuilds the typed
 * object from the map, choosing the class by type. Equality and hash codes follow the id when it
 * is set.
 */
package com.nhn.android.post.write.publish;

import android.net.Uri;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nhn.android.post.tools.JacksonUtils;
import com.nhn.android.post.tools.StringUtils;
import com.nhn.android.post.write.attach.LocationAttach;
import com.nhn.android.post.write.attach.OGTagAttach;
import com.nhn.android.post.write.attach.PhotoAttach;
import com.nhn.android.post.write.attach.VideoAttach;
import com.nhn.android.post.write.attach.VideoLinkAttach;

import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AttachParam {

	private String type;
	private String id;
	private String path;
	private String name;
	private String altImage;
	private Integer size;
	private Integer width;
	private Integer height;
	private String contentId;
	private String status;
	private Integer isPickImage;

	/**
	 * Serialized form of the options; after reading JSON only this is filled, so getPostOptions
	 * has to turn it back into a typed object.
	 */
	@JsonProperty("options")
	private Map<String, Object> optionsMap;

	/**
	 * Typed options, skipped by Jackson and flattened into optionsMap by getOptionsMap whenever it
	 * is set.
	 */
	@JsonIgnore
	private PostAttachParamOptions postOptions;

	public AttachParam() {
	}

	public AttachParam(PhotoAttach photoAttach) {
		this.id = photoAttach.getImageId();
		this.name = photoAttach.getName();
		this.size = (int) photoAttach.getSize();
		this.width = photoAttach.getWidth();
		this.height = photoAttach.getHeight();
		this.type = "image";

		this.postOptions = new PhotoAttachParamOptions(photoAttach);

		if (photoAttach.getUrl() != null) {
			Uri uri = Uri.parse(photoAttach.getUrl());
			if (uri != null) {
				// keep only the directory part of the image path
				this.path = uri.getPath();
				this.path = this.path.substring(0, this.path.lastIndexOf("/"));
			}
		}

	}

	public AttachParam(VideoAttach videoAttach) {
		this.id = videoAttach.getPostVideoId();
		this.name = videoAttach.getName();
		this.contentId = videoAttach.getContentId();
		this.size = (int) videoAttach.getSize();
		this.width = videoAttach.getWidth();
		this.height = videoAttach.getHeight();
		this.altImage = videoAttach.getThumbnailUrl();
		this.type = "video";
	}

	public AttachParam(VideoLinkAttach videoLinkAttach) {
		// The video constructor fills id, name, content id, size, dimensions, thumbnail and the
		// "video" type; the link-specific options, which a plain video leaves null, are added
		// afterwards.
		this((VideoAttach) videoLinkAttach);
		this.postOptions = new VideoAttachParamOptions(
				videoLinkAttach.getVender(),
				videoLinkAttach.getVideoSoruce(),
				videoLinkAttach.getVideoTemplateSoruce());
	}

	public AttachParam(LocationAttach locationAttach) {
		this.id = locationAttach.getPostLocationId();
		this.type = "location";
		this.postOptions = new LocationAttachParamOptions(locationAttach);
	}

	public AttachParam(OGTagAttach ogTagAttach) {
		this.id = ogTagAttach.getPostOGTagId();
		this.type = "og_link";
		// An OG link is sent with status "A" and size 0, while the other constructors leave status
		// null.
		this.status = "A";
		this.size = 0;
		this.postOptions = new OGTagAttachParamOptions(ogTagAttach);
	}

	public Map<String, Object> getOptionsMap() {
		if (this.postOptions != null) {
			// The map is regenerated on every call while postOptions is set, so a map given
			// through setOptionsMap is overwritten here.
			this.optionsMap = JacksonUtils.objectToMap(this.postOptions);
		}

		return this.optionsMap;
	}

	public PostAttachParamOptions getPostOptions() {
		if (this.optionsMap != null && this.getType() != null) {
			// This calls getOptionsMap, so when postOptions is already set it is first flattened
			// to a map and then rebuilt from it; an unknown type makes the result null.
			this.postOptions = PostAttachParamOptions.makePostOptionFromMap(
					this.getType(), this.getOptionsMap());
		}

		return this.postOptions;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null) {
			// Object.equals returns false for null.
			return super.equals(o);
		}
		if (!(o instanceof AttachParam)) {
			return false;
		}
		// Two params with equal non-null ids are equal; otherwise equality falls back to identity.
		if (this.getId() != null && StringUtils.equals(((AttachParam) o).getId(), this.getId())) {
			return true;
		}
		return super.equals(o);
	}

	@Override
	public int hashCode() {
		// Matches equals: params with the same id share a hash, and params without an id hash by
		// identity.
		if (this.getId() != null) {
			return this.getId().hashCode();
		}
		return super.hashCode();
	}

	public String getAltImage() {
		return altImage;
	}

	public String getContentId() {
		return contentId;
	}

	public Integer getHeight() {
		return height;
	}

	public String getId() {
		return id;
	}

	public Integer getIsPickImage() {
		return isPickImage;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}

	public Integer getSize() {
		return size;
	}

	public String getStatus() {
		return status;
	}

	public String getType() {
		return type;
	}

	public Integer getWidth() {
		return width;
	}

	public void setAltImage(String altImage) {
		this.altImage = altImage;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public void setHeight(Integer height) {
		this.height = height;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIsPickImage(Integer isPickImage) {
		this.isPickImage = isPickImage;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOptionsMap(Map<String, Object> optionsMap) {
		this.optionsMap = optionsMap;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setPostOptions(PostAttachParamOptions postOptions) {
		this.postOptions = postOptions;
	}

	public void setSize(Integer size) {
		this.size = size;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setWidth(Integer width) {
		this.width = width;
	}

}
