/*
 * Holds one process-wide Apache HttpClient CookieStore in a static field that any caller can read
 * or replace; it is null until setCookieStore is called.
 */
package com.mivaro.mobile.photo.upload;

import org.apache.http.client.CookieStore;

public final class CookieStoreHolder {

    private static CookieStore cookieStore;

    public static CookieStore getCookieStore() {
        return cookieStore;
    }

    public static void setCookieStore(CookieStore store) {
        cookieStore = store;
    }
}
