/*
 * Shows one size icon per TextSizeVO and marks the row at selection as selected. getView reuses
 * recycled rows through a ViewHolder in the tag, resets the selected flag on every bind, and
 * applies the VO's left and right padding while keeping the view's own top and bottom padding.
 */
package com.nhn.android.post.write.text;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nhn.android.post.R;

import java.util.List;

public class TextSizeAdapter extends BaseAdapter {

    private List<TextSizeVO> list;

    /**
     * Starts on the second row; an index outside the list selects nothing.
     */
    private int selection = 1;

    public TextSizeAdapter(List<TextSizeVO> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.layout_text_size_item, null);
            holder = new ViewHolder();
            holder.ivFontSize = (ImageView) convertView.findViewById(R.id.iv_font_size);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TextSizeVO textSizeVO = list.get(position);
        holder.ivFontSize.setImageResource(textSizeVO.getDrawableResourceId());
        // Cleared first because a recycled view may still be selected from the row it showed
        // before.
        holder.ivFontSize.setSelected(false);

        if (position == selection) {
            holder.ivFontSize.setSelected(true);
        }

        // Padding from the VO is in pixels as stored; VOs whose padding was never set get 0 on
        // both sides.
        holder.ivFontSize.setPadding(textSizeVO.getPaddingLeft(), holder.ivFontSize.getPaddingTop(),
                textSizeVO.getPaddingRight(), holder.ivFontSize.getPaddingBottom());

        return convertView;
    }

    public List<TextSizeVO> getList() {
        return list;
    }

    /**
     * Only replaces the reference; the caller must call notifyDataSetChanged for the new rows to
     * show.
     */
    public void setList(List<TextSizeVO> list) {
        this.list = list;
    }

    /**
     * Stored only; the new selection shows after the adapter is notified or rows are rebound.
     */
    public void setSelection(int selection) {
        this.selection = selection;
    }

    private static class ViewHolder {
        public ImageView ivFontSize;
    }
}
