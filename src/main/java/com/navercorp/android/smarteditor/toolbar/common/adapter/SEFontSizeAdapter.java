/*
 * Feeds font size entries to a RecyclerView and keeps one selected row. The list is split in two
 * ranges: the first SEFontSize.SUPPORT_HEADER_NUM entries serve non-paragraph components, and the
 * remaining entries serve paragraphs. setSelection(fontSize, component) searches only the range
 * that fits the component kind, stores the found index or -1, and rebinds all rows. Binding shows
 * the label, preview size and numeric size, and taps go to a registered listener as positions.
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
import com.navercorp.android.smarteditor.componentModels.component.SEParagraph;
import com.navercorp.android.smarteditor.toolbar.common.adapter.fontVO.SEFontSize;

import java.util.List;

public class SEFontSizeAdapter extends RecyclerView.Adapter<SEFontSizeAdapter.SEFontSizeViewHolder> {
    private int selectedPosition;
    private List<SEFontSize> mFontSizeList;
    private OnItemClickListener listener;

    public SEFontSizeAdapter(List<SEFontSize> fontSizeList) {
        mFontSizeList = fontSizeList;
    }

    /**
     * Paragraph components look only at the tail of the list and all other components only at the
     * head. An entry from the wrong range therefore yields -1, and no row is drawn as selected.
     */
    public void setSelection(SEFontSize fontSize, SEViewComponent viewComponent) {
        if (viewComponent instanceof SEParagraph) {
            this.setSelection(getFontSizeSelection(fontSize));
        } else {
            this.setSelection(getHeaderSizeSelection(fontSize));
        }
        notifyDataSetChanged();
    }

    /**
     * Matches by reference. With a list of 8 and a boundary of 3, a paragraph entry at index 5
     * returns 5; an entry at index 1 is never reached, so -1 comes back.
     */
    private int getFontSizeSelection(SEFontSize fontSize) {
        int selection = -1;

        for (int i = SEFontSize.SUPPORT_HEADER_NUM; i < mFontSizeList.size(); i++) {
            if (mFontSizeList.get(i) == fontSize) {
                selection = i;
                break;
            }
        }

        return selection;
    }

    /**
     * Needs the list to hold at least SUPPORT_HEADER_NUM entries; with a shorter list, get(i)
     * throws once i passes its end.
     */
    private int getHeaderSizeSelection(SEFontSize fontSize) {
        int selection = -1;

        for (int i = 0; i < SEFontSize.SUPPORT_HEADER_NUM; i++) {
            if(mFontSizeList.get(i) == fontSize) {
                selection = i;
                break;
            }
        }

        return selection;
    }

    public SEFontSize getItem(int position) {
        return mFontSizeList.get(position);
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
        final int finalPosition = position;
        final SEFontSize fontSize = mFontSizeList.get(position);

        holder.fontSizeText.setText(fontSize.stringResourceId);
        holder.fontSizeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize.buttonSize);
        holder.fontSizeNum.setText(String.valueOf(fontSize.sizeNum));
        // A size number of 0 hides the number view, so that row shows only its label.
        holder.fontSizeNum.setVisibility((fontSize.sizeNum == 0) ? View.GONE : View.VISIBLE);
        holder.itemView.setSelected(position == selectedPosition);

        // The handler is attached only when a listener exists at bind time. Rows bound earlier
        // keep whatever handler they had.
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
        return mFontSizeList.size();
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
