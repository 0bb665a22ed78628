/*
 * Stand-in for the vendor analytics SDK's page-timing calls that BaseActivity makes
 * (com.umeng.a.a_2.a in onPause, b in onResume). The SDK and its server can't be had here;
 * this stand-in only counts the pages that are open, and sends nothing.
 */
package com.umeng.a;

import android.content.Context;

public final class a_2 {

    private static int openPages;

    private a_2() {
    }

    /** A page leaves the screen. */
    public static synchronized void a(Context context) {
        if (openPages > 0)
            openPages--;
    }

    /** A page comes on the screen. */
    public static synchronized void b(Context context) {
        openPages++;
    }
}
