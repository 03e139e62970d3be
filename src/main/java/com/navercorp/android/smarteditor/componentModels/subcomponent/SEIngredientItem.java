/*
 * Wraps a single required string value for one ingredient entry; setValueField swaps the field,
 * makes this component its owner and reports the change.
 */
package com.navercorp.android.smarteditor.componentModels.subcomponent;

import android.content.Context;

import com.navercorp.android.smarteditor.componentCore.SEComponentBase;
import com.navercorp.android.smarteditor.componentFields.SEComponentField;
import com.navercorp.android.smarteditor.componentFields.SEField;
import com.navercorp.android.smarteditor.componentFields.SEStringField;

/**
 * 재료 항목 하나를 나타내는 컴포넌트
 */
public class SEIngredientItem extends SEComponentBase<SEIngredientItem> {

	public SEIngredientItem(Context context) {
		super(context);
	}

	@SEComponentField(name = "value", required = true)
	public SEStringField value;

	@Override
	protected SEField[] getFields() {
		return new SEField[] {
			value
		};
	}

	/**
	 * Assigning the public field directly would skip the owner link and the modification notice
	 * done here.
	 */
	public void setValueField(SEStringField value) {
		this.value = value;
		value.setOwnerComponent(this);
		onComponentIsModified();
	}

	public SEStringField getValueField() {
		return this.value;
	}

}
