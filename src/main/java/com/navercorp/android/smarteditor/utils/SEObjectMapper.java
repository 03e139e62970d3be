/*
 * Holds one shared ObjectMapper, set up once at class load so that unknown JSON properties are
 * ignored rather than failing deserialization, and getInstance returns that same instance.
 */
package com.navercorp.android.smarteditor.utils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * ObjectMapper 의 Instance 를 생성하고 속성을 설정한다.
 */
public class SEObjectMapper {
    private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();
    static {
        OBJECT_MAPPER.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    public static ObjectMapper getInstance() {
        return OBJECT_MAPPER;
    }
}
