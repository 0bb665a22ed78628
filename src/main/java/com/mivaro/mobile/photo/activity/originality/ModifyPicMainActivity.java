/*
 * Hub screen for editing one picture. It loads the picture named in the intent, then opens
 * sub-editors for editing, frames, effects, colour and decorations. The picture under edit lives
 * in the shared BitmapUtils instance, so each sub-editor works on it and onResume shows the latest
 * version when this screen returns. The right button either opens the save-and-share popup or, in
 * upload mode, saves the file and hands its path back to the caller.
 */
package com.mivaro.mobile.photo.activity.originality;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.mivaro.mobile.photo.BaseActivity;
import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.utils.BitmapUtils;

public class ModifyPicMainActivity extends BaseActivity implements
		View.OnClickListener {

	private Intent intent;
	private Button leftButton;
	private Button rightButton;
	private Button editButton;
	private Button frameButton;
	private Button effectButton;
	private Button palleteButton;
	private Button decorationButton;

	/** 编辑的图片路径 */
	private String imagePath;
	/** 编辑的图片来源 */
	private String imageType;
	/** 是否是上传相册的图片 */
	private boolean uploadMode;
	/** 保存到的相册id */
	String albumId;

	ImageView imageView;
	private SaveSharePopup saveSharePopup;
	private PopupWindow saveSharePopupWindow;

	int maxWidth = 480;
	int maxHeight = 640;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_pic);
		Intent intent = getIntent();
		imagePath = intent.getStringExtra("path");
		imageType = intent.getStringExtra("type");
		uploadMode = intent.getBooleanExtra("isUpload", false);
		albumId = intent.getStringExtra("albumId");
		leftButton = (Button) findViewById(R.id.btn_left);
		rightButton = (Button) findViewById(R.id.btn_right);
		leftButton.setVisibility(View.VISIBLE);
		rightButton.setVisibility(View.VISIBLE);
		
		leftButton.setText(R.string.cancel);
		// Upload mode offers a plain save, because the caller takes the saved file.
		if(!uploadMode)
		{
			rightButton.setText(R.string.save_share_text);
		}
		else
		{
			rightButton.setText(R.string.save_text);
		}

		imageView = (ImageView) findViewById(R.id.img);
		editButton = (Button) findViewById(R.id.edit_btn);
		frameButton = (Button) findViewById(R.id.photo_frame_btn);
		effectButton = (Button) findViewById(R.id.effect_btn);
		palleteButton = (Button) findViewById(R.id.pallete_btn);
		decorationButton = (Button) findViewById(R.id.decode_btn);
		// The popup's album comes from the intent and may be null.
		saveSharePopup = new SaveSharePopup(albumId, this);
		saveSharePopupWindow = saveSharePopup.getPopupWindow();

		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		editButton.setOnClickListener(this);
		frameButton.setOnClickListener(this);
		effectButton.setOnClickListener(this);
		palleteButton.setOnClickListener(this);
		decorationButton.setOnClickListener(this);

		// Loads the starting picture from the path and source type given in the intent.
		new ModifyPicImageLoadTask(this, (byte) 0).execute(new String[]{imagePath, imageType});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_left:
			finish();
			break;
		case R.id.btn_right:
			if(!uploadMode)
			{
				// The popup gets the shared bitmap as it is now, including any changes made by the
				// sub-editors.
				saveSharePopup.setBitmap(BitmapUtils.getInstance().getBitmap());
				saveSharePopupWindow.showAsDropDown(v, 0, 0);
			}
			else
			{
				// In upload mode the save task sets RESULT_OK with the saved path and album, then
				// finishes this screen.
				new SaveImageTask(this, (byte) 0).execute(new Void[0]);
			}
			break;

		case R.id.edit_btn:
			intent = new Intent(this, EditPicMainActivity.class);
			startActivity(intent);
			break;
		case R.id.photo_frame_btn:
			intent = new Intent(this, FrameAddActivity.class);
			startActivity(intent);
			break;
		case R.id.effect_btn:
			intent = new Intent(this, EffectHandleActivity.class);
			startActivity(intent);
			break;
		case R.id.pallete_btn:
			intent = new Intent(this, ChangeColorActivity.class);
			startActivity(intent);
			break;
		case R.id.decode_btn:
			intent = new Intent(this, DecorationActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared bitmap so the next editing session does not start from this picture.
		BitmapUtils.getInstance().setBitmap(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The shared bitmap is null until one has been set, and in that case the image view keeps
		// what it already shows.
		if (BitmapUtils.getInstance().getBitmap() != null) {
			imageView.setImageBitmap(BitmapUtils.getInstance().getBitmap());
		}
	}
}
