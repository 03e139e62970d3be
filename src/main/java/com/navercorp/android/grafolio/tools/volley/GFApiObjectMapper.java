/*
 * Shared Jackson ObjectMapper, reused by response parsing to read and convert JSON.
 */
package com.navercorp.android.grafolio.tools.volley;

import com.fasterxml.jackson.databind.ObjectMapper;

public class GFApiObjectMapper {
    public static ObjectMapper objectMapper = new ObjectMapper();
}
