/*
 * Stores a whole JSONObject as the value of one primitive field, read by the base field class from
 * the given JSON under the given key.
 */
package com.navercorp.android.smarteditor.componentModels.subcomponent;

import android.content.Context;

import com.navercorp.android.smarteditor.componentCore.SEUnknownComponentException;
import com.navercorp.android.smarteditor.componentFields.SEPrimitiveField;
import com.navercorp.android.smarteditor.document.SEFieldParseException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSONObject 값을 그대로 담는 스크랩 데이터 필드
 */
public class SEScrapDocData extends SEPrimitiveField<JSONObject> {

	public SEScrapDocData(Context context, JSONObject json, String key, boolean required) throws SEFieldParseException, JSONException, SEUnknownComponentException {
		super(context, json, key, required);
	}

	/**
	 * Declares JSONObject as the value type the base field class works with.
	 */
	@Override
	protected Class valueType() {
		return JSONObject.class;
	}

}
