/*
 * Wraps an HTTP entity so its body is read through a GZIPInputStream, building a new decompressing
 * stream over the wrapped content on each getContent call.
 */
package com.mivaro.mobile.photo.net;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

public final class GzipHttpEntity extends HttpEntityWrapper {
	public GzipHttpEntity(HttpEntity entity) {
		super(entity);
	}

	@Override
	public InputStream getContent() throws IOException {
		InputStream wrapped = wrappedEntity.getContent();
		return new GZIPInputStream(wrapped);
	}

	@Override
	public long getContentLength() {
		return -1;	// length is unknown
	}
}
