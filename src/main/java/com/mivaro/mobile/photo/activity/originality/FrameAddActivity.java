/*
 * Adds a frame overlay to a working copy of the shared bitmap. The user picks overlays from two
 * galleries, a plain set and a coloured set, and a radio group whose changes go to
 * FrameTypeListener. onCreate fills both galleries with drawable ids and registers the selection
 * listeners. It then overlays the first frame asset, so the preview opens already framed. Confirm
 * writes the framed copy back to the BitmapUtils singleton; cancel finishes and leaves the shared
 * bitmap as it was.
 */
package com.mivaro.mobile.photo.activity.originality;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.mivaro.mobile.photo.BaseActivity;
import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.adapter.FrameGalleryAdapter;
import com.mivaro.mobile.photo.utils.BitmapUtils;
import com.mivaro.mobile.photo.utils.image.OverlayUtil;
import com.mivaro.mobile.photo.utils.view.ReboundGallery;

public class FrameAddActivity extends BaseActivity implements View.OnClickListener {
    /**
     * framePath is an asset path built from frameDir; onCreate sets it to the first overlay,
     * frame/0.png.
     */
    String framePath;
    String frameDir;
    Bitmap bitmap;
    ImageView previewImage;
    ReboundGallery simpleFrameGallery;
    ReboundGallery colorFrameGallery;
    private Button cancelButton;
    private Button confirmButton;
    private FrameGalleryAdapter simpleFrameAdapter;
    private FrameGalleryAdapter colorFrameAdapter;
    private RadioGroup frameMenu;
    /**
     * Holds 23 drawable ids for the plain gallery and 4 for the coloured one, each handed to its
     * own adapter.
     */
    private int[] simpleFrameIds;
    private int[] colorFrameIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_frame_for_pic);
        frameDir = "frame";
        simpleFrameIds = new int[]{R.drawable.ic_frame_00, R.drawable.ic_frame_01,
                R.drawable.ic_frame_02, R.drawable.ic_frame_03,
                R.drawable.ic_frame_04, R.drawable.ic_frame_05,
                R.drawable.ic_frame_06, R.drawable.ic_frame_07,
                R.drawable.ic_frame_08, R.drawable.ic_frame_09,
                R.drawable.ic_frame_10, R.drawable.ic_frame_11,
                R.drawable.ic_frame_12, R.drawable.ic_frame_13,
                R.drawable.ic_frame_14, R.drawable.ic_frame_15,
                R.drawable.ic_frame_16, R.drawable.ic_frame_17,
                R.drawable.ic_frame_18, R.drawable.ic_frame_19,
                R.drawable.ic_frame_20, R.drawable.ic_frame_21, R.drawable.ic_frame_22};
        colorFrameIds = new int[]{R.drawable.ic_frame_color_00, R.drawable.ic_frame_color_01,
                R.drawable.ic_frame_color_02, R.drawable.ic_frame_color_03};
        // Copied to a mutable ARGB_8888 bitmap, so the overlay step works on an object separate
        // from the shared one.
        bitmap = BitmapUtils.getInstance().getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        framePath = frameDir + "/0.png";
        //title and setting buttons
        cancelButton = (Button) findViewById(R.id.btn_left);
        confirmButton = (Button) findViewById(R.id.btn_right);
        cancelButton.setVisibility(View.VISIBLE);
        confirmButton.setVisibility(View.VISIBLE);
        cancelButton.setText(R.string.btn_cancel);
        confirmButton.setText(R.string.btn_ok);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        previewImage = (ImageView) findViewById(R.id.img);
        previewImage.setImageBitmap(bitmap);
        simpleFrameGallery = (ReboundGallery) findViewById(R.id.simple_frame_gallery);
        colorFrameGallery = (ReboundGallery) findViewById(R.id.color_frame_gallery);

        simpleFrameAdapter = new FrameGalleryAdapter(this);
        simpleFrameAdapter.setFrameIds(simpleFrameIds);
        simpleFrameGallery.setGalleryAdapter(simpleFrameAdapter);
        simpleFrameAdapter.notifyDataSetChanged();

        colorFrameAdapter = new FrameGalleryAdapter(this);
        colorFrameAdapter.setFrameIds(colorFrameIds);
        colorFrameGallery.setGalleryAdapter(colorFrameAdapter);
        colorFrameAdapter.notifyDataSetChanged();

        frameMenu = (RadioGroup) findViewById(R.id.add_frame_menu);
        frameMenu.setOnCheckedChangeListener(new FrameTypeListener(this));

        simpleFrameGallery.setGalleryListener(new FrameSelectListener(this));
        colorFrameGallery.setGalleryListener(new FrameColorSelectListener(this));
        // applyOverlay returns a bitmap that replaces the field. The preview is set again because
        // the ImageView still holds the plain copy assigned above.
        bitmap = OverlayUtil.applyOverlay(this, bitmap, framePath);
        previewImage.setImageBitmap(bitmap);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left://取消
                finish();
                break;
            case R.id.btn_right://确定

                // The current bitmap becomes the shared one. It is the copy with the first frame
                // unless a listener has replaced the field since.
                BitmapUtils.getInstance().setBitmap(bitmap);
                finish();
                break;
            default:
                break;
        }

    }
}
