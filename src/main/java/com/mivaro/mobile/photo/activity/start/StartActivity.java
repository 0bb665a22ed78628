/*
 * Splash screen: it shows its layout, marks the app as not ready and starts UpdateDownloadService,
 * then after one second runs NavigateRunnable to pick the next screen.
 */
package com.mivaro.mobile.photo.activity.start;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.mivaro.mobile.photo.BaseActivity;
import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.activity.setting.UpdateDownloadService;

public class StartActivity extends BaseActivity {
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		context = this;
		photosApp.setReady(false);
		
		Intent updateService = new Intent(StartActivity.this, UpdateDownloadService.class);
		startService(updateService);
		Handler h = new Handler();
		h.postDelayed(startRunnable, 1000);
	}
	/**
	 * The field initializer runs before onCreate, but the runnable reads context only when it
	 * fires, after onCreate has set it.
	 */
	private Runnable startRunnable = new NavigateRunnable(this);
}
