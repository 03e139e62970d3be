/*
 * The contract shared by component fields. initField reads a field from a component's JSON,
 * appendTo writes it back into a JSON object with the help of an SEFieldJsonMaker, and
 * setOwnerComponent attaches the component that receives change notices. Utils decides whether an
 * annotated field applies in the current editor mode.
 */
package com.navercorp.android.smarteditor.componentFields;

import android.content.Context;

import com.navercorp.android.smarteditor.SEEditorMode;
import com.navercorp.android.smarteditor.componentCore.SEOwnerComponent;
import com.navercorp.android.smarteditor.componentCore.SEUnknownComponentException;
import com.navercorp.android.smarteditor.document.SEFieldJsonMaker;
import com.navercorp.android.smarteditor.document.SEFieldParseException;
import com.navercorp.android.smarteditor.utils.SEUtils;

import org.json.JSONException;
import org.json.JSONObject;

public interface SEField {
    SEField initField(Context context, JSONObject jsonObject, String keyName, boolean isRequired)
            throws SEFieldParseException, JSONException, SEUnknownComponentException;

    JSONObject appendTo(SEFieldJsonMaker appender, JSONObject jsonObject, SEComponentField field)
            throws JSONException, SEFieldParseException;

    SEField setOwnerComponent(SEOwnerComponent ownerComponent);



    class Utils {
        /**
         * A field applies when its annotation leaves target as not_specified, or when the target
         * equals the editor mode that SEUtils.editorMode reports for this context.
         */
        public static boolean isTargeted(Context context, SEComponentField field) {
            return (field.target() == SEEditorMode.Mode.not_specified || field.target()== SEUtils.editorMode(context));
        }
    }
}
