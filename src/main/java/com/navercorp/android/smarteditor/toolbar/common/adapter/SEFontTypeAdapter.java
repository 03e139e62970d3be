/*
 * Feeds font family entries to a RecyclerView where each row renders its own label in that
 * family's typeface. The typeface comes from the SEFontTypeController singleton, looked up by
 * family name. setSelection(value) finds the first entry whose family name equals the span's
 * family, stores that index and rebinds all rows; an unmatched family selects row 0. Taps go to an
 * optional listener as positions, and the listener is checked at click time.
 */
package com.navercorp.android.smarteditor.toolbar.common.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.rich.customstylespan.SETypefaceValue;
import com.navercorp.android.smarteditor.toolbar.common.adapter.fontVO.SEFontType;
import com.navercorp.android.smarteditor.toolbar.common.adapter.fontVO.SEFontTypeController;
import com.navercorp.android.smarteditor.utils.SEUtils;

import java.util.List;

public class SEFontTypeAdapter extends RecyclerView.Adapter<SEFontTypeAdapter.FontTypeViewHolder> {
    private int selectedPosition;
    private List<SEFontType> mFontTypeList;
    private OnItemClickListener itemClickListener;

    public SEFontTypeAdapter(List<SEFontType> fontTypeList) {
        mFontTypeList = fontTypeList;
    }

    /**
     * Compares the family strings with equals. A null family on a list entry throws, while a null
     * family in value simply fails to match.
     */
    public void setSelection(SETypefaceValue value) {
        int selection = 0;
        int index = 0;

        for (SEFontType vo : mFontTypeList) {
            if (vo.getFontFamily().equals(value.getFamily())) {
                selection = index;
                break;
            }
            index ++;
        }
        this.setSelection(selection);
        notifyDataSetChanged();
    }

    public SEFontType getItem(int position) {
        return mFontTypeList.get(position);
    }

    @NonNull
    @Override
    public FontTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.se_layout_font_type_item, parent, false);

        return new FontTypeViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(FontTypeViewHolder holder, final int position) {
        final int finalPosition = position;
        holder.tvFontType.setText(mFontTypeList.get(position).getStringResourceId());
        // The controller's lookup result is used without a null check, so every listed family
        // needs an entry in the controller.
        holder.tvFontType.setTypeface(SEFontTypeController.getInstance().get(mFontTypeList.get(position).getFontFamily()).getTypeface());
        holder.tvFontType.setSelected(position == selectedPosition);

        // The cast requires the label's parent to be a LinearLayout. Margins are reset on every
        // bind because rows are recycled between positions.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.tvFontType.getLayoutParams();
        // The first row gets 20 dp on both sides and the others only on the right. The list
        // therefore starts with a 20 dp inset, and every gap between rows is 20 dp.
        if(position == 0) {
            layoutParams.setMargins(SEUtils.dpToPixel(20.0F, holder.itemView.getContext()), 0 , SEUtils.dpToPixel(20.0F, holder.itemView.getContext()),0);
        } else {
            layoutParams.setMargins(0, 0 , SEUtils.dpToPixel(20.0F, holder.itemView.getContext()),0);
        }

        // Unlike the size adapters, this one checks the listener at tap time, so a listener
        // registered after binding still receives taps.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClicked(finalPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reports one less than the list size, so the last list entry is never bound as a row,
        // though setSelection can still select its index.
        return mFontTypeList.size() - 1;
    }

    public int getSelection(){
        return selectedPosition;
    }

    public void setSelection(int position){
        this.selectedPosition = position;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public interface OnItemClickListener{
        void onItemClicked(int position);
    }


    public static class FontTypeViewHolder extends RecyclerView.ViewHolder {
        public TextView tvFontType;

        public FontTypeViewHolder(@NonNull View itemView) {
            super(itemView);
            tvFontType = itemView.findViewById(R.id.tv_font_type);
        }
    }
}
