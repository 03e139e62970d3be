/*
 * Lists the one-link background color choices, each paired with a fixed string code that
 * getBgColor returns.
 */
package com.nhn.android.post.profile;

public enum OneLinkBackColor
{
	NONE("0"), FIRST("101"), SECONDE("102"), THIRD("103");

	private String bgColor;

	private OneLinkBackColor(String bgColor)
	{
		this.bgColor = bgColor;
	}

	public String getBgColor()
	{
		return bgColor;
	}

}
