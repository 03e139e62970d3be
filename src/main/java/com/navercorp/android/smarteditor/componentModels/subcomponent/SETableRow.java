/*
 * Models a table row that holds a component-style sub-component and an array of SETableColumn
 * cells. Only the column array has a setter and a getter, and getFields lists just that array.
 */
package com.navercorp.android.smarteditor.componentModels.subcomponent;

import android.content.Context;

import com.navercorp.android.smarteditor.componentCore.SEComponentBase;
import com.navercorp.android.smarteditor.componentFields.SEComponentArrayField;
import com.navercorp.android.smarteditor.componentFields.SEComponentField;
import com.navercorp.android.smarteditor.componentFields.SEField;
import com.navercorp.android.smarteditor.document.SEComponentStyle;

/**
 * <p>
 * TableRow Component
 * <p/>
 */
public class SETableRow extends SEComponentBase<SETableRow> {
    /**
     * ctypes restricts this slot to SEComponentStyle, though the field is typed as the generic
     * base.
     */
    @SEComponentField(ctypes = {SEComponentStyle.class}, name = "componentStyle", required = true)
    public SEComponentBase componentStyle;

    @SEComponentField(name = "tableColumns", required = true)
    public SEComponentArrayField<SETableColumn> tableColumns;


    public SETableRow(Context context) {
        super(context);
    }

    @Override
    protected SEField[] getFields() {
        return new SEField[] { tableColumns };
    }

    // region field set geter

    public void setTableColumnsField(SEComponentArrayField<SETableColumn> field) {
        // Swapping in a new column array attaches it to this row and reports the row as modified;
        // the individual columns are not touched here.
        this.tableColumns = field;
        this.tableColumns.setOwnerComponent(this);
        onComponentIsModified();
    }
    // endregion

    // region field gets geter
    public SEComponentArrayField<SETableColumn> getTableColumnsField() {
        return tableColumns;
    }
    // endregion

}
