/*
 * Wraps Jackson's ObjectMapper for converting between JSON text and objects, lists, or single
 * field values. The object and list methods use a shared default mapper unless the caller passes
 * one; every method catches exceptions and returns null (object and list forms) or an empty string
 * (field forms) instead of throwing.
 */
package com.navercorp.android.smarteditor.utils;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class JacksonUtils {
    /**
     * Shared by the overloads that take no mapper; its configuration is never changed here.
     */
    private static final ObjectMapper DEFAULT_OBJECT_MAPPER = new ObjectMapper();

    /**
     * Serializes into a StringWriter; any serialization error is printed and yields null rather
     * than partial output.
     */
    public static String jsonFromObject(ObjectMapper objectMapper, Object object) {
        StringWriter stringWriter = new StringWriter();

        try {
            objectMapper.writeValue(stringWriter, object);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }

        return stringWriter.toString();
    }

    public static String jsonFromObject(Object object) {
        return jsonFromObject(DEFAULT_OBJECT_MAPPER, object);
    }

    public static <T> T objectFromJson(ObjectMapper objectMapper, String json, Class<T> clazz) {
        try {
            return objectMapper.readValue(json, clazz);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    public static <T> T objectFromJson(String json, Class<T> clazz) {
        return objectFromJson(DEFAULT_OBJECT_MAPPER, json, clazz);
    }

    /**
     * Returns the field as JSON text via toString, so a string value keeps its quotes: for
     * {"name":"x"} and key "name" the result is "\"x\"", and a number 5 gives "5". Empty input or
     * a parse error gives "".
     */
    public static String getStringValue(String json, String getString) {
        try {

            if (StringUtils.isEmpty(json)) {
                return "";
            }

            // Builds a fresh mapper on every call instead of using the shared one.
            ObjectMapper mapper = new ObjectMapper();

            JsonNode node = mapper.readValue(json, JsonNode.class);

            if (node == null) {
                return "";
            } else {
                return node.path(getString).toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static <T> List<T> listFromJson(String json, Class<T> clazz) {
        return listFromJson(DEFAULT_OBJECT_MAPPER, json, clazz);
    }

    /**
     * Builds an ArrayList type with clazz as the element type, so elements are deserialized as
     * clazz instead of generic maps.
     */
    public static <T> List<T> listFromJson(ObjectMapper objectMapper, String json, Class<T> clazz) {
        try {
            TypeFactory typeFactory = TypeFactory.defaultInstance();
            return objectMapper.readValue(json, typeFactory.constructCollectionType(ArrayList.class, clazz));
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * Unlike getStringValue, uses textValue, which is the unquoted string for a text node but null
     * for numbers, objects or a missing key; for {"name":"x"} the result is "x", and for {"n":5}
     * with key "n" it is null.
     */
    public static String getValue(String json, String getString) {
        try {
            if (StringUtils.isEmpty(json)) {
                return "";
            }

            ObjectMapper mapper = new ObjectMapper();

            JsonNode node = mapper.readValue(json, JsonNode.class);

            if (node == null) {
                return "";
            } else {
                return node.path(getString).textValue();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

}
