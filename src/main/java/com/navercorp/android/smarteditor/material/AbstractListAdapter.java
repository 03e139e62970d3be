package com.navercorp.android.smarteditor.material;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over a list of search results; subclasses only build the row views.
 */
public abstract class AbstractListAdapter extends BaseAdapter {

    private final List<?> list;

    public AbstractListAdapter(List<?> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
