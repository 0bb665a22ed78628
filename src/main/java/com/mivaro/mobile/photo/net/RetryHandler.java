/*
 * Decides whether HttpClient re-sends a request after an IOException, up to the
 * ApiUrls.maxExecutions limit on attempts.
 */
package com.mivaro.mobile.photo.net;

import com.mivaro.mobile.photo.api.ApiUrls;

import java.io.IOException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

final class RetryHandler implements HttpRequestRetryHandler {
	final HttpApiClient client;
	
	RetryHandler(HttpApiClient apiClient) {
		client = apiClient;
	}
	
	public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
		// Retrying stops once executionCount reaches ApiUrls.maxExecutions.
		if (executionCount >= ApiUrls.maxExecutions.intValue()) {
			return false;
		}
		// A server that closed the connection without replying is retried for any kind of request.
		if (exception instanceof NoHttpResponseException) {
			return true;
		}
		// A failed TLS handshake is not retried.
		if (exception instanceof SSLHandshakeException) {
			return false;
		}
		HttpRequest request = (HttpRequest) context.getAttribute(ExecutionContext.HTTP_REQUEST);
		// Requests without an entity, such as the HttpGet calls in HttpApiClient, count as
		// idempotent, so timeouts and other I/O errors are retried for them.
		boolean idempotent = !(request instanceof HttpEntityEnclosingRequest);
		return idempotent;
	}
}
