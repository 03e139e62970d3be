/*
 * Field annotation carrying a Class value, retained at run time so reflection can read it.
 */
package com.navercorp.android.smarteditor.location.tools.deserializer;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ItemType {
	Class<?> value();
}
