/*
 * Entry screen for the collage feature, where the user picks pictures from the cloud album or from
 * local albums. Each button starts another activity, and the cloud path first checks
 * photosApp.isLoggedIn().
 */
package com.mivaro.mobile.photo.activity.originality;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.mivaro.mobile.photo.BaseActivity;
import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.activity.cloudalbum.CloudAlbumActivity;
import com.mivaro.mobile.photo.activity.user.LogonActivity;

/**
 * 拼图主界面
 */
public class JigSawMainActivity extends BaseActivity implements View.OnClickListener {
	private Button cloudButton, localButton;
    private Intent chooseIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jigsaw_main);
		setTitleAndRightButton(R.string.creative_square_jigsaw_puzzle, false);
		cloudButton = (Button) findViewById(R.id.choose_from_cloud_btn);
		localButton = (Button) findViewById(R.id.choose_from_local_btn);
		cloudButton.setOnClickListener(this);
		localButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.choose_from_cloud_btn://从云相册中选择
            // Only the cloud album intent carries toJigSawActivity set to true. A user who is not
            // logged in goes to LogonActivity without that flag.
            if (photosApp.isLoggedIn()) {
                // 已登录，进入云相册
                chooseIntent = new Intent(JigSawMainActivity.this,
                        CloudAlbumActivity.class);
                chooseIntent.putExtra("toJigSawActivity", true);
            } else {
                // 未登录，前往登录界面登录

                chooseIntent = new Intent(JigSawMainActivity.this,
                        LogonActivity.class);
            }
            startActivity(chooseIntent);
			break;
		case R.id.choose_from_local_btn://从手机相册中选择
            // Local albums need no login and open LocalPhotoAlumActivity directly.
            chooseIntent = new Intent(JigSawMainActivity.this, LocalPhotoAlumActivity.class);
            startActivity(chooseIntent);
			break;
		default:
			break;
		}
	}
}
