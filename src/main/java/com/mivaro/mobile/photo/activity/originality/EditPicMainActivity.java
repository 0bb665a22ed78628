/*
 * Edits the bitmap held by BitmapUtils with three tools, crop, rotate/flip and sharpen, each with
 * its own bottom menu. The three tool buttons switch which menu is shown and whether the plain
 * ImageView or the crop view shows the picture. All work is done on a mutable copy kept in the
 * bitmap field: each operation replaces that field and redisplays it, and only the OK button
 * writes it back to BitmapUtils. The free-rotation and sharpen seek bars share one
 * EditPicSeekBarListener. Its copyPending flag is set whenever a tool is entered, and the sharpen
 * buttons then snapshot the current bitmap into trackingBitmap before their first step.
 */
package com.mivaro.mobile.photo.activity.originality;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.mivaro.mobile.photo.BaseActivity;
import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.activity.originality.view.CutBitmapView;
import com.mivaro.mobile.photo.adapter.CutScaleAdapter;
import com.mivaro.mobile.photo.model.AspectRatio;
import com.mivaro.mobile.photo.utils.BitmapUtils;
import com.mivaro.mobile.photo.utils.image.RotateUtil;

import java.util.ArrayList;
import java.util.List;

public class EditPicMainActivity extends BaseActivity implements
		View.OnClickListener {

	// 顶部按钮
	private Button btnLeft;
	private Button btnRight;
	// 底部按钮
	private Button cutBtn;// 裁切
	private Button rotateBtn;// 旋转
	private Button sharpBtn;// 锐化

	// 显示图片的控件
	ImageView picImage;
	/**
	 * Current working image; crop, rotate, flip and crop reset each replace this reference, and OK
	 * commits it.
	 */
	Bitmap bitmap;

	// 裁切图片功能
	private View cutMenu;
	private Button cutResetBtn;
	private Button cutScaleBtn;
	private Button confirmCutBtn;
	CutBitmapView cutView;
	/**
	 * Popup listing the crop ratios above the ratio button; it is built once in onCreate and
	 * reused.
	 */
	PopupWindow scalePopup;// 选择裁切比例的弹窗
	private View scaleView;
	private GridView scaleGridView;
	private CutScaleAdapter scaleAdapter;
	List<AspectRatio> scaleList;// 裁切比例

	// 旋转功能
	private View rotateMenu;
	private Button cwRotateBtn;
	private Button awRotateBtn;
	private Button lrRotateBtn;
	private Button udRotateBtn;
	private Button freeRotateBtn;
	private View freeRotateView;
	private SeekBar rotateSeekBar;
	private Button rotateResetBtn;
	private EditPicSeekBarListener seekBarListener;// 旋转按钮的滑块控制，锐化的滑块控制

	// 锐化功能
	private View sharpMenu;
	private Button decreaseBtn;
	private SeekBar sharpSeekBar;
	private Button addBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_pic);

		// Six ratios, shown by the popup's adapter in this order.
		scaleList = new ArrayList<AspectRatio>();
		scaleList.add(new AspectRatio(1, 1));// 1:1
		scaleList.add(new AspectRatio(3, 2));// 3:2
		scaleList.add(new AspectRatio(4, 3));// 4:3
		scaleList.add(new AspectRatio(2, 4));// 2:4
		scaleList.add(new AspectRatio(3, 4));// 3:4
		scaleList.add(new AspectRatio(16, 9));// 16:9

		scaleAdapter = new CutScaleAdapter(this);
		scaleAdapter.setItems(scaleList);

		// A mutable ARGB_8888 copy, so cancel leaves the bitmap stored in BitmapUtils unchanged.
		bitmap = BitmapUtils.getInstance().getBitmap()
				.copy(Bitmap.Config.ARGB_8888, true);

		seekBarListener = new EditPicSeekBarListener(this, (byte) 0);
		btnLeft = (Button) findViewById(R.id.btn_left);
		btnRight = (Button) findViewById(R.id.btn_right);
		btnLeft.setVisibility(View.VISIBLE);
		btnRight.setVisibility(View.VISIBLE);
		btnLeft.setText(R.string.btn_cancel);
		btnRight.setText(R.string.btn_ok);

		cutBtn = (Button) findViewById(R.id.cut_btn);
		rotateBtn = (Button) findViewById(R.id.rotate_btn);
		sharpBtn = (Button) findViewById(R.id.sharp_btn);

		picImage = (ImageView) findViewById(R.id.img);
		picImage.setImageBitmap(bitmap);

		btnLeft.setOnClickListener(this);
		btnRight.setOnClickListener(this);
		cutBtn.setOnClickListener(this);
		rotateBtn.setOnClickListener(this);
		sharpBtn.setOnClickListener(this);

		// 裁切功能
		{
			//初始化裁切底部工具栏
			cutMenu = findViewById(R.id.cut_bottom_menu);
			cutResetBtn = (Button) cutMenu.findViewById(R.id.cut_reset_btn);
			cutScaleBtn = (Button) cutMenu.findViewById(R.id.cut_scale_btn);
			confirmCutBtn = (Button) cutMenu.findViewById(R.id.confirm_cut_btn);
			
			cutView = (CutBitmapView) findViewById(R.id.cut_frame_view);
			// The crop view starts out with the unedited copy.
			cutView.setImage(bitmap);

			// 初始化scale选择框（其实是PopupWindow），并设置适配器。
			scaleView = getLayoutInflater().inflate(R.layout.cut_scale_view, null);
			scaleGridView = (GridView) scaleView.findViewById(R.id.scale_gridview);
			scaleGridView.setAdapter(scaleAdapter);
			// Fixed size of 260 by 140 px; the true argument makes the popup focusable, so it
			// takes input while it is open.
			scalePopup = new PopupWindow(scaleView, 260, 140, true);
			scalePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

			cutResetBtn.setOnClickListener(this);
			cutScaleBtn.setOnClickListener(this);
			confirmCutBtn.setOnClickListener(this);

			// 此处需要控制cutView
			scaleGridView.setOnItemClickListener(new EditPicItemClickListener(this));
		}

		// 旋转功能
		{
			//初始化旋转底部工具栏
			rotateMenu = findViewById(R.id.rotate_bottom_menu);
			cwRotateBtn = (Button) rotateMenu.findViewById(R.id.cw_rotate_btn);
			awRotateBtn = (Button) rotateMenu.findViewById(R.id.aw_rotate_btn);
			lrRotateBtn = (Button) rotateMenu.findViewById(R.id.lr_rotate_btn);
			udRotateBtn = (Button) rotateMenu.findViewById(R.id.ud_rotate_btn);
			freeRotateBtn = (Button) rotateMenu.findViewById(R.id.free_rotate_btn);
			
			freeRotateView = rotateMenu.findViewById(R.id.free_rotate_view);
			rotateSeekBar = (SeekBar) rotateMenu.findViewById(R.id.rotate_seek_bar);
			rotateResetBtn = (Button) rotateMenu.findViewById(R.id.rotate_reset_btn);
			
			cwRotateBtn.setOnClickListener(this);
			awRotateBtn.setOnClickListener(this);
			lrRotateBtn.setOnClickListener(this);
			udRotateBtn.setOnClickListener(this);
			freeRotateBtn.setOnClickListener(this);
			rotateResetBtn.setOnClickListener(this);
			// The same listener instance also serves the sharpen seek bar, so both bars share its
			// copyPending and trackingBitmap state.
			rotateSeekBar.setOnSeekBarChangeListener(seekBarListener);
		}
		
		// 锐化功能
		{
			//初始化锐化底部工具栏
			sharpMenu = findViewById(R.id.sharp_bottom_menu);
			decreaseBtn = (Button) sharpMenu.findViewById(R.id.decrease_btn);
			sharpSeekBar = (SeekBar) sharpMenu.findViewById(R.id.sharp_seek_bar);
			addBtn = (Button) sharpMenu.findViewById(R.id.add_btn);

			decreaseBtn.setOnClickListener(this);
			addBtn.setOnClickListener(this);
			sharpSeekBar.setOnSeekBarChangeListener(seekBarListener);
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.btn_right:
			// The only path that stores edits back in BitmapUtils; cancel just closes.
			BitmapUtils.getInstance().setBitmap(bitmap);
			finish();
			break;

		// Swaps the ImageView for the crop view and reloads the current bitmap into it, so the
		// crop frame shows any rotation or flip done since the crop view was last set.
		case R.id.cut_btn:
			cutMenu.setVisibility(View.VISIBLE);
			cutView.setVisibility(View.VISIBLE);
			rotateMenu.setVisibility(View.GONE);
			sharpMenu.setVisibility(View.GONE);
			picImage.setVisibility(View.GONE);
			cutView.setVisibility(View.VISIBLE);
			cutView.setImage(bitmap);
			break;
		case R.id.rotate_btn:
			cutMenu.setVisibility(View.GONE);
			cutView.setVisibility(View.GONE);
			rotateMenu.setVisibility(View.VISIBLE);
			sharpMenu.setVisibility(View.GONE);
			picImage.setVisibility(View.VISIBLE);
			cutView.setVisibility(View.GONE);
			// Marks the snapshot as stale, so the next step starts from the bitmap as it is now.
			seekBarListener.copyPending = true;
			break;
		case R.id.sharp_btn:
			cutMenu.setVisibility(View.GONE);
			cutView.setVisibility(View.GONE);
			rotateMenu.setVisibility(View.GONE);
			sharpMenu.setVisibility(View.VISIBLE);
			picImage.setVisibility(View.VISIBLE);
			cutView.setVisibility(View.GONE);
			seekBarListener.copyPending = true;
			break;

		case R.id.cut_reset_btn:
			// Reloads from BitmapUtils, which drops every unsaved edit (crops, rotations and
			// flips), not just the last crop.
			bitmap = BitmapUtils.getInstance().getBitmap()
					.copy(Bitmap.Config.ARGB_8888, true);
			cutView.setImage(bitmap);
			picImage.setImageBitmap(bitmap);
			break;
		case R.id.cut_scale_btn:
			// The popup is shifted up from its default spot below the button by the button height
			// plus the popup height; with a 48 px button and the 140 px popup, yoff is -188, which
			// puts it just above the button.
			scalePopup.showAsDropDown(cutScaleBtn, 0, 0 - cutScaleBtn.getHeight() - scalePopup.getHeight());
			break;
		case R.id.confirm_cut_btn:
			// The cropped result becomes the working bitmap and is pushed to both views, so
			// further crops apply to it.
			bitmap = cutView.getCroppedBitmap();
			cutView.setImage(bitmap);
			picImage.setImageBitmap(bitmap);
			break;

		case R.id.rotate_reset_btn:
			// setProgress alone does not go through the touch callbacks, so onStopTrackingTouch is
			// called by hand to let the listener act on the value 0.
			rotateSeekBar.setProgress(0);
			seekBarListener.onStopTrackingTouch(rotateSeekBar);
			break;
		case R.id.cw_rotate_btn:
			if (true) {
				freeRotateView.setVisibility(View.GONE);
				@SuppressWarnings("unused")
				RotateUtil photoRotate = new RotateUtil();
				// Rotates the working bitmap by 90 degrees (by -90 in the next case) and shows it;
				// the free-rotate slider is hidden first.
				bitmap = RotateUtil.rotate(bitmap, 90.0F);
				picImage.setImageBitmap(bitmap);
			}
			break;
		case R.id.aw_rotate_btn:
			if (true) {
				freeRotateView.setVisibility(View.GONE);
				@SuppressWarnings("unused")
				RotateUtil photoRotate = new RotateUtil();
				bitmap = RotateUtil.rotate(bitmap, -90.0F);
				picImage.setImageBitmap(bitmap);
			}
			break;
		case R.id.lr_rotate_btn:
			if (true) {
				freeRotateView.setVisibility(View.GONE);
				@SuppressWarnings("unused")
				RotateUtil photoRotate = new RotateUtil();
				// Flips the working bitmap using mode 0, against mode 1 in the up-down case, and
				// shows the result.
				bitmap = RotateUtil.flip(bitmap, 0);
				picImage.setImageBitmap(bitmap);
			}
			break;
		case R.id.ud_rotate_btn:
			if (true) {
				freeRotateView.setVisibility(View.GONE);
				@SuppressWarnings("unused")
				RotateUtil photoRotate = new RotateUtil();
				bitmap = RotateUtil.flip(bitmap, 1);
				picImage.setImageBitmap(bitmap);
			}
			break;
		case R.id.free_rotate_btn:
			// Shows the free-rotation slider and marks the snapshot stale, so it is taken from the
			// bitmap as it is now.
			freeRotateView.setVisibility(View.VISIBLE);
			seekBarListener.copyPending = true;
			break;

		case R.id.decrease_btn:
			// SeekBar clamps the value to its range; at progress 5 this step leaves 0, not -5.
			sharpSeekBar.setProgress(sharpSeekBar.getProgress() - 10);
			if (sharpSeekBar.getProgress() >= 0) {
				if (seekBarListener.copyPending) {
					// The snapshot is taken only once per tool entry, so each later press passes
					// the same base bitmap with a new absolute level.
					seekBarListener.trackingBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
					seekBarListener.copyPending = false;
				}
				// SharpenTask receives the base bitmap and the level; its result is not assigned
				// to the bitmap field here.
				new SharpenTask(this, (byte) 0).execute(seekBarListener.trackingBitmap, sharpSeekBar.getProgress());
			}
			break;
		case R.id.add_btn:
			// Clamped to the maximum as well; with a max of 100, progress 95 becomes 100.
			sharpSeekBar.setProgress(sharpSeekBar.getProgress() + 10);
			if (sharpSeekBar.getProgress() <= sharpSeekBar.getMax()) {
				if (seekBarListener.copyPending) {
					seekBarListener.trackingBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
					seekBarListener.copyPending = false;
				}
				new SharpenTask(this, (byte) 0).execute(seekBarListener.trackingBitmap, sharpSeekBar.getProgress());
			}
			break;
		default:
			break;
		}
	}
}
