/*
 * Converts between JSON text and Java objects with Jackson, using either an ObjectMapper the
 * caller supplies or one shared default. Each conversion prints any exception and returns null
 * instead of throwing, so callers must check for null. getValue reads one top-level field from a
 * JSON string without binding it to a class.
 */
package com.nhn.android.soundplatform.utils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.CollectionType;
import com.fasterxml.jackson.databind.type.TypeFactory;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

public class SPJacksonUtils {

    /**
     * Default configuration, used by every overload that takes no mapper.
     */
    private static final ObjectMapper DEFAULT_OBJECT_MAPPER = new ObjectMapper();

    public static String jsonFromObject(ObjectMapper objectMapper, Object jsonObject) {
        StringWriter writer = new StringWriter();
        try {
            objectMapper.writeValue(writer, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
            // A serialization failure gives null, not an empty string.
            return null;
        }
        return writer.toString();
    }

    public static String jsonFromObject(Object jsonObject) {

        return jsonFromObject(DEFAULT_OBJECT_MAPPER, jsonObject);
    }

    public static <T> T objectFromJson(ObjectMapper objectMapper, String jsonString, Class<T> clazz) {
        T t;
        try {
            t = objectMapper.readValue(jsonString, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return t;
    }

    public static <T> T objectFromJson(ObjectMapper objectMapper, String jsonString, TypeReference<T> typeReference) {
        T t;
        try {
            t = objectMapper.readValue(jsonString, typeReference);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return t;
    }

    public static <T> T objectFromJson(String jsonString, Class<T> clazz) {

        return objectFromJson(DEFAULT_OBJECT_MAPPER, jsonString, clazz);
    }

    public static <T> T objectFromJson(String jsonString, TypeReference<T> typeReference) {

        return objectFromJson(DEFAULT_OBJECT_MAPPER, jsonString, typeReference);
    }

    public static <T> List<T> listFromJson(String jsonString, Class<T> clazz) {

        return listFromJson(DEFAULT_OBJECT_MAPPER, jsonString, clazz);
    }

    public static <T> List<T> listFromJson(ObjectMapper objectMapper, String jsonString, Class<T> clazz) {
        List<T> results;
        try {
            // Builds the type ArrayList<clazz>, so elements come back as clazz instances; with a
            // raw List type Jackson would produce maps instead.
            CollectionType ct = TypeFactory.defaultInstance().constructCollectionType(ArrayList.class, clazz);
            results = objectMapper.readValue(jsonString, ct);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return results;
    }

    public static String getValue(String jsonString, String key) {

        try {
            if (jsonString == null || jsonString.equals("")) {
                // Null or empty input gives "" without parsing.
                return "";
            }

            // A fresh mapper on each call, separate from the shared default.
            ObjectMapper objectMapper = new ObjectMapper();

            JsonNode rootNode = objectMapper.readValue(jsonString, JsonNode.class);
            if (rootNode == null) {
                return "";
            }

            // path() never returns null: a missing key gives a missing node, and textValue() then
            // gives null, as it also does for numbers or objects. So this exit can return null,
            // while parse errors and empty input return "".
            return rootNode.path(key).textValue();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }
}
