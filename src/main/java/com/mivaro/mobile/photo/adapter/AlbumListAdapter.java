/*
 * Binds albums to a three-column grid. The constructor sizes square cells from the screen width
 * once. getView reuses cells through a holder and fills the cover, name and photo count from the
 * AlbumInfo at each position. The items, inflater and loadImage come from BasePhotoAdapter.
 */
package com.mivaro.mobile.photo.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.model.AlbumInfo;
import com.mivaro.mobile.photo.utils.CommonUtils;

import java.util.ArrayList;

/**
 * 相簿列表
 */
public final class AlbumListAdapter extends BasePhotoAdapter {
	
	private int columnWidth;
	private int padding;
	private LinearLayout.LayoutParams itemLayoutParams;
	
	public AlbumListAdapter(Context context) {
		super(context);
		Resources resources = context.getResources();
		// Screen width minus 30 dp, split in three by integer division: if the 30 dp is 90 px on a
		// 1080 px screen, (1080 - 90) / 3 = 330.
		columnWidth = (resources.getDisplayMetrics().widthPixels - CommonUtils.dpToPx(context, 30.0F)) / 3;//列宽
		// Padding is 20/150 of the column width: 330 * 20 / 150 = 44.
		padding = columnWidth * 20 / 150; //四周填充
		itemLayoutParams = new LinearLayout.LayoutParams(columnWidth, columnWidth);
	}

	/**
	 * Returns the inherited list itself, cast, not a copy.
	 */
	public final ArrayList getAlbums() {
		return (ArrayList) this.items;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		CloudAlbumHolder holder = null;
		// Sizes and the holder are set only when a view is first inflated; a recycled view keeps
		// them and is found again by its tag.
		if (convertView == null) {
			holder = new CloudAlbumHolder();
			convertView = inflater.inflate(R.layout.item_cloud_album_list, null);
			convertView.setLayoutParams(new AbsListView.LayoutParams(columnWidth, AbsListView.LayoutParams.WRAP_CONTENT));
			holder.imageLayout = convertView.findViewById(R.id.image_layout);
			holder.imageLayout.setPadding(padding, padding, padding, padding);
			holder.imageLayout.setLayoutParams(itemLayoutParams);
			
			holder.cover = (ImageView) convertView.findViewById(R.id.album_cover);
			holder.cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
			holder.cover.setLayoutParams(new LinearLayout.LayoutParams(columnWidth - padding, columnWidth - padding));
			
			holder.albumName = (TextView) convertView.findViewById(R.id.album_name);
			holder.photoNum = (TextView) convertView.findViewById(R.id.photo_num);
			
			convertView.setTag(holder);
		} else {
			holder = (CloudAlbumHolder) convertView.getTag();
		}
		// Without a cover URL, loadImage still gets null, so the recycled cover view is not left
		// as the last album set it.
		if (((AlbumInfo)getItem(position)).getCover() != null) {
			loadImage(holder.cover, CommonUtils.replaceImageSize(1, ((AlbumInfo)getItem(position)).getCover()));
		} else {
			loadImage(holder.cover, null);
		}
		holder.albumName.setText(((AlbumInfo)getItem(position)).getAlbumName());
		// String.valueOf matters if the count is an int, since setText would read an int as a
		// string resource id.
		holder.photoNum.setText(String.valueOf(((AlbumInfo)getItem(position)).getPhotoCount()));
		return convertView;
	}
}
