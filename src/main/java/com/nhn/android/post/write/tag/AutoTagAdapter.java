/*
 * Backs a dropdown of tag suggestions. Each row shows a PostTagVO as '#tag', with the current
 * query passed along for highlighting, and a row click is reported through OnItemClickListener.
 * The list, query and listener are plain fields that callers replace between refreshes.
 */
package com.nhn.android.post.write.tag;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nhn.android.post.R;
import com.nhn.android.post.comm.ViewHolder;
import com.nhn.android.post.tools.AutoCompleteUtils;

import java.util.ArrayList;
import java.util.List;

public class AutoTagAdapter extends BaseAdapter {

    private Activity activity;
    private List<PostTagVO> autoTagList;
    private AutoTagAdapter.OnItemClickListener onItemClickListener;
    private String query;

    public interface OnItemClickListener {
        void onClick(View view, PostTagVO autoTag);
    }

    public AutoTagAdapter(Activity context, List<PostTagVO> autoTagList) {
        this.activity = context;
        // A null list becomes an empty one, so getCount and getView never see null. A non-null
        // list is stored by reference, so clearList empties the caller's list too.
        this.autoTagList = (autoTagList == null) ? new ArrayList<PostTagVO>() : autoTagList;
    }

    public void setAutoTagList(List<PostTagVO> autoTagList) {
        // Does not call notifyDataSetChanged; callers trigger the redraw.
        this.autoTagList = (autoTagList == null) ? new ArrayList<PostTagVO>() : autoTagList;
    }

    public void clearList() {
        autoTagList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return autoTagList.size();
    }

    @Override
    public PostTagVO getItem(int position) {
        return autoTagList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            view = inflater.inflate(R.layout.layout_auto_complete_tag_item, null);
        }

        final PostTagVO autoComplete = autoTagList.get(position);

        TextView tagTxt = (TextView)ViewHolder.get(view, R.id.tv_tag_item);
        tagTxt.setText(AutoCompleteUtils.makeSpannableSB("#" + autoComplete.getTag(), this.query));
        tagTxt.setTag(autoComplete);

        // Set on every bind so that a recycled row reports the item now at its position. The
        // listener field is read at click time, so a listener set later still applies.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(v, autoComplete);
                }
            }
        });

        return view;
    }

    public String getQuery() {
        return query;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setQuery(String query) {
        this.query = query;
    }
}
