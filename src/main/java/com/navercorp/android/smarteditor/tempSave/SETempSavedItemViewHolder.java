/*
 * Row holder for the temp-saved list. It looks up the title, date, selection and local-marker
 * views once in the constructor and exposes them as public fields, so binding code can set them
 * without repeated lookups.
 */
package com.navercorp.android.smarteditor.tempSave;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.R;

public class SETempSavedItemViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout listItem;
    public TextView title;
    public TextView date;
    public ImageView selectButton;
    public LinearLayout selectArea;
    public LinearLayout localMarkerArea;

    public SETempSavedItemViewHolder(View view) {
        super(view);
        listItem = view.findViewById(R.id.list_item);
        title = view.findViewById(R.id.temp_saved_title);
        date = view.findViewById(R.id.temp_saved_date);
        selectButton = view.findViewById(R.id.select_button);
        selectArea = view.findViewById(R.id.select_area);
        localMarkerArea = view.findViewById(R.id.local_marker_area);
    }
}
