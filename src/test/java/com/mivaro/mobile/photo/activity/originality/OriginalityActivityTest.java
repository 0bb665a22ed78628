/*
 * Checks the creative hub. Each of four buttons must start its own screen. The camera button
 * starts an image capture, and its result opens the editor on the captured file. Two back presses
 * are needed to finish the hub. The capture is tested both directly and across a recreation of the
 * activity, where the chosen output path must survive so the editor still gets the same file.
 */
package com.mivaro.mobile.photo.activity.originality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;

import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.activity.setting.SettingActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The creative hub on the home screen's third tab. */
@RunWith(RobolectricTestRunner.class)
public class OriginalityActivityTest {

    @Test
    public void buttonsOpenTheirScreensAndDoubleBackCloses() throws Exception {
        OriginalityActivity hub = Robolectric.buildActivity(OriginalityActivity.class).setup().get();
        // Parallel arrays: the button at index i must open the screen at the same index in the
        // array below.
        int[] buttons = {R.id.btn_beautity, R.id.btn_together, R.id.btn_card, R.id.btn_setting};
        Class<?>[] screens = {BeautityMainActivity.class, JigSawMainActivity.class, CardTemplateActivity.class,
                SettingActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            hub.findViewById(buttons[i]).performClick();
            // getNextStartedActivity consumes the intent, so each turn of the loop sees only the
            // screen its own click started.
            assertEquals(screens[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        }

        // the camera writes its photo to the file it is given; the editor opens on it
        LegacyMediaStore.install();
        hub.findViewById(R.id.btn_camera).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(hub).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The output path is read from the capture intent's EXTRA_OUTPUT URI, and a 30x20 JPEG is
        // written there the way a camera app would.
        String path = ((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
        try (FileOutputStream out = new FileOutputStream(path)) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries null data, so the hub must rely on the path it chose itself rather
        // than on anything returned.
        shadowOf(hub).receiveResult(capture.intent, Activity.RESULT_OK, null);
        Intent edit = shadowOf(hub).getNextStartedActivity();
        assertEquals(ModifyPicMainActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(path, edit.getStringExtra("path"));
        assertEquals("local", edit.getStringExtra("type"));

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        // The first press only arms the exit; idling the main looper runs whatever it posted, and
        // the hub must still be open.
        hub.onKeyUp(KeyEvent.KEYCODE_BACK, back);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(hub.isFinishing());
        // A second press after the first one finishes the hub.
        hub.onKeyUp(KeyEvent.KEYCODE_BACK, back);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(hub.isFinishing());
    }

    @Test
    public void cameraPhotoOpensAfterTheScreenIsRecreated() {
        LegacyMediaStore.install();
        ActivityController<OriginalityActivity> controller = Robolectric.buildActivity(OriginalityActivity.class).setup();
        controller.get().findViewById(R.id.btn_camera).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(controller.get()).getNextStartedActivityForResult();
        String path = ((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
        // recreate destroys the activity and builds a new instance, so the output path must be
        // carried through saved state for the result delivered to the new instance to open the
        // editor on the same file.
        OriginalityActivity hub = controller.recreate().get();
        shadowOf(hub).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertEquals(path, shadowOf(hub).getNextStartedActivity().getStringExtra("path"));
    }
}
