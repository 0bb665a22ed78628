/*
 * Builds Apache HttpClient instances for account requests and carries one cookie store from client
 * to client. saveCookies puts a store in a static field, and every later createHttpClient call
 * installs that same store object on its new client. Cookies received through one client are
 * therefore sent by the next. The expected order is to create a client, make the request, pass the
 * store to keep to saveCookies, and later create the next client.
 */
package com.mivaro.accountmanager.http;

import org.apache.http.client.CookieStore;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Creates the HttpClient for account requests and keeps the cookies of the account session.
 */
public final class CookieStoreHelper
{
	/**
	 * Null until saveCookies is first called; from then on the same object is handed to every
	 * client created.
	 */
	private static CookieStore savedCookies;

	/**
	 * Builds a new client for each call. With useSecure, https on port 443 goes through
	 * TlsSocketFactory. Cookies kept by saveCookies are handed to the new client.
	 */
	public static DefaultHttpClient createHttpClient(boolean useSecure)
	{
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		// Without useSecure only http is registered, so this client has no scheme to serve an
		// https request.
		if (useSecure)
		{
			schemeRegistry.register(new Scheme("https", new TlsSocketFactory(), 443));
		}

		HttpParams params = new BasicHttpParams();
		// Both the connect timeout and the read timeout are 15000 ms, that is 15 seconds.
		HttpConnectionParams.setConnectionTimeout(params, 15000);
		HttpConnectionParams.setSoTimeout(params, 15000);
		HttpConnectionParams.setSocketBufferSize(params, 8192);
		HttpClientParams.setCookiePolicy(params, CookiePolicy.BROWSER_COMPATIBILITY);

		// ThreadSafeClientConnManager lets the one client be used from several threads at once.
		DefaultHttpClient client = new DefaultHttpClient(
				new ThreadSafeClientConnManager(params, schemeRegistry), params);
		// On the first call nothing has been saved yet, so the client keeps its own empty store.
		if (savedCookies != null)
		{
			client.setCookieStore(savedCookies);
		}
		return client;
	}

	/**
	 * Keeps the store, so clients created afterwards send the same cookies.
	 */
	public static void saveCookies(CookieStore cookieStore)
	{
		savedCookies = cookieStore;
	}
}
