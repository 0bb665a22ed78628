/*
 * Saves the popup's bitmap as a PNG on a background thread, then registers it with the media store
 * and either reports where it was saved or queues it for upload. The progress dialog shown before
 * the work starts is dismissed whether the save succeeds or fails. Uploads go to the popup's
 * album, or to the user's default album when the popup has none.
 */
package com.mivaro.mobile.photo.activity.originality;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.util.Log;
import android.widget.Toast;

import com.mivaro.mobile.photo.CloudPhotosApp;
import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.upload.UploadUtils;
import com.mivaro.mobile.photo.utils.BitmapUtils;
import com.mivaro.mobile.photo.utils.DownloadManager;
import com.mivaro.mobile.photo.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

final class SaveAndUploadTask extends AsyncTask {

	/**
	 * Named from the current time in milliseconds plus ".png", set on the background thread and
	 * read afterwards for the media entry and the toast.
	 */
	String savedFileName;
	ProgressDialog progressDialog;
	boolean cloudUpload;
	final SaveSharePopup owner;

	public SaveAndUploadTask(SaveSharePopup owner, boolean cloudUpload) {
		this.owner = owner;
		this.cloudUpload = cloudUpload;
	}

	@Override
	protected Object doInBackground(Object... params) {
		savedFileName = System.currentTimeMillis() + ".png";
		// Returns the saved file's path, or null when saving fails.
		return BitmapUtils.saveBitmap(owner.bitmap, "suning_album/save", savedFileName);
	}

	@Override
	protected void onPostExecute(Object result) {
		String path = (String) result;
		if (path == null) {
			progressDialog.dismiss();
			ToastUtil.showToastResAsync(owner.context, R.string.save_bitmap_error);
			return;
		}
		Uri target = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		ContentValues values = new ContentValues(4);
		values.put(Images.Media.TITLE, "");
		values.put(Images.Media.DISPLAY_NAME, savedFileName);
		values.put(Images.Media.BUCKET_DISPLAY_NAME, "save");
		values.put(Images.Media.MIME_TYPE, "image/png");
		values.put(Images.Media.DATA, path);
		// Inserting the media-store row makes the gallery list the new file.
		owner.context.getContentResolver().insert(target, values);
		progressDialog.dismiss();
		if (!cloudUpload) {
			String des = "图片保存在suning_album/save" + File.separator + savedFileName;
			ToastUtil.showToastAsync(owner.context, des, Toast.LENGTH_LONG);
		}
		else
		{
			List<String> list = new ArrayList<String>();
	    	list.add(path);
	    	File file = new File(path);
	    	// The upload starts only if the saved file is on disk.
	    	if(file.exists())
	    	{
	    		Log.e("debug", "uploadUrl:"+path);
	    		DownloadManager.getInstance().addWaiting(path);
	    		// A null album falls back to the logged-in user's default album.
	    		UploadUtils.startUpload(path, owner.albumId != null ? owner.albumId : CloudPhotosApp.getInstance().getUserInfo().getDefaultAlbumId(), owner.context);
	    	}
		}
	}

	@Override
	protected void onPreExecute() {
		progressDialog = ProgressDialog.show(owner.context, "保存图片", "图片保存中，请稍后...");
	}

}
