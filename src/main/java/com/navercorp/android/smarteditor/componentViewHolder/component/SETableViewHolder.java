/*
 * Shows a table component inside a horizontal scroll container, or an error message instead.
 * bindData binds the table data and shows the table when the table reports an available cell
 * count; otherwise it shows the error view. bindView swaps in a table view supplied by the caller.
 * Later visibility changes act on whichever table view the field holds at that moment.
 */
package com.navercorp.android.smarteditor.componentViewHolder.component;

import android.graphics.Rect;
import android.text.Html;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.componentModels.component.SETable;
import com.navercorp.android.smarteditor.componentViewHolderCore.SEFocusableViewHolder;
import com.navercorp.android.smarteditor.componentViewHolderCore.SEViewHolderUtils;
import com.navercorp.android.smarteditor.customview.SEEditText;
import com.navercorp.android.smarteditor.customview.SETableView;
import com.navercorp.android.smarteditor.toolbar.SEToolbarMenuType;

public class SETableViewHolder extends RecyclerView.ViewHolder implements SEFocusableViewHolder {
    private HorizontalScrollView mContainer;
    private SETableView mTableView;
    private View mTooManyCell;

    public SETableViewHolder(View itemView) {
        super(itemView);

        mContainer = itemView.findViewById(R.id.se_table_container);
        mTableView = itemView.findViewById(R.id.se_table);
        mTooManyCell = itemView.findViewById(R.id.se_table_toomanycell);
    }

    public void bindData(SETable table) {
        // When isAvailableCellCount is false, nothing is bound and only the error message is
        // shown.
        if (table.isAvailableCellCount()) {
            bindDataToTable(table, mTableView);
            showTableView();
        } else {
            showTooManyCells();
        }
    }

    public void bindView(SETableView tableView) {
        replaceTableView(tableView);
    }

    private void bindDataToTable(SETable table, SETableView tableView) {
        SETableView.TableDataBinder binder = new SETableView.TableDataBinder();
        binder.bindDataToTable(tableView, table);
    }

    private void replaceTableView(SETableView tableView) {
        // The current view is removed before the field is reassigned. This order matters:
        // reassigning first would make removeView target the new view and leave the old one in the
        // container.
        mContainer.removeView(mTableView);
        mContainer.addView(tableView);
        mTableView = tableView;
    }

    private void showTableView() {
        // Visibility is always toggled in pairs, so only the table or the error view is visible at
        // a time.
        mTooManyCell.setVisibility(View.GONE);
        mTableView.setVisibility(View.VISIBLE);
    }

    private void showTooManyCells() {
        TextView tooMuchCell = mTooManyCell.findViewById(R.id.table_error);
        // The error string holds HTML markup, which Html.fromHtml parses into styled text.
        tooMuchCell.setText(Html.fromHtml(mContainer.getContext().getString(R.string.smarteditor_table_error)));
        mTooManyCell.setVisibility(View.VISIBLE);
        mTableView.setVisibility(View.GONE);
    }

    @Override
    public Rect determineFocusedBorderArea(boolean isFocused) {
        // The border covers both the container and the error view, so it fits whichever of the two
        // is showing.
        View[] internalOutlineBorder = new View[]{mContainer, mTooManyCell};
        return SEViewHolderUtils.getUnionRect(itemView, internalOutlineBorder);
    }

    @Override
    public void onBindFocusedState() {

    }

    @Override
    public  void onBindUnFocusedState(boolean newLineAdded) {

    }

    @Override
    public SEEditText[] getEditTexts() {
        // This holder always throws when asked for edit texts, so callers must not request them
        // from it.
        throw new RuntimeException(this.getClass().getSimpleName() + "getEditTexts()called");
    }

    @Override
    public SEToolbarMenuType getToolbarMenuType() {
        return SEToolbarMenuType.MENU_TABLE;
    }
}
