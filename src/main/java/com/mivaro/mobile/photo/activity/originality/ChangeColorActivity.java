/*
 * Lets the user adjust the shared bitmap held by BitmapUtils with three seek bars, then keep or
 * discard the result. The image is copied into a mutable ARGB_8888 bitmap on start, and each time
 * a bar is released the copy is rebuilt from the shared bitmap and one adjustment is applied. OK
 * writes the current bitmap back to BitmapUtils before finishing; Cancel finishes without touching
 * it.
 */
package com.mivaro.mobile.photo.activity.originality;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.mivaro.mobile.photo.BaseActivity;
import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.utils.BitmapUtils;
import com.mivaro.mobile.photo.utils.image.ImageFilter;

public class ChangeColorActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Working bitmap shown on screen; each seek bar release replaces it rather than editing it in
     * place.
     */
    private Bitmap bitmap;
    private SeekBar brightnessBar;
    private SeekBar contrastBar;
    private ImageView imageView;
    private Button leftButton;
    private ImageFilter adjuster;
    private Button rightButton;
    private SeekBar saturationBar;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                return;
            case R.id.btn_right:
                // Writing back before finish makes the adjusted image what the next reader of
                // BitmapUtils gets.
                BitmapUtils.getInstance().setBitmap(this.bitmap);
                finish();
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_color_for_pic);
        this.leftButton = (Button) findViewById(R.id.btn_left);
        this.rightButton = (Button) findViewById(R.id.btn_right);
        this.leftButton.setVisibility(View.VISIBLE);
        this.rightButton.setVisibility(View.VISIBLE);
        this.leftButton.setText(R.string.btn_cancel);
        this.rightButton.setText(R.string.btn_ok);
        this.leftButton.setOnClickListener(this);
        this.rightButton.setOnClickListener(this);
        this.imageView = (ImageView) findViewById(R.id.img);
        this.saturationBar = (SeekBar) findViewById(R.id.saturation_bar);
        this.brightnessBar = (SeekBar) findViewById(R.id.brightness_bar);
        this.contrastBar = (SeekBar) findViewById(R.id.contrast_bar);
        this.saturationBar.setOnSeekBarChangeListener(this);
        this.brightnessBar.setOnSeekBarChangeListener(this);
        this.contrastBar.setOnSeekBarChangeListener(this);
        this.adjuster = new ImageFilter();
        // A mutable copy, so the shared bitmap stays as it was until OK is pressed.
        this.bitmap = BitmapUtils.getInstance().getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        this.imageView.setImageBitmap(this.bitmap);
    }

    /**
     * Filtering runs only when a drag ends, not on every progress step.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Rebuilding from the shared bitmap discards the previous result held in this.bitmap
        // before the new adjustment.
        this.bitmap = BitmapUtils.getInstance().getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        if (seekBar.getId() == R.id.saturation_bar) {
            this.adjuster.setSaturation(seekBar.getProgress());
            this.bitmap = this.adjuster.applyFilter(this.bitmap, 1);
        } else if (seekBar.getId() == R.id.brightness_bar) {
            this.adjuster.setContrast(seekBar.getProgress());
            this.bitmap = this.adjuster.applyFilter(this.bitmap, 2);
        } else if (seekBar.getId() == R.id.contrast_bar) {
            this.adjuster.setBrightness(seekBar.getProgress());
            this.bitmap = this.adjuster.applyFilter(this.bitmap, 0);
        }
        this.imageView.setImageBitmap(this.bitmap);
    }
}
