/*
 * Lets the user pick two to four photos from a cloud album for a jigsaw. The album list is paged
 * by a LoadMoreListener whose reload callback is CloudPhotoReloadListener, and the photo adapter
 * reports taps through onPhotoSelected, which appends to the horizontal strip of chosen photos.
 * The right button sends the chosen thumbnails, rewritten by CommonUtils.replaceImageSize, to
 * JigSawActivity as a "cloud" job with the album id, and closes this screen.
 */
package com.mivaro.mobile.photo.activity.originality;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.mobile.photo.BaseActivity;
import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.activity.originality.view.HorizontalListView;
import com.mivaro.mobile.photo.adapter.ChosenPhotoAdapter;
import com.mivaro.mobile.photo.adapter.CloudPhotoAdapter;
import com.mivaro.mobile.photo.adapter.PhotoSelectCallback;
import com.mivaro.mobile.photo.model.PhotoInfo;
import com.mivaro.mobile.photo.utils.CommonUtils;
import com.mivaro.mobile.photo.utils.ToastUtil;
import com.mivaro.mobile.photo.utils.loadmore.LoadMoreListener;

public class ChooseCloudPhotoActivity extends BaseActivity implements View.OnClickListener, PhotoSelectCallback {
    /**
     * Album being browsed, read from the launching intent's "albumId" extra and forwarded to
     * JigSawActivity.
     */
    String albumId;
    ChosenPhotoAdapter chosenAdapter;
    private HorizontalListView chosenGallery;
    /**
     * Starts true; disableFirstLoad clears it and nothing in this class sets it back.
     */
    boolean firstLoad = true;
    CloudPhotoAdapter photoAdapter;
    private ListView photoGrid;
    TextView photoNumText;
    private Button rightButton;
    LoadMoreListener scrollListener;
    TextView tipText;
    String tipFormat;

    /**
     * Keeps the scroll listener's total and the shown count in step; a count of 37 sets the total
     * to 37 and puts 37 in the label.
     */
    static void updatePhotoCount(ChooseCloudPhotoActivity activity, int count) {
        activity.scrollListener.setTotalCount(count);
        activity.photoNumText.setText("相册照片：" + count + "张");
    }

    static void disableFirstLoad(ChooseCloudPhotoActivity activity) {
        activity.firstLoad = false;
    }

    @Override
    public final void onPhotoSelected(PhotoInfo photoInfo) {
        // At most four photos are taken; a fifth tap shows the maximum-count toast and leaves the
        // strip unchanged.
        if (this.chosenAdapter.getCount() < 4) {
            this.chosenAdapter.addItem(photoInfo);
            this.chosenAdapter.notifyDataSetChanged();
            // The tip is formatted with the new count, so after the third pick it shows 3.
            this.tipText.setText(String.format(this.tipFormat, Integer.valueOf(this.chosenAdapter.getCount())));
            return;
        }
        ToastUtil.showToastResAsync(this, R.string.choose_jigsaw_pic_num_max_tip);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_right:
                // With fewer than two chosen photos the minimum-count toast is shown instead of
                // starting the jigsaw.
                if (this.chosenAdapter.getCount() >= 2) {
                    Intent intent = new Intent(this, JigSawActivity.class);
                    String[] selectedPaths = new String[this.chosenAdapter.getCount()];
                    for (int i = 0; i < this.chosenAdapter.getCount(); i++) {
                        // Paths keep the order the photos were picked in, each the thumbnail URL
                        // passed through replaceImageSize with the argument 4.
                        selectedPaths[i] = CommonUtils.replaceImageSize(4, ((PhotoInfo) this.chosenAdapter.getItem(i)).getThumbnailUrl());
                    }
                    intent.putExtra("picPath", selectedPaths);
                    intent.putExtra("type", "cloud");
                    intent.putExtra("albumId", this.albumId);
                    startActivity(intent);
                    // Finishing here means going back from the jigsaw skips this chooser.
                    finish();
                    return;
                }
                ToastUtil.showToastResAsync(this, R.string.choose_jigsaw_pic_num_min_tip);
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_choud_photo);
        setTitleAndRightButton(R.string.home_cloudalbum, false);
        this.albumId = getIntent().getStringExtra("albumId");
        this.rightButton = (Button) findViewById(R.id.btn_right);
        this.rightButton.setVisibility(View.VISIBLE);
        this.rightButton.setText(R.string.start_jigsaw_text);
        this.rightButton.setOnClickListener(this);
        this.photoNumText = (TextView) findViewById(R.id.photo_num);
        this.photoNumText.setText("相册照片："+0+"张");
        this.photoGrid = (ListView) findViewById(R.id.photo_grid);
        this.scrollListener = new LoadMoreListener(this, this.photoGrid);
        this.photoAdapter = new CloudPhotoAdapter(this);
        this.photoAdapter.setPhotoSelectCallback(this);
        this.photoGrid.setAdapter(this.photoAdapter);
        this.chosenGallery = (HorizontalListView) findViewById(R.id.choosed_pic_gallery);
        this.tipFormat = getString(R.string.photo_select_num_tip);
        this.tipText = (TextView) findViewById(R.id.tip_text);
        this.tipText.setText(String.format(this.tipFormat, Integer.valueOf(0)));
        this.chosenAdapter = new ChosenPhotoAdapter(this);
        this.chosenGallery.setAdapter(this.chosenAdapter);
        this.scrollListener.setCallback(new CloudPhotoReloadListener(this));
        this.chosenGallery.setOnItemClickListener(new ChooseCloudPhotoItemListener(this));
        // The scroll listener is attached last, after its callback and the adapter are set.
        this.photoGrid.setOnScrollListener(this.scrollListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.photoAdapter != null) {
            // The null check covers a destroy before onCreate reached the adapter.
            this.photoAdapter.release();
        }
    }
}
