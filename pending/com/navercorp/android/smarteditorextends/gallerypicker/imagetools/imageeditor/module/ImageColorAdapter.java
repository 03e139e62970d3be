/*
 * Backs a row of color swatches: each item draws one color from the list as a filled oval. The
 * item at selectedIndex is marked through the selected state of its background view. Items expose
 * no object or id: getItem returns null and getItemId returns 0. Callers must therefore identify a
 * color by its position or by the tag stored on the swatch image. Recycled item views reuse a
 * ViewHolder kept in the view's tag.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.imageeditor.module;

import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.navercorp.android.smarteditorextends.gallerypicker.R;

import java.util.ArrayList;

public class ImageColorAdapter extends BaseAdapter {
    class ViewHolder {
        public ImageView thumbColor;
        public ImageView thumbBackground;
    }

    private ArrayList<Integer> colorList = new ArrayList<Integer>();
    private int selectedIndex = 0;

    /**
     * The caller's list is kept by reference, so later changes to it show up on the next redraw.
     */
    public ImageColorAdapter(final ArrayList<Integer> colorList) {
        this.colorList = colorList;
    }

    @Override
    public int getCount() {
        return colorList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // The view is inflated without a parent, so the layout params of the root come only from
        // the list that hosts it.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gp_sign_text_color_item, null);
            holder = new ViewHolder();
            holder.thumbColor = (ImageView) convertView.findViewById(R.id.thumb_text_color_image);
            holder.thumbBackground = (ImageView) convertView.findViewById(R.id.thumb_text_background);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null entry in the list would throw NullPointerException here when the Integer is
        // unboxed.
        int color = colorList.get(position);
        PaintDrawable colorDrawable = new PaintDrawable(color);
        colorDrawable.setShape(new OvalShape());
        holder.thumbColor.setBackgroundDrawable(colorDrawable);
        // The tag carries the item's color int, so a handler given only the swatch view can read
        // which color it shows.
        holder.thumbColor.setTag(color);
        holder.thumbColor.setImageDrawable(colorDrawable);
        holder.thumbColor.setTag(color);

        // Every view, new or recycled, gets its selected flag reset, so a recycled view never
        // keeps a stale selection.
        holder.thumbBackground.setSelected(position == selectedIndex);
        holder.thumbBackground.refreshDrawableState();
        return convertView;
    }

    /**
     * Takes effect only on the next getView call, for example after notifyDataSetChanged; no range
     * check is done.
     */
    public void setSelectedIndex(final int index) {
        selectedIndex = index;
    }
}
