/*
 * Shows thirteen jigsaw frame drawables in a grid under a title taken from the intent's "title"
 * extra, and passes item clicks to ChooseJigSawFrameItemListener. The left button acts as Cancel
 * and only finishes the activity.
 */
package com.mivaro.mobile.photo.activity.originality;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.mivaro.mobile.photo.BaseActivity;
import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.adapter.FrameImageAdapter;

public class ChooseJigSawFrameActivity extends BaseActivity implements View.OnClickListener {
    private GridView frameGrid;
    private int[] frameIds;
    private Button leftButton;
    private TextView titleText;
    private FrameImageAdapter frameAdapter;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_jigsaw_frame);
        // Grid position i shows frameIds[i], so jigsaw_frame_00 is position 0 and jigsaw_frame_12
        // is position 12; reordering this array reorders the grid.
        this.frameIds = new int[]{R.drawable.jigsaw_frame_00, R.drawable.jigsaw_frame_01, R.drawable.jigsaw_frame_02, R.drawable.jigsaw_frame_03, R.drawable.jigsaw_frame_04, R.drawable.jigsaw_frame_05, R.drawable.jigsaw_frame_06, R.drawable.jigsaw_frame_07, R.drawable.jigsaw_frame_08, R.drawable.jigsaw_frame_09, R.drawable.jigsaw_frame_10, R.drawable.jigsaw_frame_11, R.drawable.jigsaw_frame_12};
        this.leftButton = (Button) findViewById(R.id.btn_left);
        this.leftButton.setVisibility(View.VISIBLE);
        this.leftButton.setText(R.string.btn_cancel);
        this.leftButton.setOnClickListener(this);
        this.titleText = (TextView) findViewById(R.id.title);
        // A missing "title" extra gives null, which leaves the title empty.
        this.titleText.setText(getIntent().getStringExtra("title"));
        this.frameGrid = (GridView) findViewById(R.id.frame_grid);
        this.frameAdapter = new FrameImageAdapter(this);
        this.frameAdapter.setImageResIds(this.frameIds);
        this.frameGrid.setAdapter(this.frameAdapter);
        this.frameGrid.setOnItemClickListener(new ChooseJigSawFrameItemListener(this));
    }
}
