/*
 * Reads every image in the external media store and groups the images into albums by the folder
 * that holds each file. One query fills a MediaImage per row and keeps only rows that have a file
 * path. A second pass drops images with no display name or whose file no longer exists, and files
 * the rest under their parent directory. Each directory becomes one PhotoCollection, titled with
 * the bucket display name of its first image and subtitled with the directory path.
 */
package com.mivaro.mobile.photo.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.mivaro.mobile.photo.model.MediaImage;
import com.mivaro.mobile.photo.model.PhotoCollection;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * @功能描述 <u>加载媒体库图片</u>
 */
public final class MediaBucketLoader {

	/**
	 * Returns an empty list when the query gives no cursor. The list follows Hashtable iteration
	 * order and is not sorted.
	 */
	public static List loadAllBuckets(Context context) {
		List<PhotoCollection> buckets = new ArrayList<PhotoCollection>();
		String[] projection = {
				MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA,
				MediaStore.Images.ImageColumns.SIZE, MediaStore.Images.ImageColumns.DISPLAY_NAME,
				MediaStore.Images.ImageColumns.MIME_TYPE, MediaStore.Images.ImageColumns.TITLE,
				MediaStore.Images.ImageColumns.DATE_ADDED,
				MediaStore.Images.ImageColumns.DATE_MODIFIED,
				MediaStore.Images.ImageColumns.DESCRIPTION, MediaStore.Images.ImageColumns.PICASA_ID,
				MediaStore.Images.ImageColumns.IS_PRIVATE, MediaStore.Images.ImageColumns.LATITUDE,
				MediaStore.Images.ImageColumns.LONGITUDE, MediaStore.Images.ImageColumns.DATE_TAKEN,
				MediaStore.Images.ImageColumns.ORIENTATION,
				MediaStore.Images.ImageColumns.MINI_THUMB_MAGIC,
				MediaStore.Images.ImageColumns.BUCKET_ID,
				MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME
		};
		ContentResolver cr = context.getContentResolver();
		// No selection or sort order is given, so every external image row is read.
		Cursor c = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
		List<MediaImage> images = new ArrayList<MediaImage>();
		if (null != c) {
			// Column indexes are looked up once, before the row loop, rather than per row.
			int columnID = c.getColumnIndex(MediaStore.Images.ImageColumns._ID);
			int columnDATA = c.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
			int columnSIZE = c.getColumnIndex(MediaStore.Images.ImageColumns.SIZE);
			int columnDISPLAYNAME = c.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME);
			int columnMIMETYPE = c.getColumnIndex(MediaStore.Images.ImageColumns.MIME_TYPE);
			int columnTITLE = c.getColumnIndex(MediaStore.Images.ImageColumns.TITLE);
			int columnDATEADDED = c.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED);
			int columnDATEMODIFIED = c.getColumnIndex(MediaStore.Images.ImageColumns.DATE_MODIFIED);
			int columnDESCRIPTION = c.getColumnIndex(MediaStore.Images.ImageColumns.DESCRIPTION);
			int columnPICASAID = c.getColumnIndex(MediaStore.Images.ImageColumns.PICASA_ID);
			int columnISPRIVATE = c.getColumnIndex(MediaStore.Images.ImageColumns.IS_PRIVATE);
			int columnLATITUDE = c.getColumnIndex(MediaStore.Images.ImageColumns.LATITUDE);
			int columnLONGITUDE = c.getColumnIndex(MediaStore.Images.ImageColumns.LONGITUDE);
			int columnDATETAKEN = c.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN);
			int columnORIENTATION = c.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION);
			int columnMINITHUMBMAGIC = c.getColumnIndex(MediaStore.Images.ImageColumns.MINI_THUMB_MAGIC);
			int columnBUCKETID = c.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID);
			int columnBUCKETDISPLAYNAME = c.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
			while (c.moveToNext()) {
				MediaImage tempImage = new MediaImage();

				tempImage.setId(c.getInt(columnID));
				tempImage.setData(c.getString(columnDATA));
				tempImage.setSize(c.getInt(columnSIZE));
				tempImage.setDisplayName(c.getString(columnDISPLAYNAME));
				tempImage.setMimeType(c.getString(columnMIMETYPE));
				tempImage.setTitle(c.getString(columnTITLE));
				tempImage.setDateAdded(c.getLong(columnDATEADDED));
				tempImage.setDateModified(c.getLong(columnDATEMODIFIED));
				tempImage.setDescription(c.getString(columnDESCRIPTION));
				tempImage.setPicasaId(c.getString(columnPICASAID));
				tempImage.setPrivate(c.getInt(columnISPRIVATE));
				tempImage.setLatitude(c.getFloat(columnLATITUDE));
				tempImage.setLongitude(c.getFloat(columnLONGITUDE));
				tempImage.setDateTaken(c.getLong(columnDATETAKEN));
				tempImage.setOrientation(c.getInt(columnORIENTATION));
				tempImage.setMiniThumbMagic(c.getInt(columnMINITHUMBMAGIC));
				tempImage.setBucketId(c.getString(columnBUCKETID));
				tempImage.setBucketDisplayName(c.getString(columnBUCKETDISPLAYNAME));
				// Rows with a null or empty file path are dropped here, though the log below still
				// records every row.
				if (!TextUtils.isEmpty(tempImage.getData())) {
					images.add(tempImage);
				}
				Log.i("loadAllBucketList", tempImage.toString());
			}

			// Closed only after all rows are copied into images, which the grouping pass then
			// reads.
			c.close();
		}
		Hashtable<String, PhotoCollection> table = new Hashtable<String,
				PhotoCollection>();


		for (int i = 0, len = images.size(); i < len; i++) {
			MediaImage tempImage = images.get(i);
			if (tempImage != null
					&& !TextUtils.isEmpty(tempImage.getData())
					&& !TextUtils.isEmpty(tempImage.getDisplayName())) {
				File file = new File(tempImage.getData());
				if (file.exists()) {//过滤掉文件已不存在的图片
					Log.d("dev.9.14", "-------tempImage.getData() = " + tempImage.getData() +
							"-----tempImage.getDisplayName() = " + tempImage.getDisplayName());
					String path = tempImage.getData();
					// Keeps everything up to and including the last '/', so
					// "/storage/DCIM/Camera/a.jpg" is grouped under "/storage/DCIM/Camera/";
					// folders stay separate even when their bucket names match.
					path = path.substring(0, path.lastIndexOf('/') + 1);
					PhotoCollection tempColl = table.get(path);
					if (tempColl != null) {
						tempColl.addPhoto(tempImage);
					} else {
						tempColl = new PhotoCollection();
						// The first image seen for a folder sets the album title.
						tempColl.setTitle(tempImage.getBucketDisplayName());
						tempColl.setSubtitle(path);
						tempColl.addPhoto(tempImage);
						table.put(path, tempColl);
					}
				}
			}
		}
		for (Map.Entry<String, PhotoCollection> entry : table.entrySet()) {
			buckets.add(entry.getValue());
		}
		Log.i("loadAllBucketList", buckets.size() + "");
		return buckets;
	}

}
