/*
 * Holds the rows of a list that has several kinds of cell: each row pairs an integer type with any
 * data object. Each type is an index into an array of MapListUICellView subclasses that draw that
 * kind of row. An adapter can read the size and each row's type and data by position, and look up
 * the renderer class for a type.
 */
package com.navercorp.android.smarteditor.location.searchview.model;

import com.navercorp.android.smarteditor.location.searchview.subviews.MapListUICellView;

import java.util.ArrayList;

public class MapListUIModel
{
    protected ArrayList<ListCell> mList;
    protected int mCellTypeCount;
    protected Class<? extends MapListUICellView>[] mMappingClass;

    public MapListUIModel(int cellTypeCount)
    {
        mList = new ArrayList<>(20);
        mCellTypeCount = cellTypeCount;
    }

    public MapListUIModel(int cellTypeCount, int capacity)
    {
        mList = new ArrayList<>(capacity);
        mCellTypeCount = cellTypeCount;
    }

    /**
     * type must be a valid index into the array given to setCellRendererClass; before that call
     * the array is null and this throws.
     */
    public Class<? extends MapListUICellView> getRendererClass(int type)
    {
        return mMappingClass[type];
    }

    public int getTotalSize()
    {
        return mList.size();
    }

    public int getCellType(int position)
    {
        return mList.get(position).type;
    }

    public Object getCellData(int position)
    {
        return mList.get(position).data;
    }

    public void insert(int type, Object data, int position)
    {
        ListCell cell = new ListCell(type, data);
        // Moves the row at position and all later rows down by one; position may equal the current
        // size, which appends.
        mList.add(position, cell);
    }

    public void add(int type, Object data)
    {
        ListCell cell = new ListCell(type, data);
        mList.add(cell);
    }

    public void remove(int position)
    {
    }

    public void removeAll()
    {
        mList.clear();
    }

    public int getCellTypeCount()
    {
        return mCellTypeCount;
    }

    public void setCellRendererClass(Class<? extends MapListUICellView>[] mapping)
    {
        mMappingClass = mapping;
    }

    public static class ListCell
    {
        int type;
        Object data;

        public ListCell(int type, Object data)
        {
            this.type = type;
            this.data = data;
        }
    }

}
