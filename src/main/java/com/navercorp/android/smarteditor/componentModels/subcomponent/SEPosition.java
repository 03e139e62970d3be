/*
 * Holds a required latitude and longitude as number fields and decides whether they form a usable
 * coordinate.
 */
package com.navercorp.android.smarteditor.componentModels.subcomponent;

import android.content.Context;

import com.navercorp.android.smarteditor.componentCore.SEComponentBase;
import com.navercorp.android.smarteditor.componentFields.SEComponentField;
import com.navercorp.android.smarteditor.componentFields.SEField;
import com.navercorp.android.smarteditor.componentFields.SENumberField;

public class SEPosition extends SEComponentBase<SEPosition> {

	public SEPosition(Context context) {
		super(context);
	}

	@SEComponentField(name = "latitude", required = true)
	public SENumberField latitude;

	@SEComponentField(name = "longitude", required = true)
	public SENumberField longitude;

	@Override
	protected SEField[] getFields() {
		return new SEField[] {
			this.latitude, this.longitude
		};
	}

	/**
	 * A null or exactly zero value on either axis makes the position invalid; for example,
	 * latitude 37.5 with longitude 0.0 returns false, while 37.5 and 127.0 returns true. Points
	 * lying exactly on the equator or the prime meridian therefore count as invalid too.
	 */
	public boolean isValid() {

		if (this.getLatitudeField().isNull() || this.getLatitudeField().fieldValue().doubleValue() == 0.0)
			return false;

		if (this.getLongitudeField().isNull() || this.getLongitudeField().fieldValue().doubleValue() == 0.0)
			return false;

		return true;
	}

	/**
	 * Like every setter here, it links the new field to this position and reports the modification
	 * upward.
	 */
	public void setLatitudeField(SENumberField latitude) {
		this.latitude = latitude;
		latitude.setOwnerComponent(this);
		onComponentIsModified();
	}

	public void setLongitudeField(SENumberField longitude) {
		this.longitude = longitude;
		longitude.setOwnerComponent(this);
		onComponentIsModified();
	}

	public SENumberField getLatitudeField() {
		return this.latitude;
	}

	public SENumberField getLongitudeField() {
		return this.longitude;
	}
}
