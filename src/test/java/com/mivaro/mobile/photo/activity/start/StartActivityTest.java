/*
 * Checks where StartActivity leads. launch builds the screen, advances the main looper one second,
 * waits for it to finish and returns the intent it started. The first launch goes to HelpActivity;
 * clicking through from the last help page leads to MainActivity on tab "0". Later launches go
 * straight to MainActivity, logged on only if an account was remembered. That is why each
 * later-launch test first calls launch once to use up the help.
 */
package com.mivaro.mobile.photo.activity.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.TestHost;
import com.mivaro.mobile.photo.activity.home.MainActivity;
import com.mivaro.mobile.photo.activity.setting.HelpActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest extends TestHost.WithServer {

    /** Launches the app and returns the screen the start screen leads to. */
    private Intent launch() throws InterruptedException {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // idleFor runs main-looper tasks posted up to one second ahead, so a delayed move off the
        // start screen fires without a real wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestHost.waitFor(start::isFinishing);
        return shadowOf(start).getNextStartedActivity();
    }

    @Test
    public void firstLaunchShowsTheHelpThenHome() throws Exception {
        Intent next = launch();
        assertEquals(HelpActivity.class.getName(), next.getComponent().getClassName());
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, next).setup().get();
        ViewPager pager = (ViewPager) help.findViewById(R.id.viewpagerLayout);
        assertEquals(3, pager.getAdapter().getCount());
        // Jumps to the third and last page without animation. The loop then clicks every page
        // image that has a click listener and skips those without one.
        pager.setCurrentItem(2, false);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View image = pager.getChildAt(i).findViewById(R.id.itro_help_img);
            if (image.hasOnClickListeners())
                image.performClick();
        }
        next = shadowOf(help).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals("0", home.getTabHost().getCurrentTabTag());
    }

    @Test
    public void laterLaunchLogsOnWithTheRememberedAccount() throws Exception {
        launch();
        String userId = logInNewUser("13800000001", "secret123");
        // The process ends: only the saved preferences stay.
        app.clearSession();
        Intent next = launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The session token equals the id logInNewUser returned, so the second launch logged on
        // from the saved phone and password alone.
        assertEquals(userId, app.getSessionToken());
        assertEquals("13800000001", app.getUserAccount());
    }

    @Test
    public void laterLaunchWithoutAnAccountGoesHomeLoggedOut() throws Exception {
        launch();
        // The first launch used up the help, so the second one goes home, and with no saved
        // account no one is logged on.
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
        assertFalse(app.isLoggedIn());
    }
}
