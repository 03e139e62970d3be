/*
 * Collects, depth first, every component and field under a root whose class matches the requested
 * type according to SEFieldFetcher.isMatch. Each component is tested before its own fields, in
 * getFields order. Nested components and each element of an array field are walked recursively.
 * Other fields are tested directly.
 */
package com.navercorp.android.smarteditor.componentCore;

import android.content.Context;

import com.navercorp.android.smarteditor.componentFields.SEComponentArrayField;
import com.navercorp.android.smarteditor.componentFields.SEField;
import com.navercorp.android.smarteditor.document.SEFieldFetcher;

import java.util.List;

public class SEFieldFetcherFast<T extends SEField> {
    private Context context;
    private SEComponentBase targetComponent;

    public SEFieldFetcherFast(Context context, SEComponentBase targetComponent) {
        this.context = context;
        this.targetComponent = targetComponent;
    }

    public void fetch(List<T> fields, Class<? extends SEField> returnValueType) {
        fieldsFast(fields, returnValueType, targetComponent, targetComponent.getFields());
    }

    private void fieldsFast(List<T> list, Class<? extends SEField> returnValueType, SEComponentBase targetComponent, SEField... fields) {
        // The component itself is tested here at every level of the recursion, so nested
        // components are added by their own call and not by the loop below.
        if (SEFieldFetcher.isMatch(returnValueType, targetComponent.getClass())) {
            list.add((T)targetComponent);
        }

        for (SEField field : fields) {
            // getFields may contain null entries; they are skipped.
            if (field == null) {
                continue;
            }
            if (field instanceof SEComponentBase) {
                SEComponentBase eachComponent = (SEComponentBase) field;
                fieldsFast(list, returnValueType, eachComponent, eachComponent.getFields());
            } else if (field instanceof SEComponentArrayField) {
                SEComponentArrayField eachArrayComponent = (SEComponentArrayField)field;
                if (eachArrayComponent != null) {
                    for (int i = 0; i < eachArrayComponent.size(); i++) {
                        SEComponentBase eachComponent = eachArrayComponent.get(i);
                        fieldsFast(list, returnValueType, eachComponent, eachComponent.getFields());
                    }
                }
            } else {
                if (SEFieldFetcher.isMatch(returnValueType, field.getClass())) {
                    list.add((T) field);
                }
            }
        }
    }
}
