/*
 * Shows a cloud album's photos three per row in a list, where tapping a photo returns it to the
 * caller. The album id comes from the intent, and a LoadMoreListener on the list calls
 * LoadMoreCloudPhotosCallback for further pages. updatePhotoCount pushes the album total to both
 * that listener and the count label.
 */
package com.mivaro.mobile.photo.activity.cloudalbum;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.mobile.photo.BaseActivity;
import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.adapter.PhotoRowAdapter;
import com.mivaro.mobile.photo.utils.loadmore.LoadMoreListener;

public class GetCloudPhotoActivity extends BaseActivity  {
	String albumId;
	TextView countText;
	private ListView photoList;
	LoadMoreListener scrollListener;
	PhotoRowAdapter photoAdapter;
	/**
	 * Starts true; markCountRead clears it.
	 */
	boolean countPending = true;

	void updatePhotoCount(int count) {
		// The scroll listener receives the same total that the label shows.
		scrollListener.setTotalCount(count);
		countText.setText("相册照片：" + count + "张");
	}

	void markCountRead() {
		countPending = false;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_cloud_photo);
		setTitleAndRightButton(R.string.home_cloudalbum, false);
		albumId = getIntent().getStringExtra("albumId");
		countText = (TextView) findViewById(R.id.photo_num);
		countText.setText("相册照片：0张");
		photoList = (ListView) findViewById(R.id.photo_grid);
		scrollListener = new LoadMoreListener(this,photoList);
		photoAdapter = new PhotoRowAdapter(this,albumId);
		photoList.setAdapter(photoAdapter);
		scrollListener.setCallback(new LoadMoreCloudPhotosCallback(this));
		photoList.setOnScrollListener(scrollListener);
	}

	/**
	 * Only the adapter's items are cleared here.
	 */
	protected void onDestroy() {
		super.onDestroy();
		if (photoAdapter != null) {
			photoAdapter.clear();
		}
	}

}
