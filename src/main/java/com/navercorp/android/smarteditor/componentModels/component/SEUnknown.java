/*
 * Carries a component whose JSON matches no known type. parse hands the whole object to
 * saveNotDefined and returns its result, and toJson rebuilds output by passing an empty object to
 * restoreNotDefined. It has no fields, and binding draws nothing.
 */
package com.navercorp.android.smarteditor.componentModels.component;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.componentCore.SEViewComponent;
import com.navercorp.android.smarteditor.componentFields.SEField;

import org.json.JSONException;
import org.json.JSONObject;

public class SEUnknown extends SEViewComponent<SEUnknown> {

    public SEUnknown(Context context) {
        super(context);
    }

    @Override
    public SEUnknown parse(Context context, JSONObject jsonObject) throws JSONException {
        return saveNotDefined(jsonObject);
    }

    @Override
    public JSONObject toJson(boolean withId) throws JSONException {
        // withId plays no part; the output comes only from restoreNotDefined.
        JSONObject jsonObject = new JSONObject();
        return restoreNotDefined(jsonObject);
    }

    @Override
    protected SEField[] getFields() {
        return new SEField[0];
    }

    @Override
    public boolean shouldDrawFocusedBorder() {
        return true;
    }

    @Override
    public void onBindViewHolder(Context context, RecyclerView.ViewHolder holder) {

    }
}
