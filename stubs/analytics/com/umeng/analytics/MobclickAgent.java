/*
 * Stand-in for the vendor analytics SDK's page-timing calls that BaseActivity makes
 * (MobclickAgent.onPause and onResume). The SDK and its server can't be had here;
 * this stand-in only counts the pages that are open, and sends nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {

    private static int openPages;

    private MobclickAgent() {
    }

    /** A page leaves the screen. */
    public static synchronized void onPause(Context context) {
        if (openPages > 0)
            openPages--;
    }

    /** A page comes on the screen. */
    public static synchronized void onResume(Context context) {
        openPages++;
    }
}
