/*
 * Four constants used to classify fields.
 */
package com.nhn.android.post.tools.deserializer;

public enum FieldType {
	NOTDEFINED,
	PSEUDOPRMIMITIVE,
	COMPOSITE,
	COLLECTION
}
