/*
 * Wraps Jackson to convert between JSON text, typed objects, lists and maps. Every method returns
 * null or "" instead of throwing. The overloads without an ObjectMapper share one static default
 * mapper. mapToJson and the two field readers create a new mapper on each call. mapToObject and
 * objectToMap convert by serializing to JSON and parsing the result again.
 */
package com.nhn.android.post.tools;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JacksonUtils {

    final private static ObjectMapper DEFAULT_OBJECT_MAPPER = new ObjectMapper();

    /**
     * Any serialization error is caught and reported as a null return, so callers cannot tell a
     * failure from other causes.
     */
    public static String jsonFromObject(ObjectMapper objectMapper, Object object) {
        StringWriter sw = new StringWriter();
        try {
            objectMapper.writeValue(sw, object);
        } catch (Exception e) {
            return null;
        }
        return sw.toString();
    }

    public static String jsonFromObject(Object object) {
        return jsonFromObject(DEFAULT_OBJECT_MAPPER, object);
    }

    /**
     * Parse failures, including null or malformed input, return null.
     */
    public static <T> T objectFromJson(ObjectMapper objectMapper, String json, Class<T> valueType) {
        try {
            return objectMapper.readValue(json, valueType);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T objectFromJson(ObjectMapper objectMapper, String json, TypeReference<T> valueTypeRef) {
        try {
            return objectMapper.readValue(json, valueTypeRef);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T objectFromJson(String json, Class<T> valueType) {
        return objectFromJson(DEFAULT_OBJECT_MAPPER, json, valueType);
    }

    public static <T> T objectFromJson(String json, TypeReference<T> valueTypeRef) {
        return objectFromJson(DEFAULT_OBJECT_MAPPER, json, valueTypeRef);
    }

    /**
     * Reads one top-level field and returns its JSON text as passed through
     * StringUtils.removeQuota, so numbers and objects come back as text too. Empty input or any
     * parse error gives "".
     */
    public static String getStringValue(String resultJson, String splitWords) {
        try {
            if (StringUtils.isEmpty(resultJson)) {
                return "";
            }

            ObjectMapper  mapper = new ObjectMapper();
            JsonNode node = mapper.readValue(resultJson, JsonNode.class);
            if (node == null) {
                return "";
            } else {
                JsonNode wordJson  = node.path(splitWords);
                return StringUtils.removeQuota(wordJson.toString());
            }
        } catch (Exception e) {
        }

        return "";
    }

    public static <T> List<T> listFromJson(String json, Class<T> valueType) {
        return listFromJson(DEFAULT_OBJECT_MAPPER, json, valueType);
    }

    public static <T> List<T> listFromJson(ObjectMapper objectMapper, String json, Class<T> valueType) {
        try {
            // Builds an ArrayList<valueType> type at runtime, so the elements are real valueType
            // objects rather than maps.
            return objectMapper.readValue(json, TypeFactory.defaultInstance().constructCollectionType(ArrayList.class, valueType));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * <pre>
     * Map을 Json으로 변환
     *
     * Map<String, Object>
     * </pre>
     */
    public static <T> String mapToJson(Map<String, Object> srcMap) {
        String resultJson = null;
        try {
            ObjectMapper mapper = new ObjectMapper();
            resultJson = mapper.writeValueAsString(srcMap);

        } catch (Exception ignore) {
        }

        return resultJson;
    }

    /**
     * <pre>
     * Map을 Object로 변환
     * </pre>
     */
    public static <T> T mapToObject(Map<String, Object> srcMap, Class<T> valueType) {

        // If mapToJson fails and returns null, the parse of null fails inside objectFromJson and
        // the result is null.
        return objectFromJson(mapToJson(srcMap), valueType);
    }

    /**
     * <pre>
     * Object를 Map으로 변환
     *
     * Map<String, Object>
     * </pre>
     */
    public static Map<String, Object> objectToMap(Object srcObject) {
        Map<String, Object> resultMap = null;
        try {
            ObjectMapper mapper = DEFAULT_OBJECT_MAPPER;

            // Parsing into a raw HashMap turns nested objects into LinkedHashMap and arrays into
            // ArrayList. Any failure leaves the result null.
            resultMap = mapper.readValue(jsonFromObject(srcObject), HashMap.class);

        } catch (Exception ignore) {
        }
        return resultMap;
    }

    /**
     * one depth inside
     * <i>{"code" : "100", "message" : "message"}</i>
     * text value of {@code code} will be {@code 100}.
     */
    public static String getValue(String jsonValue, String fieldName) {
        try {
            if (StringUtils.isEmpty(jsonValue)) {
                return "";
            }

            ObjectMapper mapper = new ObjectMapper();
            JsonNode node = mapper.readValue(jsonValue, JsonNode.class);
            if (node == null) {
                return "";
            } else {
                // textValue is null for fields that are not strings, so {"code":100} gives null
                // here. A missing field also gives null rather than "".
                return node.path(fieldName).textValue();
            }
        } catch (Exception e) {
        }

        return "";
    }

}
