/*
 * Pairs an image source string with a display string, both marked required, as a background image
 * subcomponent. Each setter makes this component the owner of the new field and then calls
 * onComponentIsModified, so owner links and change notices stay in step only when fields are
 * replaced through the setters rather than by assigning the public fields.
 */
package com.navercorp.android.smarteditor.componentModels.subcomponent;

import android.content.Context;

import com.navercorp.android.smarteditor.componentCore.SEComponentBase;
import com.navercorp.android.smarteditor.componentFields.SEComponentField;
import com.navercorp.android.smarteditor.componentFields.SEField;
import com.navercorp.android.smarteditor.componentFields.SEStringField;

public class SEBackgroundImage extends SEComponentBase<SEBackgroundImage> {

	@SEComponentField(name = "src", required = true)
	public SEStringField src;
	
	@SEComponentField(name = "display", required = true)
	public SEStringField display;

	public SEBackgroundImage(Context context) {
		super(context);
	}

	@Override
	protected SEField[] getFields() {
		return new SEField[] {
			src, display
		};
	}

	public void setSrcField(SEStringField src) {
		this.src = src;
		src.setOwnerComponent(this);
		onComponentIsModified();
	}

	public void setDisplayField(SEStringField display) {
		this.display = display;
		display.setOwnerComponent(this);
		onComponentIsModified();
	}

	public SEStringField getDisplayField() {
		return this.display;
	}

	public SEStringField getSrcField() {
		return this.src;
	}

}
