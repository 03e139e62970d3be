package com.navercorp.android.smarteditor.location.tools.deserializer;

/*
 * field type을 정의한 Enum
 */
public enum FieldType {
	/**
	 * Reordering these constants changes their ordinal() values.
	 */
	NOTDEFINED,	//필드 종류가 아직 정의되지 않음
	PSEUDOPRMIMITIVE,
	COMPOSITE,
	COLLECTION
}
