/*
 * Drives the card maker from choosing a template, through a camera photo, to the save popup, on a
 * 200x320 dp screen. LegacyMediaStore is installed just before the camera button is pressed. The
 * test then writes a JPEG itself to the file named by EXTRA_OUTPUT and returns RESULT_OK with an
 * empty intent. The second test recreates the activity between starting the camera and receiving
 * its result.
 */
package com.mivaro.mobile.photo.activity.originality;

import static com.mivaro.mobile.photo.activity.originality.Gestures.drawnRect;
import static com.mivaro.mobile.photo.activity.originality.Gestures.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.TestHost;
import com.mivaro.mobile.photo.utils.BitmapUtils;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w200dp-h320dp")
public class MakeCardActivityTest {

    @Test
    public void cameraPhotoShowsThroughTheTemplateMovesScalesAndGoesToTheSavePopup() throws Exception {
        Activity templates = Robolectric.buildActivity(CardTemplateActivity.class).setup().get();
        GridView grid = templates.findViewById(R.id.card_template_view);
        // Grid item 2 picks a template, and the card screen is built from the very intent that
        // this click started.
        grid.performItemClick(null, 2, 2);
        MakeCardActivity card = Robolectric.buildActivity(MakeCardActivity.class,
                shadowOf(templates).getNextStartedActivity()).setup().windowFocusChanged(true).get();

        // The chooser opens with the screen; the camera writes its photo where it is told.
        View chooser = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Installed before the camera button, so the screen's media store calls during the click
        // reach this provider.
        LegacyMediaStore.install();
        chooser.findViewById(R.id.camera_btn).performClick();
        Intent camera = shadowOf(card).getNextStartedActivityForResult().intent;
        // The photo goes wherever EXTRA_OUTPUT points. The result intent stays empty, so the
        // screen has to load the photo from that path.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(card).receiveResult(camera, Activity.RESULT_OK, new Intent());
        TestHost.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Save becomes enabled once the photo has loaded.
        assertTrue(card.saveButton.isEnabled());

        // The card is shown shrunk by s and centred; a drag of 20 view px moves the photo 20 * s.
        View view = card.cardView;
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        // s is card px per view px for the 300x400 card fitted into the view, never below 1. x, y
        // is card point 100,100 shifted by the centring margin. For example, a 150x200 view gives
        // s = 2 and x = 0 + 50 = 50.
        float s = Math.max(1, Math.max(300f / view.getWidth(), 400f / view.getHeight()));
        float x = (view.getWidth() - 300 / s) / 2 + 100 / s, y = (view.getHeight() - 400 / s) / 2 + 100 / s;
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_MOVE, x + 20, y + 10);
        // Two fingers spread from 40 to 60 px scale it by 1.5.
        touch(view, MotionEvent.ACTION_MOVE, x, y, x + 40, y);
        // With the fingers 40 px and then 60 px apart, the photo is scaled by 60 / 40 = 1.5.
        touch(view, MotionEvent.ACTION_MOVE, x, y, x + 60, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
        // A slow drag, 2 px a step out and back, is no tap: the chooser stays closed.
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        // i runs from -10 to 10, so the offset 20 - 2|i| goes 0, 2 ... 20 ... 2, 0, which is 21
        // moves that end where they began.
        for (int i = -10; i <= 10; i++)
            touch(view, MotionEvent.ACTION_MOVE, x + 20 - 2 * Math.abs(i), y);
        touch(view, MotionEvent.ACTION_UP, x, y);
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        // Next shows the following template; OK gives the card, template-sized, to the save popup.
        card.findViewById(R.id.btn_next).performClick();
        card.saveButton.performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Bitmap result = ((SaveSharePopup) shadowOf((View) popup.findViewById(R.id.txt_share)).getOnClickListener()).bitmap;
        // Template 2 was chosen and Next moved on by one, so the result is sized like
        // card_template/3.png.
        Bitmap template = BitmapUtils.decodeAsset(card, "card_template/3.png");
        assertEquals(template.getWidth(), result.getWidth());
        assertEquals(template.getHeight(), result.getHeight());
        // In the drawing record, the 400x300 camera photo appears as diy_temp.jpg.
        RectF photo = drawnRect(result, "diy_temp.jpg", 400, 300);
        // The photo centre starts at 200,150 and moves by the drag of 20,10 view px times s. Its
        // 400 px width times 1.5 gives 600.
        assertEquals(200 + 20 * s, photo.centerX(), 2);
        assertEquals(150 + 10 * s, photo.centerY(), 2);
        assertEquals(600, photo.width(), 15);
    }

    @Test
    public void cameraPhotoLoadsAfterTheScreenIsRecreated() throws Exception {
        // The intent is built by hand with current_card and cardCount, instead of coming from the
        // template screen.
        ActivityController<MakeCardActivity> controller = Robolectric.buildActivity(MakeCardActivity.class,
                new Intent().putExtra("current_card", 0).putExtra("cardCount", 4)).setup().windowFocusChanged(true);
        View chooser = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        LegacyMediaStore.install();
        chooser.findViewById(R.id.camera_btn).performClick();
        Intent camera = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // recreate makes a new instance after the camera has started. The result goes to that new
        // instance, which must still load the file written at the output path.
        MakeCardActivity card = controller.recreate().get();
        shadowOf(card).receiveResult(camera, Activity.RESULT_OK, new Intent());
        TestHost.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(card.saveButton.isEnabled());
    }
}
