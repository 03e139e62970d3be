/*
 * Holds an ordered list of rows, each a type number paired with an arbitrary data object, plus an
 * array of cell view classes indexed by type. Rows are appended with add and read back by
 * position, and a row's type from getCellType selects its renderer class through getRendererClass.
 */
package com.nhn.android.post.write.location.searchview.model;

import com.nhn.android.post.write.location.searchview.subviews.MapListUICellView;

import java.util.ArrayList;

public class MapListUIModel
{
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

    protected Class<? extends MapListUICellView>[] mMappingClass;
    protected ArrayList<ListCell> mList = new ArrayList<ListCell>(20);
    protected int mCellTypeCount;

    public MapListUIModel(int cellTypeCount)
    {
        mCellTypeCount = cellTypeCount;
    }

    /**
     * cellType indexes the array passed to setCellRendererClass directly, so that array must be
     * set first and cellType must be below its length; otherwise this throws.
     */
    public Class<? extends MapListUICellView> getRendererClass(int cellType)
    {
        return mMappingClass[cellType];
    }

    public int getTotalSize()
    {
        return mList.size();
    }

    public int getCellType(int index)
    {
        return mList.get(index).type;
    }

    public Object getCellData(int index)
    {
        return mList.get(index).data;
    }

    public void add(int type, Object data)
    {
        ListCell cell = new ListCell(type, data);
        mList.add(cell);
    }

    public void remove(int index)
    {
    }

    public int getCellTypeCount()
    {
        return mCellTypeCount;
    }

    public void setCellRendererClass(Class<? extends MapListUICellView>[] mappingClass)
    {
        mMappingClass = mappingClass;
    }
}
