/*
 * Carries one clip of a post in JSON form and converts between it and a locally saved
 * TempSavedClip, encoding the clip number as an id with a one-letter prefix.
 */
package com.nhn.android.post.write.publish;

import android.graphics.Color;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.nhn.android.post.write.temp.TempSavedClip;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClipParam {

	/**
	 * Put in front of the clip number to form the id; toTempSavedClip strips exactly one character
	 * again.
	 */
	static final String PREFIX_ID = "c";

	private String id;
	private Integer moreclip;
	private Integer order;
	private ClipStyleAttribute style;
	private String title;
	private String linkdata;
	private String content;

	public ClipParam() {
	}

	public ClipParam(TempSavedClip tempClip) {
		// Clip number 12 becomes id "c12", and the page number becomes the order.
		this.id = PREFIX_ID + tempClip.getClipNo();
		this.moreclip = 0;
		this.order = tempClip.getPageNo();
		this.title = "";
		this.style = new ClipStyleAttribute(tempClip.getBgColor());
	}

	public TempSavedClip toTempSavedClip(long postNo) {
		// Drops the first character, so "c12" gives "12"; a null id stays null, fails isDigits and
		// the method returns null.
		String idWithoutPrefix = StringUtils.substring(this.id, 1);
		if (!NumberUtils.isDigits(idWithoutPrefix)) {
			return null; // Wrong client id.
		}
		int clientId = Integer.parseInt(idWithoutPrefix);

		TempSavedClip tempSavedClip = new TempSavedClip(postNo, clientId,
				null, this.order);

		if (this.style != null
				&& StringUtils.isNotBlank(this.style.getBackgroundColor())) {
			// Color.parseColor accepts forms like "#RRGGBB"; a value it cannot read falls back to
			// white, as does a missing style or a blank color.
			try {
				tempSavedClip.setBgColor(Color.parseColor(this.style
						.getBackgroundColor()));
			} catch (IllegalArgumentException ie) {
				tempSavedClip.setBgColor(Color.parseColor("#FFFFFF"));
			}
		} else {
			tempSavedClip.setBgColor(Color.WHITE);
		}

		return tempSavedClip;
	}

	public String getContent() {
		return this.content;
	}

	public String getId() {
		return this.id;
	}

	public String getLinkdata() {
		return this.linkdata;
	}

	public Integer getMoreclip() {
		return this.moreclip;
	}

	public Integer getOrder() {
		return this.order;
	}

	public ClipStyleAttribute getStyle() {
		return this.style;
	}

	public String getTitle() {
		return this.title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLinkdata(String linkdata) {
		this.linkdata = linkdata;
	}

	public void setMoreclip(Integer moreclip) {
		this.moreclip = moreclip;
	}

	public void setOrder(Integer order) {
		this.order = order;
	}

	public void setStyle(ClipStyleAttribute style) {
		this.style = style;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
