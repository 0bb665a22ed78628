/*
 * Full-screen viewer for the photos of a cloud album, reading the photo list, start position and
 * album id from the intent. A Gallery backed by DetailLoadAdapter shows the photos, with a
 * PhotoSelectedListener given this activity. Each button action in onClick works on the photo at
 * the position field. Every touch also passes through a GestureDetector whose
 * SingleTapToggleListener receives this activity. Results for request codes 1, 2 and 3 are handled
 * in onActivityResult, and photoChanged makes the back key return result 1 to the caller.
 */
package com.mivaro.mobile.photo.activity.cloudalbum;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.TextView;

import com.mivaro.mobile.photo.BaseActivity;
import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.activity.originality.ModifyPicMainActivity;
import com.mivaro.mobile.photo.activity.square.UploadPhoto;
import com.mivaro.mobile.photo.adapter.DetailLoadAdapter;
import com.mivaro.mobile.photo.model.PhotoInfo;
import com.mivaro.mobile.photo.utils.CommonUtils;
import com.mivaro.mobile.photo.utils.DownloadManager;
import com.mivaro.mobile.photo.utils.dialog.CustomDialog;
import com.mivaro.mobile.photo.utils.dialog.DialogUtils;
import com.mivaro.mobile.photo.utils.dialog.LoadingDialog;
import com.mivaro.mobile.photo.utils.download.DownloadLauncher;

import java.util.List;

/**
 * 我的相册-全屏显示图片
 */
public class PhotoDetailsActivity extends BaseActivity implements View.OnClickListener {

    TextView descText;
    
    LoadingDialog loadingDialog;
    
    View bottomBar; //底部栏
    
    /**
     * Starts true; toggleBottomBar flips it each time it switches the bar, so the flag and the
     * bar's visibility must only change together.
     */
    boolean barVisible = true; //底部栏是否可见
    
    private List photoList;
    private GestureDetector gestureDetector;
    private String albumId;
    /**
     * Index of the current photo in galleryAdapter. onClick and onActivityResult read it to pick
     * the photo they act on, so it must follow the gallery's selection.
     */
    int position;
    
    DetailLoadAdapter galleryAdapter;
    
    int bottomHeight; //下方按钮区域高度

    /**
     * Set when a description edit returns or when markPhotoChanged is called. Once true, the back
     * key returns result 1 instead of using the default handling.
     */
    boolean photoChanged; //图片信息是否有修改
    
    static void showLoadingDialog(PhotoDetailsActivity activity, int messageRes) {
        // A new progress dialog is created on every call and replaces the previous reference.
        activity.loadingDialog = DialogUtils.createProgressDialog(activity);
        activity.loadingDialog.setMessage(messageRes);
        activity.loadingDialog.show();
    }
    
    // 切换底部栏的显示与隐藏
    static void toggleBottomBar(PhotoDetailsActivity activity) {
        if (activity.barVisible) {
            // INVISIBLE rather than GONE keeps the space the bar takes up in the layout.
            activity.bottomBar.setVisibility(View.INVISIBLE);
        } else {
            activity.bottomBar.setVisibility(View.VISIBLE);
        }
        activity.barVisible = !activity.barVisible;
    }
    
    static void markPhotoChanged(PhotoDetailsActivity activity) {
        activity.photoChanged = true;
    }
    
    /**
     * 处理触摸分发，捕获触摸事件，用于监听全屏图片的单击事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees every touch, but its return value is ignored and the event is still
        // dispatched normally. This way the gallery keeps its own touch handling while taps are
        // also detected.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //美化完成后上传
        if (resultCode == Activity.RESULT_OK && requestCode == 3) {
            String path = null;
            if (data != null) {
              path = data.getStringExtra("path");
            }
            Intent intent = new Intent(this,UploadPhoto.class);
            intent.putExtra("uri", path);
            intent.putExtra("albumId", this.albumId);
            intent.putExtra("isGetLoc", false);
            startActivity(intent);
        }

        // Request 1 is the description editor. Result 1 marks the photo changed even when no
        // "picDesc" extra comes back, and a non-null description updates both the adapter item at
        // position and the visible text.
        if (requestCode == 1 && resultCode == 1){
            //更新Adapter中图片描述信息
            photoChanged = true;
            
            String desc = data.getStringExtra("picDesc");
            if (desc != null){
                PhotoInfo p = (PhotoInfo)galleryAdapter.getItem(position);
                p.setDescription(desc);
                descText.setText(desc);
            }
        }
        
        // Request 2 with OK starts ReportShareTask for the current photo's id.
        if (requestCode == 2 &&  resultCode == Activity.RESULT_OK) {
            PhotoInfo p = (PhotoInfo)galleryAdapter.getItem(position);
            ReportShareTask task = new ReportShareTask();
            task.execute(p.getPhotoId());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_details);
        
        // position defaults to 0 when the extra is missing.
        position = getIntent().getIntExtra("position", 0);
        photoList = getIntent().getParcelableArrayListExtra("photoList");
        albumId = getIntent().getStringExtra("albumId");

        bottomBar = findViewById(R.id.bottom);
        descText = (TextView) findViewById(R.id.photo_desc);
        
        Button beautifyBtn = (Button) findViewById(R.id.btn_beautify);
        Button shareBtn = (Button) findViewById(R.id.btn_share);
        Button downloadBtn = (Button) findViewById(R.id.btn_download);
        Button setAblumCoverBtn = (Button) findViewById(R.id.btn_cover);
        Button deleteBtn = (Button) findViewById(R.id.btn_delete);
        
        View modifyDescBtn = findViewById(R.id.btn_modify_desc);

        beautifyBtn.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
        downloadBtn.setOnClickListener(this);
        setAblumCoverBtn.setOnClickListener(this);
        deleteBtn.setOnClickListener(this);
        modifyDescBtn.setOnClickListener(this);
        
        Gallery gallery = (Gallery) findViewById(R.id.gallery);
        galleryAdapter = new DetailLoadAdapter(this);
       
        galleryAdapter.addAll(photoList);
        gallery.setAdapter(galleryAdapter);
        gallery.setSelection(position);
        gallery.setOnItemSelectedListener(itemSelectedListener);
        
        gestureDetector = new GestureDetector(new SingleTapToggleListener(this, (byte) 0));  
        bottomHeight = CommonUtils.dpToPx(this, 95);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        if (galleryAdapter != null){
            galleryAdapter.release();
        }
    }

    private AdapterView.OnItemSelectedListener itemSelectedListener=new PhotoSelectedListener(this);
    
    /**
     * 按键事件处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with a changed photo sets result 1, finishes and consumes the key. Without changes,
        // and for every other key, the default handling decides the return value.
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 按返回键
            if (photoChanged){
                setResult(1);
                finish();
            }else{
                result = super.onKeyDown(keyCode, event);
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    CustomDialog deleteDialog;
    @Override
    public void onClick(View v) {
        // The photo at the current position is fetched before the switch, for every branch
        // including the default one.
        PhotoInfo photoInfo = (PhotoInfo)galleryAdapter.getItem(position);
        switch (v.getId()) {
            case R.id.btn_beautify: //美化
                Intent intentModifyPic = new Intent(PhotoDetailsActivity.this,ModifyPicMainActivity.class);
                // The thumbnail URL passed through replaceImageSize(4, ...) becomes the editor's
                // path. Request code 3 brings the edited result back to onActivityResult for
                // upload.
                intentModifyPic.putExtra("path", CommonUtils.replaceImageSize(4, ((PhotoInfo)galleryAdapter.getItem(position)).getThumbnailUrl()));
                intentModifyPic.putExtra("type", "cloud");
                intentModifyPic.putExtra("isUpload", true);
                startActivityForResult(intentModifyPic, 3);
                
                break;
            case R.id.btn_share: //分享

                String imageUrl = photoInfo.getThumbnailUrl();
                String text = "我正在使用晴川相册，赶快来体验下吧！"+photoInfo.getLocalPath();
                // With a thumbnail URL, LoadBitmapTask receives the resized URL and the share
                // text. With none, shareImage is called at once without an image.
                if (!TextUtils.isEmpty(imageUrl)){
                    LoadBitmapTask task = new LoadBitmapTask(this, (byte) 0);
                    task.execute(CommonUtils.replaceImageSize(4, imageUrl),text);
                }else{
                    CommonUtils.shareImage(this, text, null);
                }
                
                break;
                
            case R.id.btn_download: //下载
                // The download starts only when prepareDownload(this, 1) returns true.
                if (DownloadManager.getInstance().prepareDownload(this, 1)) {
                    Log.e("debug","photoInfo.getPhotoUrl():"+photoInfo.getLocalPath());
                    DownloadLauncher.startDownload(photoInfo, this);  
    			}
                break;
                
            case R.id.btn_cover: //设置封面
                SetCoverTask task = new SetCoverTask(this, (byte) 0);
                // The task receives, in order, the session token, this album's id and the photo's
                // id.
                task.execute(photosApp.getSessionToken(),albumId,photoInfo.getPhotoId());
                break;
                
    		case R.id.btn_delete: //删除
    			String photoId = photoInfo.getPhotoId();
    			// The photo id is captured now, so the confirm listener acts on the photo that was
    			// current when the dialog opened, even if the gallery moves afterwards.
    			deleteDialog = DialogUtils.createConfirmDialog(this, 
    			        "删除", "您确定要删除该图片吗？",
    			        new DismissCancelListener(this)
    			        , new DeleteConfirmListener(this, photoId));
    			deleteDialog.show();
    			break;
    			
    		case R.id.btn_modify_desc: //修改图片描述
    		    Intent intent = new Intent(PhotoDetailsActivity.this,ModifyPicDescActivity.class);
                intent.putExtra("picId", ((PhotoInfo)galleryAdapter.getItem(position)).getPhotoId());
                // Request code 1 links the editor's result to the branch in onActivityResult that
                // updates the description.
                startActivityForResult(intent, 1);
    			break;
            default:
                break;
    	}
    }
}
