/*
 * Robolectric tests of how open screens react to the app's broadcasts. The logged-out broadcast
 * must finish both the home and settings screens, while tab-change and back broadcasts move the
 * home tab host. Each test sends through the shared app object, then idles the main looper so the
 * queued receivers run before the asserts.
 */
package com.mivaro.mobile.photo.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.mivaro.mobile.photo.TestHost;
import com.mivaro.mobile.photo.activity.setting.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BroadcastsTest extends TestHost.WithServer {

    @Test
    public void loggedOutClosesEveryOpenScreen() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        app.sendLoggedOutBroadcast();
        // Delivery goes through the main looper, so isFinishing can only turn true after the
        // looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void changeTabSwitchesTheHomeTabAndBackReturnsToTheFirst() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        app.sendBroadcast(new Intent("com.mivaro.mobile.photo.intent.action.CHANGE_TAB").putExtra("tab_index", 2));
        shadowOf(Looper.getMainLooper()).idle();
        // Tab tags are the tab index as text: the extra 2 selects tag "2", and BACK returns to tag
        // "0".
        assertEquals("2", home.getTabHost().getCurrentTabTag());
        app.sendBroadcast(new Intent("com.mivaro.mobile.photo.intent.action.BACK"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0", home.getTabHost().getCurrentTabTag());
    }
}
