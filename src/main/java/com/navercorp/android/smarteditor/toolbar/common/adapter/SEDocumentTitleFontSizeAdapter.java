/*
 * Feeds document-title font size entries to a RecyclerView and marks one row as selected. Each row
 * shows the entry's label, a preview text size in dp and its numeric size. Callers set the
 * selection either by index or by passing one of the list's own entries, which is looked up by
 * reference. Either way, the adapter rebinds all rows so the selected state is redrawn. Row taps
 * go to a single registered listener as positions.
 */
package com.navercorp.android.smarteditor.toolbar.common.adapter;

import android.annotation.SuppressLint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.componentCore.SEViewComponent;
import com.navercorp.android.smarteditor.toolbar.common.adapter.fontVO.SEDocumentTitleFontSize;

import java.util.List;

public class SEDocumentTitleFontSizeAdapter extends RecyclerView.Adapter<SEDocumentTitleFontSizeAdapter.SEFontSizeViewHolder> {
    /**
     * Row index drawn as selected; it is 0, the first row, until a selection is made.
     */
    private int selectedPosition;
    private List<SEDocumentTitleFontSize> mDocumentTitleFontSizeList;
    private OnItemClickListener listener;

    public SEDocumentTitleFontSizeAdapter(List<SEDocumentTitleFontSize> documentTitleFontSizeList) {
        mDocumentTitleFontSizeList = documentTitleFontSizeList;
    }

    /**
     * Compares with ==, so only the very same entry object from the list matches. An equal but
     * distinct object, or null, falls through and selects row 0.
     */
    public void setSelection(SEDocumentTitleFontSize documentTitleFontSize, SEViewComponent viewComponent) {
        int selection = 0;

        for (int i = 0; i < mDocumentTitleFontSizeList.size(); i++) {
            if (mDocumentTitleFontSizeList.get(i) == documentTitleFontSize) {
                selection = i;
                break;
            }
        }

        this.setSelection(selection);
        notifyDataSetChanged();
    }

    public SEDocumentTitleFontSize getItem(int position) {
        return mDocumentTitleFontSizeList.get(position);
    }

    @NonNull
    @Override
    public SEFontSizeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.se_layout_font_size_item, parent, false);

        return new SEFontSizeViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull SEFontSizeViewHolder holder, final int position) {
        // Copied into a final local so the click callback can capture it; the callback reports the
        // position as it was at this bind.
        final int finalPosition = position;
        final SEDocumentTitleFontSize documentTitleFontSize = mDocumentTitleFontSizeList.get(finalPosition);

        holder.fontSizeText.setText(documentTitleFontSize.stringResourceId);
        holder.fontSizeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, documentTitleFontSize.buttonSize);
        holder.fontSizeNum.setText(String.valueOf(documentTitleFontSize.sizeNum));
        holder.itemView.setSelected(finalPosition == selectedPosition);

        // The click handler is installed only if a listener is registered at bind time. A listener
        // set later reaches rows only after they are rebound, and a recycled row keeps any handler
        // set on it earlier.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClicked(finalPosition);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDocumentTitleFontSizeList.size();
    }

    public int getSelection() {
        return selectedPosition;
    }

    public void setSelection(int selection) {
        selectedPosition = selection;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the adapter position of a tapped row; the caller maps it to an entry through
     * getItem.
     */
    public interface OnItemClickListener {
        void onItemClicked(int position);
    }

    public class SEFontSizeViewHolder extends RecyclerView.ViewHolder {
        public TextView fontSizeText;
        public TextView fontSizeNum;

        public SEFontSizeViewHolder(@NonNull View itemView) {
            super(itemView);

            fontSizeText = itemView.findViewById(R.id.tv_font_size_t);
            fontSizeNum = itemView.findViewById(R.id.tv_font_size_num);
        }
    }
}
