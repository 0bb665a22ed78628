/*
 * Entry screen of the creative tools. It opens the settings, beautify, jigsaw and card screens, or
 * takes a camera photo and sends it to the picture editor as a local image. A back press is
 * consumed unless it comes within two seconds of the previous consumed one. In that case a
 * logged-out broadcast is sent and the default back handling runs.
 */
package com.mivaro.mobile.photo.activity.originality;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.mivaro.mobile.photo.BaseActivity;
import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.activity.setting.SettingActivity;
import com.mivaro.mobile.photo.cache.CacheDirectory;

import java.io.File;

public class OriginalityActivity extends BaseActivity implements View.OnClickListener{
	
	private ImageButton settingButton;
	private Intent intent;
	private View beautityButton;
	private View togetherButton;
	private View cardButton;
	private View cameraButton;
	/**
	 * File the camera writes to; this path is handed to the editor when the capture succeeds.
	 */
	private String cameraImagePath;
	
	/**
	 * Time of the last consumed back press in milliseconds; 0 means there has been none yet.
	 */
	private long lastBackTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_originality);
		// The camera may return to a recreated screen, so the capture path is kept in the state.
		if(savedInstanceState != null)
		{
			cameraImagePath = savedInstanceState.getString("cameraImagePath");
		}
		settingButton = (ImageButton)findViewById(R.id.btn_setting);
		beautityButton = findViewById(R.id.btn_beautity);
		togetherButton = findViewById(R.id.btn_together);
		cardButton = findViewById(R.id.btn_card);
		cameraButton = findViewById(R.id.btn_camera);
		settingButton.setOnClickListener(this);
		beautityButton.setOnClickListener(this);
		togetherButton.setOnClickListener(this);
		cardButton.setOnClickListener(this);
		cameraButton.setOnClickListener(this);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("cameraImagePath", cameraImagePath);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("dev.4.26", "------------------------------");
		super.onActivityResult(requestCode, resultCode, data);
		// Any OK result opens the editor, because the camera is the only activity this screen
		// starts for a result.
		if(resultCode == RESULT_OK)
		{
			intent = new Intent(this, ModifyPicMainActivity.class);
			intent.putExtra("path", cameraImagePath);
			intent.putExtra("type", "local");
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.btn_setting:
			intent = new Intent(this, SettingActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_beautity:
			intent = new Intent(this, BeautityMainActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_together:
			intent = new Intent(this, JigSawMainActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_card:
			intent = new Intent(this, CardTemplateActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_camera:
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			CacheDirectory.getCacheDir().mkdirs();
			// The same cache file is reused, so each capture replaces the previous one.
			cameraImagePath = CacheDirectory.getCacheDir().getAbsolutePath()+File.separator+"diy_temp.jpg";
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraImagePath)));
			// RESULT_FIRST_USER serves as the request code; onActivityResult checks only the
			// result code.
			startActivityForResult(intent, RESULT_FIRST_USER);
			break;
		}
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean isExectue = true;
		switch(keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			long currentTime = System.currentTimeMillis();
			// Example: a press at 10000 ms after one at 7000 ms is 3000 ms apart, so it is
			// consumed and recorded. A press at 11500 ms is then 1500 ms apart and goes on to the
			// broadcast and the default handling.
			if(currentTime-lastBackTime > 2000L)
			{
				isExectue = true;
				lastBackTime = currentTime;
				break;
			}
			else
			{
				photosApp.sendLoggedOutBroadcast();
			}
			// second back press within the delay also gets the default handling
		default:
			isExectue = super.onKeyUp(keyCode, event);
			break;
		}
		return isExectue;
	}

}
