/*
 * A runtime-retained annotation, so its values can be read by reflection, that carries per-member
 * field settings. Its target is checked by SEField.Utils.isTargeted, where the default
 * not_specified matches every editor mode.
 */
package com.navercorp.android.smarteditor.componentFields;

import com.navercorp.android.smarteditor.SEEditorMode;
import com.navercorp.android.smarteditor.componentCore.SEComponentBase;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface SEComponentField {
    boolean required() default false;

    String[] names() default {};
    String name() default "";

    boolean topLevel() default false;
    int parseOrder() default 9999;
    SEEditorMode.Mode target() default SEEditorMode.Mode.not_specified;

    Class<? extends SEComponentBase>[] ctypes() default {};
}
