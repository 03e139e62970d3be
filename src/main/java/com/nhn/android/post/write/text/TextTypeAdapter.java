/*
 * Shows one font icon per TextFontVO, marks the row at selection as selected, and gives the first
 * and last rows wider outer padding. Row views are reused as passed in, with the ImageView fetched
 * through the shared ViewHolder.get helper instead of a holder class of its own. The dp padding
 * values are turned into pixels once, in the constructor.
 */
package com.nhn.android.post.write.text;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nhn.android.post.R;
import com.nhn.android.post.comm.ViewHolder;
import com.nhn.android.post.tools.ScreenUtility;

import java.util.ArrayList;
import java.util.List;

public class TextTypeAdapter extends BaseAdapter {
    private List<TextFontVO> list;
    private int selection = 0;
    private int edgePadding;
    private int normalPadding;

    public TextTypeAdapter(List<TextFontVO> list) {
        this.list = list;
        // 20dp goes on the outer side of the first and last items and 12.5dp everywhere else; the
        // int cast truncates, e.g. 12.5dp at density 1.5 is 18.75 and is stored as 18.
        edgePadding = (int) ScreenUtility.getPixelFromDP(20.0f);
        normalPadding = (int) ScreenUtility.getPixelFromDP(12.5f);
    }

    public void setList(List<TextFontVO> list) {
        // setList swaps null for an empty list so getCount works; the constructor stores its
        // argument as given.
        this.list = (list == null) ? new ArrayList<TextFontVO>() : list;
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
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.layout_text_type_item, null);
        }

        ImageView typeImageView = (ImageView) ViewHolder.get(convertView, R.id.tv_font_type_name);
        typeImageView.setImageResource(list.get(position).getDrawableResourceId());
        // Reset first because a recycled view may still be selected from its previous row.
        typeImageView.setSelected(false);
        if (position == selection) {
            typeImageView.setSelected(true);
        }

        setPadding(position, typeImageView);

        return convertView;
    }

    /**
     * Position 0 is tested first, so a single item gets edge padding on the left and normal on the
     * right. With 4 items, row 0 gets edge-left, row 3 edge-right, and rows 1 and 2 normal on both
     * sides; top and bottom keep the view's own values.
     */
    private void setPadding(int position, ImageView imageView) {
        if (position == 0) {
            imageView.setPadding(edgePadding, imageView.getPaddingTop(),
                    normalPadding, imageView.getPaddingBottom());
        } else if (position == getCount() - 1) {
            imageView.setPadding(normalPadding, imageView.getPaddingTop(),
                    edgePadding, imageView.getPaddingBottom());
        } else {
            imageView.setPadding(normalPadding, imageView.getPaddingTop(),
                    normalPadding, imageView.getPaddingBottom());
        }
    }

    public List<TextFontVO> getList() {
        return list;
    }

    public int getSelection() {
        return selection;
    }

    /**
     * Stored only; the highlight moves once the adapter is notified and rows are rebound.
     */
    public void setSelection(int selection) {
        this.selection = selection;
    }
}
