/*
 * Tests the recommended-software list loaded from the server's pan API. Rows show the name and
 * size, and the download button opens the package URL with a view intent. A failed load shows the
 * offline layout, whose refresh button retries the load. An empty list shows the no-content
 * layout. The load view stays visible in both the failure and empty states and is gone once rows
 * appear.
 */
package com.mivaro.mobile.photo.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.TestHost;
import com.mivaro.mobile.photo.api.ApiUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SoftRecommendActivityTest extends TestHost.WithServer {

    /** Opens the recommendations from the settings screen. */
    private SoftRecommendActivity openSoftware() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.btn_soft).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(SoftRecommendActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(SoftRecommendActivity.class, next).setup().get();
    }

    /**
     * The list creates no row views until it is measured and laid out, which nothing does here, so
     * every poll measures it at 480x800 and lays it out before counting children.
     */
    private static View row(SoftRecommendActivity activity) throws InterruptedException {
        ListView list = (ListView) activity.findViewById(R.id.listView_soft);
        TestHost.waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
            return list.getChildCount() > 0;
        });
        // Layout starts at the top with no scrolling, so child 0 is the first row.
        return list.getChildAt(0);
    }

    @Test
    public void recommendedSoftwareIsListedAndOpensItsDownload() throws Exception {
        server.addSoftware("Photo Printer", "Prints photos", 12.5, "http://127.0.0.1/apps/printer.apk");
        SoftRecommendActivity activity = openSoftware();
        View row = row(activity);
        assertEquals("Photo Printer", ((TextView) row.findViewById(R.id.soft_name)).getText().toString());
        // A size of 12.5 is shown with two decimals and an M suffix.
        assertEquals("12.50M", ((TextView) row.findViewById(R.id.soft_size)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.load).getVisibility());
        row.findViewById(R.id.btn_download).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://127.0.0.1/apps/printer.apk", open.getData().toString());
    }

    @Test
    public void failedLoadShowsRetryWhichLoadsAgain() throws Exception {
        server.addSoftware("Photo Printer", "Prints photos", 12.5, "http://127.0.0.1/apps/printer.apk");
        // panApi is a static field that outlives this test, so its working value is saved so it
        // can be put back.
        String reachable = ApiUrls.panApi;
        // A port nothing listens on: the first load fails.
        ApiUrls.panApi = "http://127.0.0.1:1/v1/pan-api/";
        SoftRecommendActivity activity = openSoftware();
        View offline = activity.findViewById(R.id.offline_layout);
        TestHost.waitFor(() -> offline.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.load).getVisibility());
        // Restoring it before tapping refresh lets the retry reach the server; leaving it changed
        // would also send later tests in the same run to the dead port.
        ApiUrls.panApi = reachable;
        activity.findViewById(R.id.btn_offline_refresh).performClick();
        row(activity);
        // One item, the single software entry added above, shows the retry replaced the failed
        // load.
        assertEquals(1, activity.softAdapter.getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.load).getVisibility());
    }

    @Test
    public void emptyListSaysThereIsNothing() throws Exception {
        // No software is added, so the server returns an empty list.
        SoftRecommendActivity activity = openSoftware();
        View noContent = activity.findViewById(R.id.no_content_layout);
        TestHost.waitFor(() -> noContent.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.load).getVisibility());
    }
}
