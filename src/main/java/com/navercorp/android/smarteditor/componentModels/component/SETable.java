/*
 * Models a table component whose rows live in an SEComponentArrayField of SETableRow and whose
 * column count is a number field, so the cell count is rows times columns. Binding takes one of
 * two paths. Small tables are bound straight into the holder, while tables over
 * MIN_CASHEABLE_CELL_COUNT cells get a prebuilt SETableView that is kept behind a soft reference
 * and reused across binds. isAvailableCellCount exposes a separate upper limit for callers.
 * Setters tie each new field to this component and report the change.
 */
package com.navercorp.android.smarteditor.componentModels.component;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.componentCore.SEComponentBase;
import com.navercorp.android.smarteditor.componentCore.SEComponentTheme;
import com.navercorp.android.smarteditor.componentCore.SEViewComponent;
import com.navercorp.android.smarteditor.componentFields.SEComponentArrayField;
import com.navercorp.android.smarteditor.componentFields.SEComponentField;
import com.navercorp.android.smarteditor.componentFields.SEField;
import com.navercorp.android.smarteditor.componentFields.SENumberField;
import com.navercorp.android.smarteditor.componentFields.SEStringField;
import com.navercorp.android.smarteditor.componentModels.subcomponent.SETableRow;
import com.navercorp.android.smarteditor.componentViewHolder.component.SETableViewHolder;
import com.navercorp.android.smarteditor.customview.SETableView;
import com.navercorp.android.smarteditor.document.SEComponentStyle;

import java.lang.ref.SoftReference;

public class SETable extends SEViewComponent<SETable> implements SEComponentTheme {

    @SEComponentField(name = "componentStyle", ctypes = {SEComponentStyle.class},
            required = false)
    public SEComponentBase componentStyle;

    @SEComponentField(name = "caption", required = false)
    public SEStringField caption;

    @SEComponentField(name = "tableRows", required = true)
    public SEComponentArrayField<SETableRow> tableRows;

    @SEComponentField(name = "columnCount", required = true)
    public SENumberField columnCount;
    @SEComponentField(name = "tableWidth", required = true)
    public SENumberField tableWidth;

    /**
     * Holds the prebuilt view for large tables; it is null until the first cached bind.
     */
    private SoftReference<SETableView> mCachedView;
    /**
     * Tables above 200 cells get a cached view. Up to 400 cells count as available: 20x20 = 400
     * passes and 20x21 = 420 does not.
     */
    private static final int MIN_CASHEABLE_CELL_COUNT = 200;
    private static final int MAX_CELL_COUNT = 400;

    @Override
    protected SEField[] getFields() {
        return new SEField[]{caption, componentStyle, tableRows};
    }

    public SETable(Context context) {
        super(context);
    }

    @Override
    public boolean shouldDrawFocusedBorder() {
        return false;
    }

    @Override
    public void onBindViewHolder(Context context, RecyclerView.ViewHolder holder) {
        SETableViewHolder holderView = (SETableViewHolder) holder;
        // A 20x10 table (200 cells) goes through bindData on each bind, while a 21x10 table (210
        // cells) is handed the cached view.
        if (isCacheNeeded()) {
            holderView.bindView(getDataBoundView());
        } else {
            holderView.bindData(this);
        }
    }

    private boolean isCacheNeeded() {
        return getCellCount() > MIN_CASHEABLE_CELL_COUNT;
    }

    private SETableView getDataBoundView() {
        // The view is built and bound when no reference exists yet or the referenced view was
        // reclaimed. The soft reference lets the collector reclaim the view when memory runs low.
        SETableView view = mCachedView == null ? null : mCachedView.get();
        if (view == null) {
            view = new SETableView(context);
            // Data is bound only when a new view is made; a view still held by the reference is
            // returned as it is.
            mCachedView = new SoftReference<>(view);
            SETableView.TableDataBinder tableDataBinder = new SETableView.TableDataBinder();
            tableDataBinder.bindDataToTable(view, this);
        }
        return view;
    }

    @Override
    public SEComponentStyle getStyle() {
        return (SEComponentStyle) getComponentStyleField();
    }

    public void setComponentStyleField(SEComponentBase field) {
        componentStyle = field;

        field.setOwnerComponent(this);
        onComponentIsModified();
    }

    public void setCaptionField(SEStringField field) {
        caption = field;

        field.setOwnerComponent(this);
        onComponentIsModified();
    }

    /**
     * Takes a raw SEComponentArrayField, so the element type is not checked here.
     */
    public void setTableRowsField(SEComponentArrayField tableRows) {
        this.tableRows = tableRows;

        tableRows.setOwnerComponent(this);
        onComponentIsModified();
    }

    public SEStringField getCaptionField() {
        return caption;
    }

    public SEComponentBase getComponentStyleField() {
        return componentStyle;
    }

    public SEComponentArrayField<SETableRow> getTableRowsField() {
        return tableRows;
    }

    public int getRowSize() {
        return getTableRowsField().size();
    }

    /**
     * Reads the columnCount number as an int; a null columnCount field fails here.
     */
    public int getColumnSize() {
        return columnCount.fieldValue().intValue();
    }

    public boolean isAvailableCellCount() {
        return getCellCount() <= MAX_CELL_COUNT;
    }

    /**
     * Rows times columns; this product drives both the caching threshold and the availability
     * limit.
     */
    public int getCellCount() {
        return getRowSize() * getColumnSize();
    }

}
