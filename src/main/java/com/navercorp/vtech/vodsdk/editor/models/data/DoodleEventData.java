/*
 * Describes one doodle event as a tagged record: mDoodleEventType tells which of style, size or
 * color holds a value, and fields the chosen constructor does not set keep null or 0. The static
 * factories pick the package-private constructor by argument type. Undo, Finish and Clear carry
 * only the type.
 */
package com.navercorp.vtech.vodsdk.editor.models.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DoodleEventData implements Serializable {

	public enum DoodleEventTypes
	{
		Style,
		Size,
		Color,
		Undo,
		Finish,
		Clear
	}

	@Expose@SerializedName("DoodleEventType")
	private DoodleEventTypes mDoodleEventType;

	@Expose@SerializedName("Style")
	private DoodleStyles mStyle;

	@Expose@SerializedName("Size")
	private float mSize;

	@Expose@SerializedName("Color")
	private int mColor;

	public static DoodleEventData createDoodleStyleEvent(DoodleStyles style)
	{
		return new DoodleEventData(style);
	}

	/**
	 * The float parameter selects the Size constructor; createDoodleColorEvent(5), by contrast,
	 * goes through the int overload and yields type Color, mColor 5 and mSize 0.
	 */
	public static DoodleEventData createDoodleSizeEvent(float size)
	{
		return new DoodleEventData(size);
	}

	public static DoodleEventData createDoodleColorEvent(int color)
	{
		return new DoodleEventData(color);
	}

	/**
	 * Any type may be passed, so a Style, Size or Color tag made here carries no value: mStyle
	 * stays null and mSize and mColor stay 0.
	 */
	public static DoodleEventData createDoodleControlEvent(DoodleEventTypes doodleEventType)
	{
		return new DoodleEventData(doodleEventType);
	}

	DoodleEventData(DoodleStyles style)
	{
		this.mDoodleEventType = DoodleEventTypes.Style;
		this.mStyle = style;
	}

	DoodleEventData(float size)
	{
		this.mDoodleEventType = DoodleEventTypes.Size;
		this.mSize = size;
	}

	DoodleEventData(int color)
	{
		this.mDoodleEventType = DoodleEventTypes.Color;
		this.mColor = color;
	}

	DoodleEventData(DoodleEventTypes doodleEventType)
	{
		this.mDoodleEventType = doodleEventType;
	}

	public int getColor()
	{
		return mColor;
	}

	public DoodleEventTypes getDoodleEventType()
	{
		return mDoodleEventType;
	}

	public float getSize()
	{
		return mSize;
	}

	public DoodleStyles getStyle()
	{
		return mStyle;
	}

    public enum DoodleStyles {
        SOLID_STROKE,
        SHADOW_STROKE
    }
}
