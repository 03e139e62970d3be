/*
 * Maps the popular-post exposure setting between its numeric code (HIDE 0, USE 1) and the string
 * resource used to display it.
 */
package com.nhn.android.post.profile;

import android.content.Context;

import com.nhn.android.post.R;

public enum MyProfilePopularPostExposeType
{
	HIDE(0, R.string.my_profile_popular_post_hide),
	USE(1, R.string.my_profile_popular_post_use);
	
	private final int type;
	private final int resourceId;
	
	private MyProfilePopularPostExposeType(int type, int resourceId)
	{
		this.type = type;
		this.resourceId = resourceId;
	}
	
	/**
	 * A null context gives "". Any code other than 1, for example 2, gets the hide text.
	 */
	public static String getExposeTypeMessage(Context context, int type)
	{
		if(context == null)
		{
			return "";
		}

		if (isUse(type))
		{
			return context.getString(USE.getResourceId());
		}
		else
		{
			return context.getString(HIDE.getResourceId());
		}
	}
	
	public static boolean isUse(int type)
	{
		return type == MyProfilePopularPostExposeType.USE.getType();
	}

	public int getResourceId()
	{
		return resourceId;
	}

	public int getType()
	{
		return type;
	}
}
