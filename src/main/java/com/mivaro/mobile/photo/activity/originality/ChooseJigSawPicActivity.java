/*
 * Lets the user pick pictures from a photo bucket passed in the launching intent and hands their
 * file paths on to the jigsaw screen. onCreate reads the serialized "bucket" extra into photoList,
 * starts an empty choosedPhotoList, and binds each list to its own view through an adapter: a grid
 * for the bucket and a horizontal strip for the chosen pictures. Item clicks on the grid and on
 * the strip go to separate listener objects built with this activity. The right button checks that
 * at least two pictures are chosen, then sends their data paths with type "local" to
 * JigSawActivity. onDestroy releases both adapters.
 */
package com.mivaro.mobile.photo.activity.originality;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.mivaro.mobile.photo.BaseActivity;
import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.activity.originality.view.HorizontalListView;
import com.mivaro.mobile.photo.adapter.GridPhotoAdapter;
import com.mivaro.mobile.photo.adapter.SelectedPhotoAdapter;
import com.mivaro.mobile.photo.model.MediaImage;
import com.mivaro.mobile.photo.model.PhotoCollection;
import com.mivaro.mobile.photo.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择拼图图片界面
 */
public class ChooseJigSawPicActivity extends BaseActivity implements
        View.OnClickListener {
    private Button btnRight;

    private GridView picSelectGridView;
    private GridPhotoAdapter photoAdapter;

    private HorizontalListView choosedPicGallery;
    SelectedPhotoAdapter selectedPhotoAdapter;

    // 提示当前选择的张数
    TextView tipTxt;
    /**
     * Format string for the count tip; it is filled with an int through String.format, starting at
     * 0 in onCreate.
     */
    String selectSumTip;

    private PhotoCollection mBucket;

    List<MediaImage> photoList;// 图库所有图片的集合
    List<MediaImage> choosedPhotoList;// 选择的图片的集合

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_jigsaw_pic);
        Intent intent = getIntent();
        // Without a "bucket" extra, mBucket and photoList stay null and that null list is what
        // photoAdapter.setItems receives.
        if (intent.hasExtra("bucket")) {
            mBucket = (PhotoCollection) intent.getSerializableExtra("bucket");
            photoList = mBucket.getPhotos();
        }
        // Starting empty means the tip reads 0 and the start button refuses until two pictures are
        // in this list.
        choosedPhotoList = new ArrayList<MediaImage>();

        btnRight = (Button) findViewById(R.id.btn_right);
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setText(R.string.start_jigsaw_text);
        btnRight.setOnClickListener(this);

        picSelectGridView = (GridView) findViewById(R.id.pic_grid);
        choosedPicGallery = (HorizontalListView) findViewById(R.id.choosed_pic_gallery);

        selectSumTip = getString(R.string.photo_select_num_tip);
        tipTxt = (TextView) findViewById(R.id.tip_text);
        tipTxt.setText(String.format(selectSumTip, 0));

        // 初始化图库的图片
        photoAdapter = new GridPhotoAdapter(this, picSelectGridView);
        photoAdapter.setItems(photoList);
        picSelectGridView.setAdapter(photoAdapter);

        // 初始化已选择的图片
        selectedPhotoAdapter = new SelectedPhotoAdapter(this);
        selectedPhotoAdapter.setItems(choosedPhotoList);
        choosedPicGallery.setAdapter(selectedPhotoAdapter);

        picSelectGridView
                .setOnItemClickListener(new ChooseJigSawPicItemListener(this));
        choosedPicGallery
                .setOnItemClickListener(new ChooseJigSawPicRemoveListener(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_right:
                // Fewer than two is rejected with a toast and the screen stays open; for example,
                // one chosen picture shows the minimum-count tip.
                if (choosedPhotoList.size() < 2) {
                    ToastUtil.showToastResAsync(this,
                            R.string.choose_jigsaw_pic_num_min_tip);
                } else {
                    Intent intent = new Intent(this, JigSawActivity.class);
                    // One path per chosen picture, in list order; three chosen pictures give
                    // picPath[0], picPath[1] and picPath[2].
                    String[] picPath = new String[choosedPhotoList.size()];
                    for (int i = 0; i < choosedPhotoList.size(); i++) {
                        picPath[i] = choosedPhotoList.get(i).getData();
                    }
                    intent.putExtra("picPath", picPath);
                    intent.putExtra("type", "local");
                    startActivity(intent);
                    // finish() takes this screen off the back stack, so pressing back from the
                    // jigsaw screen does not return to the picker.
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Each adapter is released only if onCreate got far enough to create it.
        if (photoAdapter != null) {
            photoAdapter.release();
        }

        if (selectedPhotoAdapter != null) {
            selectedPhotoAdapter.release();
        }
    }
}
