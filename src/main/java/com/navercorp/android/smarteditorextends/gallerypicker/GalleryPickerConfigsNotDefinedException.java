package com.navercorp.android.smarteditorextends.gallerypicker;

/**
 * GalleryPicker configs is not defined Exception. GalleryPicker initialization is not finished.
 */
public class GalleryPickerConfigsNotDefinedException extends Exception
{
}
