/*
 * Saves the editor's shared bitmap as a timestamped PNG in the background while a progress dialog
 * is shown. It then returns the saved path and the activity's album id to the caller with
 * RESULT_OK and closes the editor.
 */
package com.mivaro.mobile.photo.activity.originality;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

import com.mivaro.mobile.photo.utils.BitmapUtils;

final class SaveImageTask extends AsyncTask {

	final ModifyPicMainActivity activity;
	String savedFileName;
	ProgressDialog progressDialog;
	
	private SaveImageTask(ModifyPicMainActivity activity) {
		this.activity = activity;
	}

	SaveImageTask(ModifyPicMainActivity activity, byte marker) {
		this(activity);
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		savedFileName = System.currentTimeMillis() + ".png";
		return BitmapUtils.saveBitmap(BitmapUtils.getInstance().getBitmap(), "suning_album/save", savedFileName);
	}

	@Override
	protected void onPostExecute(Object result) {
		// The path is null if the save failed, and that null is still returned to the caller.
		String path = (String) result;
		progressDialog.dismiss();
		Intent intent = new Intent();
		intent.putExtra("path", path);
		intent.putExtra("albumId", activity.albumId);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}

	@Override
	protected void onPreExecute() {
		progressDialog = ProgressDialog.show(activity,
				"保存图片", "图片保存中，请稍后...");
	}

}
