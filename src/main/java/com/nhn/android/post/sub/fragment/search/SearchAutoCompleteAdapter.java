/*
 * Supplies the rows of an autocomplete suggestion list, where each row shows a styled suggestion
 * with a search icon beside it. The caller swaps in the whole list with setTagList and sets one
 * listener. getView then binds each row's text and icon to that listener, passing the row's own
 * suggestion. Tapping the text sends an NClicks event before calling onClick, while tapping the
 * icon calls onAutoCompleteBtnClick with no event. setTagList only replaces the reference, so the
 * list view redraws only after notifyDataSetChanged.
 */
package com.nhn.android.post.sub.fragment.search;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhn.android.post.R;
import com.nhn.android.post.comm.ViewHolder;
import com.nhn.android.post.nclick.NClicksData;
import com.nhn.android.post.nclick.NClicksHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchAutoCompleteAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Starts empty, so getCount is 0 until setTagList supplies suggestions.
     */
    private List<SpannableStringBuilder> tagList;
    private OnItemClickListener onItemClickListener;
    
    public SearchAutoCompleteAdapter(Activity activity) {
        this.activity = activity;
        tagList = new ArrayList<>();
    }

    public interface OnItemClickListener {
        void onAutoCompleteBtnClick(View v, SpannableStringBuilder tag);
        void onClick(View v, SpannableStringBuilder tag);
    }

    @Override
    public int getCount() {
        return tagList.size();
    }

    @Override
    public SpannableStringBuilder getItem(int position) {
        return tagList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.layout_auto_complete_item, null);
        }

        // Final so both click listeners capture this row's suggestion; the listeners are rebuilt
        // on every bind, so a recycled view always reports the row it currently shows.
        final SpannableStringBuilder postTag = tagList.get(position);
        TextView tv = (TextView) ViewHolder.get(view, R.id.tv_search_auto_item);
        tv.setText(postTag);
        tv.setTag(postTag);

        ImageView ivSearch = (ImageView) ViewHolder.get(view,R.id.img_search_auto);
        // Set on every bind because a recycled row keeps whatever visibility it had before.
        ivSearch.setVisibility(View.VISIBLE);

        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener != null) {
                    onItemClickListener.onAutoCompleteBtnClick(v,postTag);
                }
            }
        });

        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener != null) {
                    // The NClicks event is sent only when a listener is set, just before the
                    // callback.
                    NClicksHelper.requestNClicks(NClicksData.SCH_AKW);
                    onItemClickListener.onClick(v, postTag);
                }
            }
        });
        
        return view;
    }
    
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    
    /**
     * Stored by reference without a copy; passing null makes the next getCount throw a
     * NullPointerException.
     */
    public void setTagList(List<SpannableStringBuilder> tagList) {
        this.tagList = tagList;
    }
}
