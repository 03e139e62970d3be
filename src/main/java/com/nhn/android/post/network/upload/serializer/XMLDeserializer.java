package com.nhn.android.post.network.upload.serializer;

import org.simpleframework.xml.core.Persister;

import java.net.HttpURLConnection;

/**
 * Reads an XML answer into a Simple XML annotated result type; unknown elements are skipped.
 */
public class XMLDeserializer implements ResponseDeserializer {
	@Override
	public <T> T deserialize(HttpURLConnection connection, Class<T> resultType) throws Exception {
		return new Persister().read(resultType, connection.getInputStream(), false);
	}
}
