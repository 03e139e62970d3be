/*
 * Wraps Jackson's ObjectMapper to convert objects to JSON and back, building a new mapper on each
 * call. Failures are logged and return a fallback value instead of throwing.
 */
package sticker.naver.com.nsticker.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;

import sticker.naver.com.nsticker.logger.Logger;

public class JsonUtils {

  private JsonUtils() {
  }

  public static String convertObjectToJsonString(Object o) {
    ObjectMapper objectMapper = new ObjectMapper();
    try {
      return objectMapper.writeValueAsString(o);
    } catch (JsonProcessingException e) {
      Logger.error(JsonUtils.class, "[convertObjectToJsonString]", e);
      // A serialization error yields an empty string rather than an exception.
      return "";
    }
  }

  public static <T> T parseObjectFrom(String jsonString, Class<T> tClass) {
    ObjectMapper objectMapper = new ObjectMapper();
    try {
      return objectMapper.readValue(jsonString, tClass);
    } catch (IOException e) {
      Logger.error(JsonUtils.class, "[parseObjectFromString]", e);
      // Malformed or mismatched JSON yields null, so callers must check for null.
      return null;
    }
  }

  public static <T> T parseObjectFrom(File file, Class<T> tClass) {
    ObjectMapper objectMapper = new ObjectMapper();
    try {
      // Also yields null when the file is missing or unreadable, because those cases surface as an
      // IOException.
      return objectMapper.readValue(file, tClass);
    } catch (IOException e) {
      Logger.error(JsonUtils.class, "[parseObjectFromString]", e);
      return null;
    }
  }

}
