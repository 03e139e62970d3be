/*
 * Base class for list rows: each subclass implements doLayout to draw the data held in mArgument.
 * setData stores new data and redraws at once, while reLayout redraws from the stored data. The
 * list index and Handler are kept for subclasses and callers.
 */
package com.navercorp.android.smarteditor.location.searchview.subviews;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

public abstract class MapListUICellView extends LinearLayout
{
    protected Context mContext;

    protected Object mArgument;
    protected int mResource;
    protected int mListIndex;
    protected Handler mHandler;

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

    protected MapListUICellView(Context context, Handler handler)
    {
        super(context);
        mContext = context;
        mHandler = handler;
    }

    protected MapListUICellView(Context context, Handler handler, int resource)
    {
        super(context);
        mContext = context;
        mHandler = handler;
        mResource = resource;
        // A resource of -1 means no layout, so the view starts empty and the subclass adds its own
        // children.
        if (resource == -1)
            return;

        // Inflates with this view as the attached root, so the resource's views become direct
        // children of this LinearLayout.
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(resource, this, true);
    }

    public void setData(Object argument)
    {
        mArgument = argument;
        doLayout();
    }

    public void reLayout()
    {
        doLayout();
    }

    protected abstract void doLayout();

    public Object getListData()
    {
        return mArgument;
    }

    public int getListIndex()
    {
        return mListIndex;
    }

    public void setListIndex(int listIndex)
    {
        this.mListIndex = listIndex;
    }
}
