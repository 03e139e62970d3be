/*
 * Holds the views of an attached-file row: file name, download button and wrapper. It reports the
 * union of all three as its focus border and opens the file menu as its toolbar. The row has no
 * editable text, and its focus bind callbacks do nothing.
 */
package com.navercorp.android.smarteditor.componentViewHolder.component;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.componentViewHolderCore.SEFocusableViewHolder;
import com.navercorp.android.smarteditor.componentViewHolderCore.SEViewHolderUtils;
import com.navercorp.android.smarteditor.customview.SEEditText;
import com.navercorp.android.smarteditor.toolbar.SEToolbarMenuType;

public class SEFileViewHolder extends RecyclerView.ViewHolder implements SEFocusableViewHolder {
    public TextView tvFilename;
    public Button btnFiledownload;
    public ViewGroup llWrapper;
    public SEFileViewHolder(View itemView) {
        super(itemView);
        tvFilename = itemView.findViewById(R.id.tv_attach_filename);
        btnFiledownload = itemView.findViewById(R.id.btn_attach_file_download);
        llWrapper = itemView.findViewById(R.id.ll_wrapper);
    }

    /**
     * The focus border covers the file name, the download button and the wrapper, merged against
     * itemView.
     */
    @Override
    public Rect determineFocusedBorderArea(boolean retrievedFromParent) {
        View[] viewAr = new View[]{
                tvFilename,
                btnFiledownload,
                llWrapper,
        };
        return SEViewHolderUtils.getUnionRect(itemView, viewAr);
    }

    @Override
    public SEEditText[] getEditTexts() {
        // A fresh empty array, because this row has no editable text.
        return new SEEditText[0];
    }

    @Override
    public void onBindFocusedState() {

    }

    @Override
    public void onBindUnFocusedState(boolean visibleWholeView) {

    }

    /**
     * Returns MENU_FILE whether or not the file name view is focused.
     */
    @Override
    public SEToolbarMenuType getToolbarMenuType() {
        if (tvFilename.isFocused()) {
            return SEToolbarMenuType.MENU_FILE;
        }
        return SEToolbarMenuType.MENU_FILE;
    }


}
