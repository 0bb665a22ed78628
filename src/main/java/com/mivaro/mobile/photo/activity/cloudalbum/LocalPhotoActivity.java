/*
 * Shows the photos of one local album, passed in the "bucket" extra, together with the controls
 * for uploading them. onCreate fills the title, the photo count and a PhotoGridAdapter from that
 * collection. It routes the cancel, start, upload-icon and album-row clicks to one
 * LocalPhotoClickListener built with this activity. createAlbumDialog builds a single-choice
 * dialog from the albums list, and its choice and confirm listeners receive this activity, whose
 * fields such as selectedIndex and albumDialog they can reach. The adapter is released and cleared
 * in onDestroy.
 */
package com.mivaro.mobile.photo.activity.cloudalbum;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.photo.BaseActivity;
import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.adapter.PhotoGridAdapter;
import com.mivaro.mobile.photo.model.AlbumInfo;
import com.mivaro.mobile.photo.model.PhotoCollection;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地相片选择和上传界面
 */
public class LocalPhotoActivity extends BaseActivity {

    Context context;
    
    private TextView nameText;
    
    private GridView photoGrid;
    PhotoGridAdapter photoAdapter;	
    private PhotoCollection bucket; //当前选择的相册
    
    
    Button cancelButton;
    Button startButton;
    
    ImageView uploadIcon;
    TextView uploadToText;
    RelativeLayout albumShowLayout;
    TextView albumNameText;
    
    /**
     * Starts empty; createAlbumDialog reads it, so it must hold AlbumInfo entries before the
     * dialog is built, and an empty list gives a dialog with no choices.
     */
    List albums = new ArrayList();
    /**
     * Defaults to 0, which matches the item that createAlbumDialog pre-checks.
     */
    int selectedIndex = 0; //选择上传目标相册的索引
    
    Dialog albumDialog;

    String albumId;
    
    Handler handler = new Handler();
    Runnable logonRunnable = new OpenLogonRunnable(this);
    
    // 创建选择上传目标相册的对话框
    static void createAlbumDialog(LocalPhotoActivity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.upload_photo_to);
        int size = activity.albums.size();
        String[] albumNames = new String[size];
        for (int i = 0; i < size; i++) {
            albumNames[i] = ((AlbumInfo) activity.albums.get(i)).getAlbumName();
        }
        builder.setSingleChoiceItems(albumNames, 0, new UploadAlbumChoiceListener(activity));
        builder.setPositiveButton(R.string.btn_ok, new AlbumSelectedListener(activity));
        activity.albumDialog = builder.create();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_local_photo);
        context = this;
        
        Intent intent = getIntent();
        // bucket stays null unless the "bucket" extra is present, and the lines below read its
        // title, count and photos, so callers must supply it.
        if (intent != null && intent.hasExtra("bucket")) {
            bucket = (PhotoCollection) intent.getSerializableExtra("bucket");
        } 
        
        nameText = (TextView) findViewById(R.id.local_name_show);
        nameText.setText(bucket.getTitle());
        
        cancelButton = (Button) findViewById(R.id.local_photoupload_cancel);
        cancelButton.setOnClickListener(clickListener);
        startButton = (Button) findViewById(R.id.local_photoupload_start);
        startButton.setOnClickListener(clickListener);
        uploadIcon = (ImageView) findViewById(R.id.local_photo_upload);
        uploadIcon.setOnClickListener(clickListener);
        uploadToText = (TextView) findViewById(R.id.local_photo_upload_to);
        albumShowLayout = (RelativeLayout) findViewById(R.id.local_photo_album_show);
        albumShowLayout.setOnClickListener(clickListener);
        
        albumNameText = (TextView) findViewById(R.id.local_photo_album_name);
        
        TextView photoNumText = (TextView) findViewById(R.id.local_photo_num);
        // The number shown comes from getPhotoCount, not from the size of the photo list added to
        // the adapter.
        photoNumText.setText("相册照片：" + bucket.getPhotoCount() + "张");
        
        photoGrid = (GridView) findViewById(R.id.local_photo_show);
        
        photoAdapter = new PhotoGridAdapter(this);
        photoAdapter.addAll(bucket.getPhotos());
        photoGrid.setAdapter(photoAdapter); 	
    }
  
    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        if (photoAdapter != null){
            photoAdapter.release();
        	photoAdapter.clear();	  
        }
    }
    
    /**
     * Created at construction, before onCreate registers it on the four clickable views.
     */
    private View.OnClickListener clickListener=new LocalPhotoClickListener(this);
    
}
