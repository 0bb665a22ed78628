/*
 * Loads the recommended-software list into SoftRecommendActivity. The constructor empties the
 * activity's list, and onPreExecute shows the loader's loading state. onPostExecute hides it, then
 * either fills the list and adapter from the "softwares" array or shows the offline state with the
 * server message.
 */
package com.mivaro.mobile.photo.activity.setting;

import android.os.AsyncTask;

import com.mivaro.mobile.photo.CloudPhotosApp;
import com.mivaro.mobile.photo.model.ApiResponse;
import com.mivaro.mobile.photo.model.SoftwareInfo;
import com.mivaro.mobile.photo.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//获取推荐软件列表
final class LoadSoftwareListTask extends AsyncTask<Void, Void, ApiResponse> {
  final SoftRecommendActivity  activity;

  public LoadSoftwareListTask(SoftRecommendActivity activity){
	  this.activity = activity;
	  // Clearing at construction, before any network work, means softList ends up holding only
	  // this response's entries.
	  activity.softList.clear();
	  
	  }

  @Override
  protected final ApiResponse doInBackground(Void... params) {
    return CloudPhotosApp.getInstance().getPhotoApi().getRecommendSoftware();
  }

  @Override
  protected final void onPostExecute(ApiResponse response) {
	  activity.recommendLoader.hideLoading();
			if (response.getCode() == 0) {
				JSONObject data = response.getData();
					JSONArray softArray;
					try {
						softArray = data.getJSONArray("softwares");
						int length = softArray.length();
						for (int i = 0; i < length; i++) {
							JSONObject soft = softArray.getJSONObject(i);
							SoftwareInfo info = new SoftwareInfo(soft);
							activity.softList.add(info);
						}

						
						activity.softAdapter.addAll(activity.softList);
						// A response with "softwares": [] reaches here with an empty list and
						// shows the no-content state.
						if (activity.softList.isEmpty()) {
							activity.recommendLoader.showNoContent();
						}

						activity.softAdapter.notifyDataSetChanged();

					} catch (JSONException e) {

						// JSON errors are only logged; the loader is already hidden, so no status
						// is shown.
						e.printStackTrace();
					}

			} else {
				activity.recommendLoader.showOffline();
				ToastUtil.showToastAsync( activity, response.getMessage());

			}
	 
  }

  @Override
  protected final void onPreExecute() {
    activity.recommendLoader.showLoading();
   
  }

}
