/*
 * Runs the app's startup inside Robolectric and prints each screen's visible view tree. The single
 * test starts the local server and resolves the launcher activity of the app's package. Then, for
 * up to three screens, it launches the activity, creates and starts any services the app
 * requested, lets the main looper run two seconds of queued work, dumps the window's views and
 * follows the next activity that screen started. main runs the test through JUnit and turns its
 * outcome into the process exit code.
 */
package com.mivaro.mobile.photo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.stub.LocalServer;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (README): the host's part of starting the app under Robolectric. It starts the
 * local server, points the app at it, grants the manifest's permissions, launches the launcher
 * activity of the manifest and prints what each screen shows, starting what the app starts as the
 * system would. Not a unit test: surefire runs it only on request (-Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartApp.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        // Each failure's stack trace goes to standard error first; the exit code is 0 on success
        // and 1 on any failure.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        LocalServer server = TestHost.startServer();
        try {
            CloudPhotosApp app = (CloudPhotosApp) RuntimeEnvironment.getApplication();
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
            // Takes the first resolved launcher activity; an empty result list throws here.
            Intent next = main.setClassName(app, found.get(0).activityInfo.name);
            // The chain stops when a screen starts nothing or after three screens, so screens that
            // keep starting each other cannot loop forever.
            for (int screens = 0; next != null && screens < 3; screens++) {
                Activity activity = launch(next);
                // Robolectric only records service start requests, so they are run here by hand
                // once the activity has been set up and has made them.
                startServices(app);
                // Advances the main looper by two seconds, so work posted with delays up to that
                // runs before the tree is printed.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                System.out.println("== " + activity.getClass().getName());
                dump(activity.getWindow().getDecorView(), "");
                next = shadowOf(activity).getNextStartedActivity();
            }
        } finally {
            server.stop();
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    @SuppressWarnings("unchecked")
    private static void startServices(CloudPhotosApp app) throws ClassNotFoundException {
        Intent intent;
        // Each call removes one recorded request, so the loop ends once all of them are started.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            ComponentName component = intent.getComponent();
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(component.getClassName());
            // Each service gets onCreate, then one onStartCommand with flags 0 and start id 1.
            Robolectric.buildService(type, intent).create().startCommand(0, 1);
        }
    }

    private static void dump(View view, String indent) {
        // Hidden and gone views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE)
            return;
        String id = "";
        // Ids of 0 or less, such as the no-id value -1, print no name; an id the resources cannot
        // name throws, and that also prints none.
        if (view.getId() > 0) {
            try {
                id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                id = "";
            }
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                dump(group.getChildAt(i), indent + "  ");
        }
    }
}
