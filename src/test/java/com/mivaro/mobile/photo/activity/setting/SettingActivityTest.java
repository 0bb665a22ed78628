/*
 * Exercises the settings screen and the screens it opens, against the local test server. Helpers
 * open settings, click an entry, check the started class and build that screen from its own
 * intent, and read label texts. The tests cover storage figures and the avatar for a logged-in
 * user, and the defaults and logon redirects when logged out. They also cover cache clearing, the
 * manual update check through its service, and the help, about and statement screens.
 */
package com.mivaro.mobile.photo.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.TestHost;
import com.mivaro.mobile.photo.activity.user.LogonActivity;
import com.mivaro.mobile.photo.cache.CacheDirectory;
import com.mivaro.mobile.photo.cache.ImageCache;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends TestHost.WithServer {

    private SettingActivity openSettings() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /** Clicks a settings entry and starts the screen it opens. */
    private <T extends Activity> T open(SettingActivity settings, int button, Class<T> screen) {
        settings.findViewById(button).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Building from the captured intent gives the screen the extras settings put on it.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void waitForToast(String text) throws InterruptedException {
        // Toasts come from background work, so this polls until the latest toast matches rather
        // than reading it once.
        TestHost.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void loggedInSettingsShowAvatarNameAndSpace() throws Exception {
        logInNewUser("13800000001", "secret123");
        // A 2 MiB photo (2 * 1024 * 1024 bytes) in the account's first album makes the used space
        // 2MB.
        server.addPhoto(server.albums("13800000001").get(0).id(), "a.jpg", new byte[2 * 1024 * 1024]);
        SettingActivity settings = openSettings();
        // Capacity loads asynchronously; waiting for the total to end in "5G" ensures the other
        // figures have been filled in too.
        TestHost.waitFor(() -> text(settings, R.id.total_capacity).endsWith("5G"));
        assertEquals("Used: 2MB", text(settings, R.id.used_capacity));
        ProgressBar bar = (ProgressBar) settings.findViewById(R.id.progressbar);
        // The bar counts in MB: its maximum is 5 * 1024 = 5120 for the 5G total, and the 2MB used
        // gives progress 2.
        assertEquals(5 * 1024, bar.getMax());
        assertEquals(2, bar.getProgress());
        assertEquals("13800000001", text(settings, R.id.userName));
        // Logged in, the button shows the cancellation label; logged out, it shows the
        // not-logged-in label.
        assertEquals(settings.getString(R.string.setting_cancellation), text(settings, R.id.btn_logoff));
        ImageView avatar = (ImageView) settings.findViewById(R.id.icon_user);
        // The default shows until the image loader has fetched the account's avatar.
        TestHost.waitFor(() -> shadowOf(avatar.getDrawable()).getCreatedFromResId() != R.drawable.ic_setting_user_default);
    }

    @Test
    public void loggedOutSettingsShowDefaultsAndLeadToLogon() {
        SettingActivity settings = openSettings();
        // With no account, nothing is fetched, so the defaults show 0.00G used and zero progress.
        assertEquals("Used: 0.00G", text(settings, R.id.used_capacity));
        assertEquals(0, ((ProgressBar) settings.findViewById(R.id.progressbar)).getProgress());
        Button logon = (Button) settings.findViewById(R.id.btn_logoff);
        assertEquals(settings.getString(R.string.setting_not_login), logon.getText().toString());
        logon.performClick();
        assertEquals(LogonActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // Feedback needs an account too.
        settings.findViewById(R.id.btn_feedback).performClick();
        assertEquals(LogonActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void clearCacheDeletesTheImageCacheFiles() throws Exception {
        // Marking external storage as mounted places the image cache under CacheDirectory's
        // directory, which the prefix check below confirms.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File cached = ImageCache.create(app, "images").getFile(server.baseUrl() + "png/1");
        new FileOutputStream(cached).close();
        File internal = new File(app.getCacheDir(), "x.tmp");
        // Empty files are enough here: clearing must delete both the image cache file and a file
        // in the app's internal cache directory.
        new FileOutputStream(internal).close();
        assertTrue(cached.getPath().startsWith(CacheDirectory.getCacheDir().getPath()));
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.btn_clear_cache).performClick();
        waitForToast(settings.getString(R.string.clear_cache_success));
        assertFalse(cached.exists());
        assertFalse(internal.exists());
    }

    @Test
    public void manualUpdateCheckSaysNoUpdate() throws Exception {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.btn_update).performClick();
        // The update button starts UpdateDownloadService instead of checking by itself; the test
        // builds the service from that intent and runs one start command with startId 1.
        Intent check = shadowOf(settings).getNextStartedService();
        assertEquals(UpdateDownloadService.class.getName(), check.getComponent().getClassName());
        UpdateDownloadService service = Robolectric.buildService(UpdateDownloadService.class, check)
                .create().startCommand(0, 1).get();
        waitForToast(settings.getString(R.string.no_need_update_toast_message));
        // With no update available, the service toasts and then stops itself.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void helpFromSettingsClosesBackToSettings() {
        SettingActivity settings = openSettings();
        HelpActivity help = open(settings, R.id.btn_help, HelpActivity.class);
        ViewPager pager = (ViewPager) help.findViewById(R.id.viewpagerLayout);
        assertEquals(3, pager.getAdapter().getCount());
        // Jumps straight to the last of the three pages, index 2, with no animation.
        pager.setCurrentItem(2, false);
        // A swipe past the last page.
        pager.beginFakeDrag();
        // A negative drag pulls toward a further page; since there is none, the help screen
        // finishes and starts nothing, which returns the user to settings.
        pager.fakeDragBy(-100);
        pager.endFakeDrag();
        assertTrue(help.isFinishing());
        assertNull(shadowOf(help).getNextStartedActivity());
    }

    @Test
    public void aboutShowsVersionAndDialsThePhoneNumber() {
        AboutActivity about = open(openSettings(), R.id.btn_about, AboutActivity.class);
        assertEquals("1.0", text(about, R.id.about_version));
        about.findViewById(R.id.about_tel).performClick();
        Intent dial = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent's data is a tel: URI built from the number resource; ACTION_DIAL opens
        // the dialer without placing the call.
        assertEquals("tel:" + about.getString(R.string.about_tel_number), dial.getData().toString());
    }

    @Test
    public void statementShowsTheDisclaimer() {
        StatementActivity statement = open(openSettings(), R.id.btn_state, StatementActivity.class);
        assertEquals(statement.getString(R.string.setting_disclaimer), text(statement, R.id.title));
        // The body is found by position: the first child of the content view's second child.
        // Reordering that layout breaks this lookup.
        TextView body = (TextView) ((ViewGroup) ((ViewGroup) shadowOf(statement)
                .getContentView()).getChildAt(1)).getChildAt(0);
        assertEquals(statement.getString(R.string.setting_disclaimer_text), body.getText().toString());
    }
}
