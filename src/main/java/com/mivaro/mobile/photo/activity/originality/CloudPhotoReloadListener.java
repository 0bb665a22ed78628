/*
 * Fetches the next page of cloud photos when the load-more trigger fires, building a fresh task
 * each time because an AsyncTask instance can run only once.
 */
package com.mivaro.mobile.photo.activity.originality;

import com.mivaro.mobile.photo.utils.loadmore.LoadMoreCallback;

final class CloudPhotoReloadListener implements LoadMoreCallback{

	final ChooseCloudPhotoActivity activity;
	
	CloudPhotoReloadListener(ChooseCloudPhotoActivity activity)
	{
		this.activity = activity;
	}
	
	
	@Override
	public void onLoadMore() {
		new LoadCloudPhotosTask(activity).execute(new Void[0]);
	}

}
