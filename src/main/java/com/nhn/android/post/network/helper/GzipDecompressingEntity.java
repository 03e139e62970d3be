/*
 * Supplies getContent for DecompressingEntity by wrapping the raw entity stream in a
 * GZIPInputStream, so direct reads and writeTo both yield decompressed bytes; each call opens a
 * new gzip stream.
 */
package com.nhn.android.post.network.helper;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;

class GzipDecompressingEntity extends DecompressingEntity {

	public GzipDecompressingEntity(HttpEntity entity) {
		super(entity);
	}

	@Override
	public InputStream getContent() throws IOException, IllegalStateException {
		InputStream wrappedin = wrappedEntity.getContent();
		return new GZIPInputStream(wrappedin);
	}
}
