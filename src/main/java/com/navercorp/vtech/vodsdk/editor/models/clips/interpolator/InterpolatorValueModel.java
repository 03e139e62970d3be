/*
 * Holds one interpolator constructor argument as a tagged value: primitiveType tells whether
 * intValue or floatValue holds the value, and the other field keeps its default 0. getValue
 * returns the chosen value boxed, and getPrimitiveType returns int.class or float.class.
 */
package com.navercorp.vtech.vodsdk.editor.models.clips.interpolator;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.navercorp.vtech.vodsdk.editor.models.BaseModel;

public class InterpolatorValueModel extends BaseModel {

	public enum PrimitiveTypes {
		INT,
		FLOAT
	}

	@Expose@SerializedName("PrimitiveType")
	private PrimitiveTypes primitiveType;

	@Expose@SerializedName("IntValue")
	private int intValue;

	@Expose@SerializedName("FloatValue")
	private float floatValue;

	public InterpolatorValueModel(float value) {
		setFloatValue(value);
	}

	public InterpolatorValueModel(int value) {
		setIntValue(value);
	}

	/**
	 * An Integer takes the int path and a Float the float path; a value of any other type sets no
	 * field and leaves primitiveType null.
	 */
	public InterpolatorValueModel(Object value) {

		if (value.getClass().isAssignableFrom(int.class) ||
				value.getClass().isAssignableFrom(Integer.class)) {
			setIntValue((int)value);
		}
		if (value.getClass().isAssignableFrom(float.class) ||
				value.getClass().isAssignableFrom(Float.class)) {
			setFloatValue((float)value);
		}
	}

	private void setIntValue(int value) {
		this.primitiveType = PrimitiveTypes.INT;
		this.intValue = value;
	}

	private void setFloatValue(float value) {
		this.primitiveType = PrimitiveTypes.FLOAT;
		this.floatValue = value;
	}

	public Object getValue() {

		switch (primitiveType) {

		case INT:
			return getIntValue();
		case FLOAT:
			return getFloatValue();
		}

		return null;
	}

	/**
	 * Returns the primitive class rather than the boxed one, matching primitive constructor
	 * parameters such as those checked in InterpolatorBaseModel.
	 */
	public Class<?> getPrimitiveType() {

		switch (primitiveType) {

			case INT:
				return int.class;
			case FLOAT:
				return float.class;
		}

		return null;
	}

	public float getFloatValue() {
		return floatValue;
	}

	public int getIntValue() {
		return intValue;
	}
}
