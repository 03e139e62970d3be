/*
 * Rich-text field that keeps its value as an Android Spanned while the JSON holds it as an HTML
 * string. On read the string is turned into a Spanned with HtmlConverter.fromHtml. On write it is
 * turned back with toHtml, then escapeHtmlString, then commons-lang's unescapeHtml4. Because
 * valueType is String, the JSON type check needs a string even though the stored type is Spanned.
 */
package com.navercorp.android.smarteditor.componentFields;

import android.content.Context;
import android.text.Spanned;

import com.navercorp.android.smarteditor.componentCore.SEUnknownComponentException;
import com.navercorp.android.smarteditor.document.SEFieldParseException;
import com.navercorp.android.smarteditor.rich.tools.HtmlConverter;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class SESpannedField extends SEPrimitiveField<Spanned> {

	public SESpannedField(Context context, JSONObject jsonObject, String keyName, boolean required) throws SEFieldParseException, JSONException, SEUnknownComponentException {
		super(context, jsonObject, keyName, required);
	}

	@Override
	protected Spanned transformedValueOnRead(Context context, Object fieldValue) {
		// The base passes jsonObject.remove's result, which is null for an absent optional key, so
		// the field stays null.
		if(fieldValue == null) {
			return null;
		}

		return HtmlConverter.fromHtml((String) fieldValue);
	}

	@Override
	protected Object transformedValueOnWrite(boolean forStyleGuide) {
		// appendTo only calls this with a non-null value, since a required null has already thrown
		// and an optional null is skipped; the style-guide flag has no effect here.
		return StringEscapeUtils.unescapeHtml4(HtmlConverter.escapeHtmlString(HtmlConverter.toHtml(fieldValue())));
	}

	@Override
	public SEField initField(Context context, JSONObject jsonObject, String keyName, boolean required) throws SEFieldParseException, JSONException, SEUnknownComponentException {
		return super.initField(context, jsonObject, keyName, required);
	}

	@Override
	protected Class valueType() {
		return String.class;
	}

	@Override
	public Spanned fieldValue() {
		return super.fieldValue();
	}

	@Override
	public void setFieldValue(Spanned fieldValue) {
		super.setFieldValue(fieldValue);
	}
}
