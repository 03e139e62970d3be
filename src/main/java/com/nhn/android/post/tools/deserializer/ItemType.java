/*
 * Field annotation holding a Class value; RUNTIME retention keeps it readable through reflection.
 */
package com.nhn.android.post.tools.deserializer;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ItemType {
	Class<?> value();
}
