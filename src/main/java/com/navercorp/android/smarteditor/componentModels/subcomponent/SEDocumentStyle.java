/*
 * Carries document-wide theme settings as loosely typed strings plus an optional background image,
 * and exposes three of those color strings as int colors. Both fresh parsing and parsing by merge
 * first delegate to the base class and then rebuild the color caches from the fields now in place,
 * so the int getters follow the latest parse. Until one of the two parse methods has run, the
 * caches are null and the color getters throw NullPointerException.
 */
package com.navercorp.android.smarteditor.componentModels.subcomponent;

import android.content.Context;

import com.navercorp.android.smarteditor.componentCore.SEComponentBase;
import com.navercorp.android.smarteditor.componentCore.SEUnknownComponentException;
import com.navercorp.android.smarteditor.componentFields.SEColorStringCache;
import com.navercorp.android.smarteditor.componentFields.SEComponentField;
import com.navercorp.android.smarteditor.componentFields.SEField;
import com.navercorp.android.smarteditor.componentFields.SENotDefinedStringField;
import com.navercorp.android.smarteditor.document.SEFieldParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class SEDocumentStyle extends SEComponentBase<SEDocumentStyle> {

	public SEDocumentStyle(Context context) {
		super(context);
	}

	@SEComponentField(name = "_themeType", required = false)
	public SENotDefinedStringField _themeType;

	@SEComponentField(name = "_theme_cover_background_color", required = false)
	public SENotDefinedStringField _theme_cover_background_color;

	@SEComponentField(name = "_backgroundColor", required = false)
	public SENotDefinedStringField _backgroundColor;

	@SEComponentField(name = "_focusBorderColor", required = false)
	public SENotDefinedStringField _focusBorderColor;

	@SEComponentField(name = "_representTextBackgroundColor", required = false)
	public SENotDefinedStringField _representTextBackgroundColor;


	@SEComponentField(name = "_representTextColor", required = false)
	public SENotDefinedStringField _representTextColor;

	/**
	 * Caches are created only by initColorCache and stay null until a parse method calls it.
	 */
	private SEColorStringCache cachedRepresentTextBackgroundColor = null;

	private SEColorStringCache cachedRepresentTextColor = null;

	@SEComponentField(ctypes = SEBackgroundImage.class, name = "backgroundImage", required = false)
	public SEComponentBase backgroundImage;

	private SEColorStringCache cachedFocusBorderColor = null;

	/**
	 * Returns the cached int; the conversion from string to color is done inside
	 * SEColorStringCache.
	 */
	public int getRepresentTextBackgroundColor() {
		return this.cachedRepresentTextBackgroundColor.getColor();
	}

	public int getRepresentTextColor() {
		return this.cachedRepresentTextColor.getColor();
	}

	public int getFocusBorderColor() {
		return this.cachedFocusBorderColor.getColor();
	}

	/**
	 * Creates new caches around whichever field objects are assigned at this moment, so running it
	 * after each parse keeps the caches pointing at the parsed fields rather than earlier ones.
	 */
	private void initColorCache() {
		this.cachedRepresentTextBackgroundColor = new SEColorStringCache(this._representTextBackgroundColor);
		this.cachedRepresentTextColor = new SEColorStringCache(this._representTextColor);
		this.cachedFocusBorderColor = new SEColorStringCache(this._focusBorderColor);
	}

	@Override
	public SEDocumentStyle parse(Context context, JSONObject jsonComponent) throws JSONException, SEFieldParseException, SEUnknownComponentException {
		// The base parse runs before the caches are rebuilt; in the reverse order the caches would
		// wrap the fields from before the parse.
		SEDocumentStyle result = super.parse(context, jsonComponent);

		this.initColorCache();

		return result;
	}

	@Override
	public SEDocumentStyle parseByMerge(Context context, JSONObject newJSONObject) throws JSONException, SEFieldParseException, SEUnknownComponentException {
		// Same order as in parse: merge first, then rebuild the caches from the merged fields.
		SEDocumentStyle result = super.parseByMerge(context, newJSONObject);

		this.initColorCache();

		return result;
	}

	@Override
	protected SEField[] getFields() {
		return new SEField[] {
			this._themeType,
			this._theme_cover_background_color,
			this._backgroundColor,
			this._focusBorderColor,
			this._representTextBackgroundColor,
			this._representTextColor,
			this.backgroundImage
		};
	}

	/**
	 * Only the background image has a setter; the theme and color strings are set through parsing.
	 */
	public void setBackgroundImageField(SEComponentBase backgroundImage) {
		this.backgroundImage = backgroundImage;
		backgroundImage.setOwnerComponent(this);
		onComponentIsModified();
	}

	public SEComponentBase getBackgroundImageField() {
		return this.backgroundImage;
	}
}
