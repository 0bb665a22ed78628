/*
 * Shows the photos of one cloud album in a pull-to-refresh list with paged loading, plus controls
 * to add photos and to move, download or delete selected ones. onCreate reads the album id, name
 * and album list from the intent and takes the session token. It then wires PhotoListAdapter, a
 * LoadMoreListener whose callback is a TaskStartListener, and PullRefreshListener to the list. The
 * static helpers switch between the loading, empty, error and list views and between the upload
 * and manage bars. They also build popups and dialogs whose listeners receive this activity and so
 * share fields such as mode, selectedAlbumIndex and refreshing. A camera photo goes from request 1
 * to the editor, as request 3, and then to UploadPhoto.
 */
package com.mivaro.mobile.photo.activity.cloudalbum;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivaro.mobile.photo.BaseActivity;
import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.activity.originality.ModifyPicMainActivity;
import com.mivaro.mobile.photo.activity.square.UploadPhoto;
import com.mivaro.mobile.photo.adapter.PhotoListAdapter;
import com.mivaro.mobile.photo.model.AlbumInfo;
import com.mivaro.mobile.photo.storage.StoragePaths;
import com.mivaro.mobile.photo.utils.LoadingViewHelper;
import com.mivaro.mobile.photo.utils.dialog.CustomDialog;
import com.mivaro.mobile.photo.utils.dialog.DialogUtils;
import com.mivaro.mobile.photo.utils.dialog.LoadingDialog;
import com.mivaro.mobile.photo.utils.loadmore.LoadMoreListener;
import com.mivaro.mobile.photo.utils.view.MyRefreshListView;
import com.mivaro.mobile.photo.utils.view.RefreshListener;

import java.util.ArrayList;

public class PhotoListActivity extends BaseActivity {

	LoadingDialog loadingDialog;
	LoadingViewHelper emptyView;
	
    LoadMoreListener scrollListener;

	MyRefreshListView photoListView; //pull to refresh
	
	private RefreshListener refreshListener = new PullRefreshListener(this);

	/**
	 * Starts true so the first load counts as a refresh; refreshData sets it again and
	 * markRefreshDone clears it.
	 */
	boolean refreshing = true;
	
	/**
	 * Index into albumList chosen in the move dialog; 0 matches the item pre-checked there.
	 */
	int selectedAlbumIndex = 0;

	PhotoListAdapter cloudAdapter;

	String albumId;
	private String albumName;
	ArrayList albumList;
	
	private View rightButton; //标题栏右边按钮

	TextView photoNumText; 
	
	TextView funcText; //底部按钮文字
	ImageView funcIcon; //底部按钮图标
	
	PopupWindow morePopup;
	
	/**
	 * Set to the session token in onCreate.
	 */
	String sessionToken;
	
	/**
	 * Starts at 0. showManageBar only sets an icon and text for 1, 2 and 3, so any other value
	 * leaves the bottom button as it was.
	 */
	int mode; //管理模式：1移动，2下载，3删除
	
	Button uploadButton;
	View uploadBgLayout;
	View manageLayout;
	
	CustomDialog addPhotoDialog;
	Dialog albumChoiceDialog;
	CustomDialog deleteDialog;
	
	/**
	 * Sent to the editor when request 1 returns OK, so it must be set before that request starts,
	 * or the editor receives null.
	 */
	String localPhotoPath;
	
	// 拍照保存的图片路径
	static String createCameraPhotoPath() {
	    // The current time in milliseconds names the file; for example, a call at 123456 ms gives
	    // "<image dir>/123456.jpg". Two calls in the same millisecond return the same path.
	    return StoragePaths.getImageDir().getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";
	}
	
	static void setPhotoCount(PhotoListActivity activity, int count) {
	    // The total goes to the scroll listener as well as to the label, so paged loading is given
	    // the item count; for example, 37 shows "相册照片：37张".
	    activity.scrollListener.setTotalCount(count);
	    activity.photoNumText.setText("相册照片：" + count + "张");
	}
	
	@Override
	protected void onActivityResult(int reqestCode, int resultCode, Intent data) {
	    String newAlbumId = null;
	    Log.e("debug","requestCode:"+reqestCode+",resultCode:"+resultCode);
	    
	    // Request 1 with OK sends localPhotoPath to the editor as a local image with this album's
	    // id, and the editor's result comes back as request 3.
	    if (resultCode == Activity.RESULT_OK && reqestCode == 1){
            Intent intentModifyPic = new Intent(this,ModifyPicMainActivity.class);
            intentModifyPic.putExtra("path", localPhotoPath);
            intentModifyPic.putExtra("type", "local");
            intentModifyPic.putExtra("isUpload", true);
            intentModifyPic.putExtra("albumId", albumId);
            startActivityForResult(intentModifyPic, 3);
	    } else if (resultCode == Activity.RESULT_OK && reqestCode == 3) {
	        String path = null;
	        if (data != null) {
              path = data.getStringExtra("path");
              newAlbumId = data.getStringExtra("albumId");
            }
            Intent intent = new Intent(this,UploadPhoto.class);
            intent.putExtra("uri", path);
            intent.putExtra("albumId", newAlbumId);
            intent.putExtra("isGetLoc", false);
            startActivity(intent);
	    }else if (resultCode == 1 && reqestCode == 1989){
            refreshData();
	    }
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_list);

		albumId = getIntent().getStringExtra("albumId");
		albumName = getIntent().getStringExtra("albumName");
		albumList = getIntent().getParcelableArrayListExtra("albumList");
		sessionToken = photosApp.getSessionToken();
		
		loadingDialog = DialogUtils.createProgressDialog(this, R.string.loading);

		emptyView = new LoadingViewHelper(this);
        emptyView.bindViews(new ReloadPhotosClickListener(this));
        emptyView.hideLoading();
        
        TextView titleTxt = (TextView) findViewById(R.id.title);
        titleTxt.setText(albumName);
        rightButton = findViewById(R.id.btn_right); //标题右边按钮
        rightButton.setOnClickListener(new ShowMorePopupListener(this));
        
        photoNumText = (TextView) findViewById(R.id.photo_num);  
        photoNumText.setText("相册照片：0张");
        
        uploadButton = (Button) findViewById(R.id.btn_upload);
        uploadButton.setOnClickListener(new ShowDialogListener(this));
        
        manageLayout = findViewById(R.id.manage_layout);
        uploadBgLayout = findViewById(R.id.upload_bg_layout);
        funcIcon = (ImageView) findViewById(R.id.icon_func); //底部按钮图标
        funcText = (TextView) findViewById(R.id.txt_func); //底部按钮文字
        findViewById(R.id.btn_function).setOnClickListener(new BottomActionClickListener(this));
        findViewById(R.id.btn_cancel).setOnClickListener(new CancelSelectionListener(this));

		photoListView = (MyRefreshListView) findViewById(R.id.photo_grid);
		
		scrollListener = new LoadMoreListener(this, photoListView);
		scrollListener.setPageSize();

		cloudAdapter = new PhotoListAdapter(this, albumId);
		photoListView.setAdapterAndUpdateTime(cloudAdapter);
		scrollListener.setCallback(new TaskStartListener(this));
        
	    photoListView.setOnRefreshListener(refreshListener);
        photoListView.setOnScrollListener(scrollListener);
				
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

        if (cloudAdapter != null){
            cloudAdapter.release();
        }
	}

	//刷新相册列表界面
	final void refreshData(){
        // Marks a refresh, then empties the adapter and its selection, turns selection mode off
        // and resets paging. The adapter and scroll listener are attached again after the reset,
        // and the bottom bar goes back to the upload button.
        refreshing = true;
        cloudAdapter.clear(); 
	    cloudAdapter.clearSelection();
	    cloudAdapter.setSelectionEnabled(false);
	    scrollListener.reset();
	    photoListView.setAdapterAndUpdateTime(cloudAdapter);
	    photoListView.setOnScrollListener(scrollListener);
	    
	    showUploadBar();
	}
	
	/**
	 * Reverses showManageBar: hides the manage layout and shows the upload button and its
	 * background.
	 */
	final void showUploadBar(){
	    manageLayout.setVisibility(View.GONE);
        uploadButton.setVisibility(View.VISIBLE);
        uploadBgLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * The loading, empty and error states all hide the list and let the helper show its own view;
	 * showListView reverses this.
	 */
	static void showLoadingView(PhotoListActivity activity) {
	    activity.photoListView.setVisibility(View.GONE);
	    activity.emptyView.showLoading();
	}
	
	static void markRefreshDone(PhotoListActivity activity) {
	    activity.refreshing = false;
	}
	
	static void showEmptyView(PhotoListActivity activity) {
	    activity.photoListView.setVisibility(View.GONE);
	    activity.emptyView.setNoContentText("还没有任何照片，赶快上传照片吧！");
	    activity.emptyView.showNoContent();
	}
	
	static void showListView(PhotoListActivity activity) {
	    activity.emptyView.hideLoading();
	    activity.photoListView.setVisibility(View.VISIBLE);
	}
	
	static void showErrorView(PhotoListActivity activity) {
	    activity.photoListView.setVisibility(View.GONE);
	    activity.emptyView.showOffline();
	}
	
	// 显示管理栏，按当前模式设置底部按钮图标和文字
	static void showManageBar(PhotoListActivity activity){
        activity.manageLayout.setVisibility(View.VISIBLE);
        activity.uploadButton.setVisibility(View.GONE);
        activity.uploadBgLayout.setVisibility(View.GONE);
        // Any mode other than 1, 2 or 3 shows the manage layout but keeps the previous icon and
        // text.
        if (activity.mode == 1) {
            activity.funcIcon.setImageResource(R.drawable.ic_photolist_move_normal);
            activity.funcText.setText(R.string.photo_remove);
        } else if (activity.mode == 2) {
            activity.funcIcon.setImageResource(R.drawable.ic_photolist_download_normal);
            activity.funcText.setText(R.string.photo_download);
        } else if (activity.mode == 3) {
            activity.funcIcon.setImageResource(R.drawable.ic_photolist_delete_normal);
            activity.funcText.setText(R.string.photo_del);
        }
    }
	
	static void createMorePopup(PhotoListActivity activity) {
	    View view = activity.getLayoutInflater().inflate(R.layout.pop_more, null);
	    TextView moveText = (TextView) view.findViewById(R.id.btn_move);
	    TextView downloadText = (TextView) view.findViewById(R.id.btn_download);
	    TextView deleteText = (TextView) view.findViewById(R.id.btn_del);
	    moveText.setOnClickListener(new ModeOneClickListener(activity));
	    downloadText.setOnClickListener(new ModeTwoClickListener(activity));
	    deleteText.setOnClickListener(new ModeThreeClickListener(activity));
	    // The popup is 200 pixels wide and as tall as its content. It is focusable and
	    // outside-touchable and has a background set, which older PopupWindow versions need before
	    // an outside touch dismisses it.
	    activity.morePopup = new PopupWindow(view, 200, ViewGroup.LayoutParams.WRAP_CONTENT);
	    activity.morePopup.setFocusable(true);
	    activity.morePopup.setTouchable(true);
	    activity.morePopup.setOutsideTouchable(true);
	    activity.morePopup.setBackgroundDrawable(new BitmapDrawable());
	}
	
	static void createAddPhotoDialog(PhotoListActivity activity) {
	    View view = activity.getLayoutInflater().inflate(R.layout.dialog_contentview_photolist, null);
	    ((TextView) view.findViewById(R.id.btn_move)).setVisibility(View.GONE);
	    TextView cameraText = (TextView) view.findViewById(R.id.btn_download);
	    cameraText.setText(activity.getResources().getString(R.string.photo_upload));
	    TextView localText = (TextView) view.findViewById(R.id.btn_delete);
	    localText.setText(activity.getResources().getString(R.string.local_upload));
	    cameraText.setOnClickListener(new CameraClickListener(activity));
	    localText.setOnClickListener(new LocalAlbumClickListener(activity));
	    activity.addPhotoDialog = DialogUtils.createCustomDialog(activity, R.string.add_photo, view);
	}
	
	// 创建选择目标相册的对话框
	static void createMoveDialog(PhotoListActivity activity) {
	    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
	    builder.setTitle(R.string.photo_move_to);
	    // Names follow albumList order, so choice i refers to albumList index i; the first item is
	    // pre-checked, matching the initial selectedAlbumIndex of 0.
	    int size = activity.albumList.size();
	    String[] albumNames = new String[size];
	    for (int i = 0; i < size; i++) {
	        albumNames[i] = ((AlbumInfo) activity.albumList.get(i)).getAlbumName();
	    }
	    builder.setSingleChoiceItems(albumNames, 0, new AlbumChoiceListener(activity));
	    builder.setPositiveButton(R.string.btn_ok, new MoveAlbumConfirmListener(activity));
	    activity.albumChoiceDialog = builder.create();
	}
	
	static void showDeleteDialog(PhotoListActivity activity) {
	    // A new confirm dialog is built and shown on each call, replacing the previous reference.
	    activity.deleteDialog = DialogUtils.createConfirmDialog(activity, "删除",
	            "确定将所选照片从云端相册中删除吗？",
	            new CancelDeletePhotosListener(activity), new DeletePhotosConfirmListener(activity));
	    activity.deleteDialog.show();
	}
}
