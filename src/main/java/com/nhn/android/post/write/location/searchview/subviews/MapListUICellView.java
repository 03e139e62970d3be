/*
 * Base class for list cells, where subclasses implement doLayout. setData stores the row's data
 * object and then calls doLayout, so the subclass can render it through getListData. The feedback
 * handler and list index are only stored here for subclasses to use.
 */
package com.nhn.android.post.write.location.searchview.subviews;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class MapListUICellView extends LinearLayout 
{
	protected Context mContext;
	protected Object mArgument;
	protected Handler mHandler;
	protected int mResource;
	protected int mListIndex;

	public MapListUICellView(Context context) 
	{
		super(context);
		mContext = context;
	}
	
	public MapListUICellView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		mContext = context;
	}
	
	protected MapListUICellView(Context context, Handler feedbackHandler) 
	{
		super(context);
		mContext = context;
		mHandler = feedbackHandler;
	}
	
	public void setData(Object argument)
	{
		mArgument = argument;
		
		// Runs after mArgument is assigned, so getListData inside doLayout already returns the new
		// data.
		doLayout();
	}
	
	protected abstract void doLayout();

	public Object getListData()
	{
		return mArgument;
	}
	
	public void setListIndex(int index)
	{
		mListIndex = index;
	}
}
