/*
 * Home screen that lists the user's cloud albums in a grid, with create, update, share and delete
 * through dialogs whose button listeners receive this activity. Albums load through AlbumListTask,
 * guarded by isLoading, and onResume decides whether to reload from needRefresh, the login count
 * and the pending-upload flag. Two launch extras switch the screen into picker modes that hide the
 * add and setting buttons and drop long-press handling; in those modes back passes straight
 * through, and a request-4 result of 1 is forwarded to the caller.
 */
package com.mivaro.mobile.photo.activity.cloudalbum;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.mobile.photo.BaseActivity;
import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.activity.setting.SettingActivity;
import com.mivaro.mobile.photo.activity.user.LogonActivity;
import com.mivaro.mobile.photo.adapter.AlbumListAdapter;
import com.mivaro.mobile.photo.model.AlbumInfo;
import com.mivaro.mobile.photo.upload.UploadTaskQueue;
import com.mivaro.mobile.photo.utils.LoadingViewHelper;
import com.mivaro.mobile.photo.utils.ToastUtil;
import com.mivaro.mobile.photo.utils.dialog.CustomDialog;
import com.mivaro.mobile.photo.utils.dialog.DialogBuilder;
import com.mivaro.mobile.photo.utils.dialog.DialogUtils;
import com.mivaro.mobile.photo.utils.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.Iterator;

public class CloudAlbumActivity extends BaseActivity implements View.OnClickListener {
	// 选取照片时
	boolean singlePhotoMode;
	/**
	 * Set from the toJigSawActivity extra; like singlePhotoMode, it hides the add and setting
	 * buttons and drops long-press handling.
	 */
	boolean jigsawMode;
	private ImageButton settingButton;
	private ImageButton addAlbumButton;
	GridView albumGrid;
	AlbumListAdapter albumAdapter;
	ArrayList albums;
	LoadingViewHelper loadingViewHelper;
	CustomDialog manageDialog;
	CustomDialog deleteDialog;
	CustomDialog createDialog;
	// 修改相册窗口
	CustomDialog renameDialog;
	/**
	 * Index into albumAdapter that showDeleteDialog and updateAlbumName act on.
	 */
	int selectedIndex;
	LoadingDialog loadingDialog;
	/**
	 * Starts true, so the first logged-in resume loads albums; a request-3 result and a logged-out
	 * resume set it again, and disableRefresh clears it.
	 */
	boolean needRefresh = true;
	// 保存上次加载相册时的登录次数，每次进入时比较次数
	int lastLoginCount = 0;

	/**
	 * Time of the last back press that showed the exit toast; it starts at 0, so the first press
	 * always shows the toast.
	 */
	private long lastBackPressTime = 0L;

	/**
	 * While this is true, loadAlbums starts no further AlbumListTask.
	 */
	boolean isLoading = false;

	/**
	 * Pre-fills the reused password-dialog field with the current name; confirming hands that
	 * field and the info to RenameAlbumClickListener.
	 */
	void showRenameDialog(AlbumInfo info) {
		View viewDialog = LayoutInflater.from(this).inflate(R.layout.dialog_photo_password, null);
		EditText nameEdit = (EditText) viewDialog.findViewById(R.id.pwd_compare);
		nameEdit.setText(info.getAlbumName());
		DialogBuilder dialogBuilder = new DialogBuilder(this);
		dialogBuilder.setTitle(R.string.modification_cloud_album);
		dialogBuilder.setCustomView(viewDialog);
		dialogBuilder.setConfirmButton(new RenameAlbumClickListener(this, nameEdit, info));
		dialogBuilder.setCancelButton(new CancelClickListener(this));
		renameDialog = dialogBuilder.create();
		renameDialog.show();
	}

	/**
	 * Returns true, after a toast, for either of two reserved names or for an exact,
	 * case-sensitive match with an album already in the adapter; for example, a name equal to an
	 * existing album's name returns true, and any other name returns false.
	 */
	boolean isAlbumNameTaken(String albumName) {
		// 系统保留的相册名
		if (!albumName.equals("云同步") && !albumName.equals("默认相册")) {
			Iterator iterator = albumAdapter.getAlbums().iterator();
			while (iterator.hasNext()) {
				if (albumName.equals(((AlbumInfo) iterator.next()).getAlbumName())) {
					ToastUtil.showToastAsync(this, "相册名已存在");
					return true;
				}
			}
			return false;
		}
		ToastUtil.showToastAsync(this, "系统已经占用此名称，请重新命名");
		return true;
	}

	void hideAlbumGrid() {
		albumGrid.setVisibility(View.GONE);
	}

	/**
	 * Reuses the photo-list dialog layout, relabelling its move, download and delete buttons as
	 * update, share and delete; the dialog is built here but not shown.
	 */
	void createManageDialog() {
		View view = getLayoutInflater().inflate(R.layout.dialog_contentview_photolist, null);
		TextView updateButton = (TextView) view.findViewById(R.id.btn_move);
		updateButton.setText(R.string.management_album_update);
		TextView shareButton = (TextView) view.findViewById(R.id.btn_download);
		shareButton.setText(R.string.management_album_share);
		TextView deleteButton = (TextView) view.findViewById(R.id.btn_delete);
		deleteButton.setText(R.string.management_album_delete);
		updateButton.setOnClickListener(new ShowRenameDialogListener(this));
		shareButton.setOnClickListener(new ShareAlbumClickListener(this));
		deleteButton.setOnClickListener(new ShowDeleteDialogListener(this));
		manageDialog = DialogUtils.createCustomDialog(this, R.string.management_album_management, view);
	}

	void showAlbumGrid() {
		albumGrid.setVisibility(View.VISIBLE);
	}

	void disableRefresh() {
		needRefresh = false;
	}

	void showDeleteDialog() {
		DeleteAlbumClickListener confirmListener = new DeleteAlbumClickListener(this);
		DismissClickListener cancelListener = new DismissClickListener(this);
		// The message embeds the name of the album at selectedIndex, so that index must be valid
		// before this is called.
		deleteDialog = DialogUtils.createConfirmDialog(this, "删除",
				"确定要删除" + ((AlbumInfo) albumAdapter.getItem(selectedIndex)).getAlbumName()
				+ "？相册和相册中的照片将都被删除，不能恢复",
				cancelListener, confirmListener);
		deleteDialog.show();
	}

	public final void loadAlbums() {
		if (!isLoading) {
			new AlbumListTask(this).execute(new Void[0]);
		}
	}

	/**
	 * Renames the album at selectedIndex in place and redraws the grid; no reload happens here.
	 */
	public final void updateAlbumName(String albumName) {
		((AlbumInfo) albumAdapter.getItem(selectedIndex)).setAlbumName(albumName);
		albumAdapter.notifyDataSetChanged();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 3 only marks the list stale; the reload itself happens in onResume.
		if (requestCode == 3) {
			needRefresh = true;
		}
		// Request 4 with result 1 passes the picked photo data up to this screen's caller and
		// closes this screen too.
		if (requestCode == 4 && resultCode == 1) {
			setResult(1, data);
			finish();
		}
	}

	public void onClick(View view) {
		switch (view.getId()){
		case R.id.btn_left:
			if (!photosApp.isLoggedIn()) {
				startActivity(new Intent(this, LogonActivity.class));
			} else {
				// At most 20 albums: with 19 the create dialog opens, and with 20 only a toast
				// appears.
				if (albumAdapter.getCount() >= 20) {
					ToastUtil.showToastResAsync(this, R.string.albumn_count_limit);
				} else {					
					View viewDialog = LayoutInflater.from(this).inflate(R.layout.dialog_photo_password,null);
					EditText nameEdit = (EditText) viewDialog.findViewById(R.id.pwd_compare);
					DialogBuilder dialogBuilder = new DialogBuilder(this);
					dialogBuilder.setTitle(R.string.create_album_title);
					dialogBuilder.setCustomView(viewDialog);
					dialogBuilder.setConfirmButton(new CreateAlbumConfirmListener(this,nameEdit));
					dialogBuilder.setCancelButton(new CancelDialogListener(this));
					createDialog = dialogBuilder.create();
					createDialog.show();
				}
			}
			break;
		case R.id.btn_setting:
			startActivity(new Intent(this, SettingActivity.class));
			break;
		}
	
	}

	private AdapterView.OnItemClickListener itemClickListener = new AlbumItemClickListener(this);

	private AdapterView.OnItemLongClickListener itemLongClickListener = new AlbumLongClickListener(this);

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album);
		singlePhotoMode = getIntent().getBooleanExtra("isGetSinglePhoto", false);
		jigsawMode =  getIntent().getBooleanExtra("toJigSawActivity", false);
		loadingDialog = DialogUtils.createProgressDialog(this, R.string.loading);
		loadingViewHelper = new LoadingViewHelper(this);
		loadingViewHelper.bindViews(new ReloadAlbumsClickListener(this));
		loadingViewHelper.hideLoading();
		TextView textViewTitle = (TextView) findViewById(R.id.title);
		textViewTitle.setText(R.string.home_cloudalbum);
		addAlbumButton = (ImageButton) findViewById(R.id.btn_left);
		addAlbumButton.setOnClickListener(this);
		settingButton = (ImageButton) findViewById(R.id.btn_setting);
		settingButton.setOnClickListener(this);
		// Picker modes hide album creation and settings.
		if (singlePhotoMode || jigsawMode) {
			addAlbumButton.setVisibility(View.GONE);
			settingButton.setVisibility(View.GONE);
		}
		albumGrid = (GridView) findViewById(R.id.cloud_album_grid);
		albumGrid.setOnItemClickListener(itemClickListener);
		// Long-press handling is attached only outside the picker modes.
		if (!singlePhotoMode&&!jigsawMode) { 
			albumGrid.setOnItemLongClickListener(itemLongClickListener);
		}
		albumAdapter = new AlbumListAdapter(this);
		albumGrid.setAdapter(albumAdapter);
		albums = new ArrayList();
	}

	protected void onDestroy() {
		super.onDestroy();
		if (albumAdapter != null) {
			albumAdapter.release();
		}
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {// 监听返回键
		if (singlePhotoMode) {
			return super.onKeyUp(keyCode, event);
		}else if(jigsawMode){
			return super.onKeyUp(keyCode, event);
		} else {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				long currentTime = System.currentTimeMillis();
				// Exit needs two presses within two seconds. For example, a press at 5000 ms sets
				// the mark, and a second press at 6500 ms (1500 ms later) releases the app and
				// sends the logged-out broadcast before normal back handling.
				if (currentTime - lastBackPressTime > 2000) {
					Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
					lastBackPressTime = currentTime;
					return true;
				}
				photosApp.release();
				photosApp.sendLoggedOutBroadcast();
				break;
			default:
				break;
			}
			return super.onKeyUp(keyCode, event);
		}
	}

	protected void onResume() {
		super.onResume();
		// When logged out, the grid is hidden, the adapter is emptied and needRefresh is set, so
		// the next logged-in resume reloads.
		if (!photosApp.isLoggedIn()) {
			hideAlbumGrid();

		    addAlbumButton.setBackgroundResource(R.drawable.btn_user);
			loadingViewHelper.setNoContentText("您还没有登录哦！");
			loadingViewHelper.showNoContent();
			albumAdapter.clear();
			needRefresh = true;
		} else {

			addAlbumButton.setBackgroundResource(R.drawable.btn_add);
			// Reloads when flagged, after a new login, or when an upload was queued.
			if (needRefresh || lastLoginCount < photosApp.getLoginCount() || photosApp.isUploadPending()) {
				loadAlbums();
				// The pending-upload flag is cleared only when the upload queue is empty, so
				// resumes keep reloading while tasks remain.
				if (UploadTaskQueue.getInstance().getTasks().size() <= 0) {
					photosApp.setUploadPending(false);
				}
			}
		}
	}

}
