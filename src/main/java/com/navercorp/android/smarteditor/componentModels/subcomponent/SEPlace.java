/*
 * Combines an optional spot with a required SEPosition to describe a map place. createNewPlace
 * builds it from a default raw resource already bound to an owner, and each setter attaches the
 * replacement subcomponent to this place before signalling a modification.
 */
package com.navercorp.android.smarteditor.componentModels.subcomponent;

import android.content.Context;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.componentCore.SEComponentBase;
import com.navercorp.android.smarteditor.componentFields.SEComponentField;
import com.navercorp.android.smarteditor.componentFields.SEField;

/**
 * 지도 표시 관련 컴포넌트
 */
public class SEPlace extends SEComponentBase<SEPlace> {

	public SEPlace(Context context) {
		super(context);
	}

	/**
	 * The cast assumes the default resource describes a place component.
	 */
	public static SEPlace createNewPlace(Context context, SEComponentBase owner) {
		return (SEPlace) SEComponentBase.createFieldComponentFromResource(context, R.raw.se_default_place, owner);
	}

	@SEComponentField(ctypes = SESpot.class, name = "spot", required = false)
	public SEComponentBase spot;

	@SEComponentField(ctypes = SEPosition.class, name = "position", required = true)
	public SEComponentBase position;
	
	@Override
	protected SEField[] getFields() {
		return new SEField[] {
			this.spot,
			this.position
		};
	}

	public void setSpotField(SEComponentBase spot) {
		this.spot = spot;
		spot.setOwnerComponent(this);
		onComponentIsModified();
	}

	public void setPositionField(SEComponentBase position) {
		this.position = position;
		position.setOwnerComponent(this);
		onComponentIsModified();
	}

	public SEComponentBase getPositionField() {
		return this.position;
	}

	public SEComponentBase getSpotField() {
		return this.spot;
	}
}
