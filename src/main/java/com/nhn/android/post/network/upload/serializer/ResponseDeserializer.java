package com.nhn.android.post.network.upload.serializer;

import java.net.HttpURLConnection;

/**
 * Reads the answer of an upload request into the result type.
 */
public interface ResponseDeserializer {
	<T> T deserialize(HttpURLConnection connection, Class<T> resultType) throws Exception;
}
