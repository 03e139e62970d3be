package com.navercorp.android.smarteditor.componentUploader.video.v2.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * RUNTIME retention lets AnnotatedConverterFactory read this annotation from service methods by
 * reflection.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)

/**
 * json type 의 converter 사용할 method 에서 사용한다.
 * @see NetworkServiceFactory 에서 JSON converter 를 등록한다.
 */
public @interface JSON {
}
