/*
 * Retrofit converter factory that picks a delegate factory for each method from its annotations.
 * Each registered annotation type maps to one factory, and a call's request and response
 * conversion goes to the first match, falling back to the Gson factory registered under JSON.
 * Instances are made through Builder, which seeds the JSON entry so the fallback is present unless
 * it is replaced.
 */
package com.navercorp.android.smarteditor.componentUploader.video.v2.api;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AnnotatedConverterFactory extends Converter.Factory {
    final Map<Class<?>, Converter.Factory> factories;

    AnnotatedConverterFactory(Map<Class<?>, Converter.Factory> factories) {
        // Copied so that later add() calls on the same Builder do not change a factory already
        // built; LinkedHashMap keeps the registration order.
        this.factories = new LinkedHashMap<>(factories);
    }

    /**
     * Service 생성을 위한 java interface 에 사용하되, notations 맵에 등록된 converter 를 사용할 수 있도록 한다.
     * JSON 의 경우 GsonConverterFactory 를 기본으로 등록한다.
     */
    public static class Builder {

        Map<Class<?>, Converter.Factory> factories;

        Builder() {
            factories = new LinkedHashMap<>();
            factories.put(JSON.class, GsonConverterFactory.create());
        }

        public Builder add(Class<? extends Annotation> cls, Converter.Factory factory) {
            if (cls == null) throw new NullPointerException("Cls is null");
            if (factory == null) throw new NullPointerException("factory is null");
            factories.put(cls, factory);
            return this;
        }

        public AnnotatedConverterFactory build() {
            return new AnnotatedConverterFactory(factories);
        }

    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(
            Type type, Annotation[] annotations, Retrofit retrofit) {
        return findConverterFactory(annotations)
                .responseBodyConverter(type, annotations, retrofit);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(
            Type type, Annotation[] parameterAnnotations,
            Annotation[] methodAnnotations, Retrofit retrofit) {
        // Only method annotations choose the factory here; parameter annotations are just passed
        // on to the chosen delegate.
        return findConverterFactory(methodAnnotations)
                .requestBodyConverter(type, parameterAnnotations,
                        methodAnnotations, retrofit);
    }

    private Converter.Factory findConverterFactory(Annotation[] annotations) {
        for (Annotation annotation : annotations) {
            Converter.Factory factory = factories.get(annotation.annotationType());
            if (factory != null) {
                return factory;
            }
        }
        return factories.get(JSON.class);
    }
}
