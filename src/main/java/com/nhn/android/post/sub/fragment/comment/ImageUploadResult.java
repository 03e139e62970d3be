package com.nhn.android.post.sub.fragment.comment;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * XML answer of the comment image upload (an item element): the URL of the stored image.
 */
@Root(name = "item", strict = false)
public class ImageUploadResult {

	@Element(name = "url", required = false)
	private String url;

	public String getUrl() {
		return url;
	}
}
