/*
 * Reads the connection's response stream straight into the asked type with the app-wide mapper.
 * Any read or mapping error propagates to the caller.
 */
package com.nhn.android.post.network.upload.serializer;

import com.nhn.android.post.network.upload.PostObjectMapper;

import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * Reads a JSON answer with the shared mapper.
 */
public class JSONDeserializer implements ResponseDeserializer {
	@Override
	public <T> T deserialize(HttpURLConnection connection, Class<T> resultType) throws Exception {
		InputStream inputStream = connection.getInputStream();
		return PostObjectMapper.getInstance().readValue(inputStream, resultType);
	}
}
