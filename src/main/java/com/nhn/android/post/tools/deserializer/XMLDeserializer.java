package com.nhn.android.post.tools.deserializer;

import org.simpleframework.xml.core.Persister;

import java.io.IOException;

/**
 * Reads an XML answer into a Simple XML annotated model; unknown elements are skipped.
 */
public class XMLDeserializer {
	private static final XMLDeserializer INSTANCE = new XMLDeserializer();
	private final Persister persister = new Persister();

	public static XMLDeserializer getInstance() {
		return INSTANCE;
	}

	public <T> T deserialize(String xml, Class<T> modelClass) throws IOException {
		try {
			return persister.read(modelClass, xml, false);
		} catch (Exception e) {
			throw new IOException(e);
		}
	}
}
