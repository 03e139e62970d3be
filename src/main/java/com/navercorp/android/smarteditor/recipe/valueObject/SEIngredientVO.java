/*
 * Serializable holder for one ingredient's text; value is public and rewritten in place by
 * SEIngredientEditText.
 */
package com.navercorp.android.smarteditor.recipe.valueObject;

import java.io.Serializable;

public class SEIngredientVO implements Serializable{

	private static final long serialVersionUID = 1024637996613655760L;
	public String value;
	
	public SEIngredientVO() {}
	
	public SEIngredientVO(String text) {
		this.value = text;
	}

}
