/*
 * Lets the user pick photos from a local album passed in the intent and queue them for upload to a
 * cloud album. onCreate fills a ChoosePhotoAdapter that is already in selection mode, and
 * onItemClick toggles selection and its icon. A click on the right button collects the selected
 * file paths, registers and starts one upload per non-empty path, then finishes with result 1.
 */
package com.mivaro.mobile.photo.activity.cloudalbum;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.photo.BaseActivity;
import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.adapter.ChoosePhotoAdapter;
import com.mivaro.mobile.photo.model.MediaImage;
import com.mivaro.mobile.photo.model.PhotoCollection;
import com.mivaro.mobile.photo.upload.UploadUtils;
import com.mivaro.mobile.photo.utils.DownloadManager;
import com.mivaro.mobile.photo.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChoosePhotosActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private GridView photoGrid;
	private ChoosePhotoAdapter photoSelectAdapter;
	/**
	 * Local album from the "bucket" extra; that extra is required, because onCreate reads this
	 * album's title and photos unconditionally.
	 */
	private PhotoCollection album;
	private Context context;
	/**
	 * Target cloud album id from the "albumId" extra, passed to every upload started here.
	 */
	private String albumId;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_right:
			if (!this.photoSelectAdapter.hasSelection()) {
				ToastUtil.showToastResAsync(this.context, R.string.select_photo);
			} else {
				// Paths come from MediaImage.getData(); null entries are dropped in this loop, and
				// empty paths are skipped in the next one.
				List selectedPhotoList = this.photoSelectAdapter
						.getSelectedPhotos();
				List<String> photoUrlList = new ArrayList<String>();
				Iterator<MediaImage> iterator = selectedPhotoList.iterator();
				while (iterator.hasNext()) {
					MediaImage mediaImage = iterator.next();
					if (mediaImage != null)
						photoUrlList.add(mediaImage.getData());
				}
				ToastUtil.showToastResAsync(this, R.string.uploading );
				Iterator<String> urlIterator = photoUrlList.iterator();

				while (urlIterator.hasNext()) {
					final String uploadUrl = urlIterator.next();
					if (!TextUtils.isEmpty(uploadUrl)) {
						Log.e("debug", "uploadUrl:" + uploadUrl);
						// 添加到未开始上传
						DownloadManager.getInstance().addWaiting(uploadUrl);
						// Each path is first added to the DownloadManager waiting list, then
						// handed to UploadUtils together with the album id.
						UploadUtils.startUpload(uploadUrl, albumId, context);
					} else {
						// An empty path is skipped. Later paths are still queued.
						continue;
					}
				}
				// Result 1 is set only after every path has been handed off; the screen closes
				// without waiting for the uploads.
				setResult(1);
				finish();
				return;
			}
			break;
		default:
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_photos);
		setTitleAndRightButton(R.string.choose_photos_title, true);
		context = this;
		Intent intent = getIntent();
		if (intent != null) {
			if (intent.hasExtra("bucket"))
				album = (PhotoCollection) intent
						.getSerializableExtra("bucket");
			albumId = intent.getStringExtra("albumId");
		}
		Button button = (Button) findViewById(R.id.btn_right);
		button.setText(R.string.upload);
		button.setOnClickListener(this);
		TextView textView = (TextView) findViewById(R.id.album_name);
		textView.setText(album.getTitle());
		photoGrid = (GridView) findViewById(R.id.photo_grid);
		photoSelectAdapter = new ChoosePhotoAdapter(this);
		photoSelectAdapter.enterSelectionMode();
		photoSelectAdapter.addAll(album.getPhotos());
		photoGrid.setAdapter(photoSelectAdapter);
		photoGrid.setOnItemClickListener(this);
	}

	protected void onDestroy() {
		super.onDestroy();
		if (photoSelectAdapter != null) {
			// The loader's cached bitmaps are released before the list is emptied.
			photoSelectAdapter.release();
			photoSelectAdapter.clear();
		}
	}

	public void onItemClick(AdapterView adapterView, View itemView, int index,
			long id) {
		Log.e("debug", "picPath:"
				+ ((MediaImage) photoSelectAdapter.getItem(index)).getData());
		// A tap proceeds when it would deselect a photo, or when there is room for one more; a tap
		// on an unselected photo while the selection is full only shows a toast.
		if (photoSelectAdapter.isSelected(index)
				|| !photoSelectAdapter.isSelectionFull()) {
			ImageView imageStatus = (ImageView) itemView
					.findViewById(R.id.icon_select);
			// The icon is chosen from the state before toggling: a selected photo gets the
			// unselected icon, and then toggleSelection flips its state.
			if (photoSelectAdapter.isSelected(index))
				imageStatus.setImageResource(R.drawable.ic_unslected);
			else
				imageStatus.setImageResource(R.drawable.ic_seleced);
			photoSelectAdapter.toggleSelection(index);
		} else {
			ToastUtil.showToastAsync(this, "只能选择十张");
		}
	}
}
