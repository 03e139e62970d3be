/*
 * Holds one template entry parsed from a list response, converting the ISO 8601 creation time
 * string into epoch milliseconds. The constructor rejects entries without a creation time or
 * template id by throwing Invalid. dateAsString formats that time for display.
 */
package com.navercorp.android.smarteditor.mytemplate.api;

import com.navercorp.android.smarteditor.utils.SEISO8601;

import java.text.SimpleDateFormat;

import org.apache.commons.lang3.StringUtils;

public class SETemplateItem {
	public String templateId;
	public String title = null;
	public String documentTitle = null;
	public String titleColor = null;
	public long createdAt;
	public String thumbnailUrl = null;
	public String nclickCode = null;

	/**
	 * Null or empty createdAt_ and templateId_ are rejected before any field is set. Any exception
	 * thrown while parsing the date, or while reading its time, is also turned into Invalid.
	 */
	public SETemplateItem(String title, String titleColor, String documentTitle, String createdAt_,
						  String templateId_, String thumbnailUrl_,
						  String nclickCode_) throws Invalid {

		if(StringUtils.isEmpty(createdAt_))
			throw new Invalid();

		if(StringUtils.isEmpty(templateId_))
			throw new Invalid();

		this.title = title;
		this.titleColor = titleColor;
		this.documentTitle = documentTitle;
		this.templateId = templateId_;
		this.thumbnailUrl = thumbnailUrl_;
		this.nclickCode = nclickCode_;

		try {
			createdAt = SEISO8601.parse(createdAt_).getTime();
		} catch (Exception e) {
			throw new Invalid();
		}
	}
	
	/**
	 * A new SimpleDateFormat is built on each call with the pattern "yyyy.MM.dd. HH:mm", using the
	 * default locale and time zone.
	 */
	public String dateAsString() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd. HH:mm");
		return format.format(createdAt).toString();
	}
	
	public class Invalid extends Exception {
	}
}
