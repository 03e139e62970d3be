/*
 * Shows one round color swatch per integer in colorList and marks the row at selectedIndex as
 * selected. getView keeps a ViewHolder in each row's tag, so findViewById runs only when a row is
 * first inflated and recycled rows reuse the found views. A color of 0 gets an empty-color
 * background instead of a filled oval. setSelectedIndex only stores the index; nothing here calls
 * notifyDataSetChanged, so the caller must trigger a redraw.
 */
package com.nhn.android.post.write.text;

import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nhn.android.post.R;

import java.util.ArrayList;

public class ImageColorAdapter extends BaseAdapter {

    private ArrayList<Integer> colorList = new ArrayList<Integer>();
    private int selectedIndex = 0;

    public ImageColorAdapter(ArrayList<Integer> colorList) {
        this.colorList = colorList;
    }

    public int getCount() {
        return colorList.size();
    }

    /**
     * Items are not exposed through getItem or getItemId; each swatch view carries its color in
     * its tag instead.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }
    
    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.layout_text_color_item, null);

            holder = new ViewHolder();
            holder.thumbColor = (ImageView) convertView.findViewById(R.id.thumb_text_color_image);
            holder.thumbBackground = (ImageView) convertView.findViewById(R.id.thumb_text_background);

            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        int color = colorList.get(position);
        // Zero counts as "no color": the image is cleared with resource id 0 and the empty-color
        // drawable is used as background.
        if(color == 0 ) {
            holder.thumbColor.setImageResource(color);
            
            holder.thumbColor.setBackgroundResource(R.drawable.a_ic_color_empty);
        }
        else {
            // Any nonzero ARGB value, e.g. 0xFFFF0000, is painted as a filled oval behind the
            // image.
            PaintDrawable paint = new PaintDrawable(color);
            paint.setShape(new OvalShape());
            holder.thumbColor.setBackgroundDrawable(paint);
        }

        // The raw color is kept on the swatch view so code holding that view can read it back.
        holder.thumbColor.setTag(Integer.valueOf(color));
        // At most one row shows the selected state; an index outside 0..getCount()-1 selects none.
        holder.thumbBackground.setSelected(position == selectedIndex);
        holder.thumbBackground.refreshDrawableState();
        holder.thumbColor.refreshDrawableState();
        convertView.requestLayout();
        return convertView;
    }

    private static class ViewHolder {
        public ImageView thumbColor;
        public ImageView thumbBackground;
    }
}
