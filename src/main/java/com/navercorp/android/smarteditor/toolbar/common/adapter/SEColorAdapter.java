/*
 * Binds a list of color entries to swatch views and tracks one selected position. That position
 * drives each swatch's highlighted background and check mark. setSelection(value, position) maps a
 * span's color back to a list index, stores it and asks the view to rebind. getView then compares
 * each row against selectedPosition, so the index has to be stored before the data-change
 * notification for the highlight to move.
 */
package com.navercorp.android.smarteditor.toolbar.common.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.rich.customstylespan.SESpanIntValue;

import java.util.List;

public class SEColorAdapter<T extends SEColorVO> extends BaseAdapter {
    /**
     * Index of the highlighted swatch; getView compares it against row positions, so a value
     * outside the list highlights nothing.
     */
    private int selectedPosition;
    private List<T> mColorList;

    public SEColorAdapter(List<T> colorList) {
        mColorList = colorList;
    }

    /**
     * Picks the first entry whose color int equals the span's value. The position argument is only
     * a fallback for when nothing matches: with three colors, an unmatched value and position 2,
     * index 2 is selected.
     */
    public void setSelection(SESpanIntValue value, int position) {
        for (int i = 0; i < mColorList.size(); i++) {
            if (mColorList.get(i).getColor() == value.getValue()) {
                position = i;
                break;
            }
        }

        this.setSelection(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mColorList.size();
    }

    @Override
    public T getItem(int position) {
        return mColorList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.se_layout_font_color_item, parent, false);
            holder = new Holder();
            holder.ivColor = convertView.findViewById(R.id.iv_font_color_image);
            holder.ivBackground = convertView.findViewById(R.id.iv_color_background);
            holder.ivChecked = convertView.findViewById(R.id.iv_color_checked);
            convertView.setTag(holder);
        } else {
            // A recycled row carries its Holder in the view tag, so findViewById runs only when a
            // row is first inflated.
            holder = (Holder) convertView.getTag();
        }

        int color = mColorList.get(position).getColor();

        holder.ivColor.setBackgroundColor(color);
        holder.ivColor.refreshDrawableState();
        holder.ivBackground.setSelected(position == selectedPosition);
        // The check mark reads the selected state set on the line above, so these two lines must
        // stay in this order.
        holder.ivChecked.setVisibility(holder.ivBackground.isSelected() ? View.VISIBLE : View.GONE);

        // As an ARGB int, -1 is opaque white; it gets a bordered background and a gray check so
        // both stay visible. 0 is fully transparent; it gets its own background, and its check is
        // always hidden, even when selected.
        if (color == -1) {
            holder.ivBackground.setBackgroundResource(R.drawable.se_selector_smart_editor_color_rect_border_white);
            holder.ivChecked.setImageResource(R.drawable.se_icon_check_gray);
        } else if (color == 0) {
            holder.ivBackground.setBackgroundResource(R.drawable.se_selector_smart_editor_color_return);
            holder.ivChecked.setVisibility(View.GONE);
        } else {
            holder.ivBackground.setBackgroundResource(R.drawable.se_selector_smart_editor_color_rect_border);
            holder.ivChecked.setImageResource(R.drawable.se_icon_check_white);
        }

        holder.ivBackground.refreshDrawableState();
        convertView.requestLayout();

        return convertView;
    }

    public int getSelection() {
        return selectedPosition;
    }

    public void setSelection(int selection) {
        selectedPosition = selection;
    }

    private static class Holder {
        public ImageView ivColor;
        public ImageView ivBackground;
        public ImageView ivChecked;
    }
}
