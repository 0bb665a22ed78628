/*
 * Loads one page of an album's cloud photos in the background and appends them to the chooser's
 * grid. The page size and index come from the activity's scroll listener, which is then told how
 * many items arrived or asked to show a retry on failure. On the first load only, the album's
 * total count is also passed to the activity.
 */
package com.mivaro.mobile.photo.activity.originality;

import android.os.AsyncTask;

import com.mivaro.mobile.photo.model.ApiResponse;
import com.mivaro.mobile.photo.model.PhotoInfo;
import com.mivaro.mobile.photo.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class LoadCloudPhotosTask extends AsyncTask{

	final ChooseCloudPhotoActivity activity;
	/**
	 * Holds only this task's page, since each page is loaded by a new task.
	 */
	private List photos = new ArrayList();
	public LoadCloudPhotosTask(ChooseCloudPhotoActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	protected void onPreExecute() {
	}

	@Override
	protected Object doInBackground(Object... params) {
		return activity.photosApp.getPhotoApi().listPhotos(activity.albumId, activity.photosApp.getSessionToken(), activity.scrollListener.getPageSize(), activity.scrollListener.getPageIndex());
	}

	@Override
	protected void onPostExecute(Object result) {

		ApiResponse response = (ApiResponse)result;
		{

			// A code of 0 means success; any other code shows the server message and offers a
			// retry.
			if(response.getCode() == 0)
			{
				JSONObject data = response.getData();
				try {
					// count is read only on the first load and passed to updatePhotoCount.
					if(activity.firstLoad)
					{
						int count = data.getInt("count");
						ChooseCloudPhotoActivity.updatePhotoCount(activity, count);
						ChooseCloudPhotoActivity.disableFirstLoad(activity);
					}
					JSONArray files = data.getJSONArray("files");
					for(int i = 0, size = files.length(); i < size; i++)
					{
						PhotoInfo info = new PhotoInfo(files.getJSONObject(i));
						photos.add(info);
					}
					// Items reach the adapter only after the whole array has parsed, so a JSON
					// error partway through leaves the grid unchanged.
					activity.scrollListener.onPageLoaded(photos.size());
					activity.photoAdapter.addAll(photos);
					activity.photoAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
					activity.scrollListener.showRetry();
				}
			}
			else
			{
				ToastUtil.showToastAsync(activity, response.getMessage());
				activity.scrollListener.showRetry();
			}

		}
	}

}
