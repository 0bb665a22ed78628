/*
 * Shows local photo albums in a grid. onCreate attaches an AlbumAdapter and an item click
 * listener, then starts LoadAlbumsTask; onDestroy releases the adapter and empties the album list.
 */
package com.mivaro.mobile.photo.activity.originality;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;

import com.mivaro.mobile.photo.BaseActivity;
import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.adapter.AlbumAdapter;

import java.util.List;

@SuppressWarnings("deprecation")
public class LocalPhotoAlumActivity extends BaseActivity {

	private GridView albumGrid;
	AlbumAdapter albumAdapter;
	List albumList;
	Context context;
	private ImageButton settingButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_local_album);
		context = this;
		albumGrid = (GridView) findViewById(R.id.bucket_grid);
		settingButton = (ImageButton) findViewById(R.id.btn_setting);
		// The setting button is hidden on this screen.
		settingButton.setVisibility(View.GONE);
		albumAdapter = new AlbumAdapter(this);
		albumGrid.setAdapter(albumAdapter);
		albumGrid.setOnItemClickListener(new AlbumItemClickListener(this));
		new LoadAlbumsTask(this).execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null checks cover teardown before these fields are set, since albumList is never
		// assigned in onCreate. The adapter is released before it is cleared.
		if (albumAdapter != null) {
			albumAdapter.release();
			albumAdapter.clear();
		}
		if (albumList != null) {
			albumList.clear();
		}
	}
}
