package com.nhn.android.post.write.publish;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The "style" of a published clip: its background colour as "#RRGGBB".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClipStyleAttribute {

	private String backgroundColor;

	/**
	 * The no-argument constructor lets Jackson build this class from the clip's "style".
	 */
	public ClipStyleAttribute() {
	}

	public ClipStyleAttribute(int bgColor) {
		this.backgroundColor = String.format("#%06X", 0xFFFFFF & bgColor);
	}

	public String getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}
}
