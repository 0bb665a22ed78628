/*
 * Shows a grid of local albums. onCreate reads the "isMainLocal" extra, which decides whether the
 * settings button is shown, the title is replaced and the double-press exit is handled in onKeyUp.
 * It then binds an AlbumAdapter to the grid and starts a LocalAlbumScanTask given this activity.
 * The adapter is released and cleared in onDestroy, and a child activity that returns request code
 * 1 with result 1 finishes this screen as well.
 */
package com.mivaro.mobile.photo.activity.cloudalbum;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.mobile.photo.BaseActivity;
import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.adapter.AlbumAdapter;

import java.util.List;

/**
 * 本地相册列表
 */
public class LocalAlbumActivity extends BaseActivity {

    Context context;
    
    private ImageButton settingButton;
    private TextView nameText;
    
    private GridView gridView;
    AlbumAdapter albumAdapter;
   
    List albums;
    
    /**
     * True only when the starting intent carries isMainLocal=true; it stays false when the intent
     * or the extra is absent.
     */
    boolean isMainLocal= false; //是根界面或最上层界面，要处理特殊逻辑
    
    /**
     * Time in milliseconds of the last back press that showed the exit toast; starting at 0 means
     * the first press always shows it.
     */
    private long lastBackTime = 0;
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code and result code must both be 1; any other result leaves this activity open.
        if (requestCode == 1 && resultCode == 1){
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_local_album);
        context = this;
        
        Intent intent = getIntent();
        if (intent != null) {
            isMainLocal = intent.getBooleanExtra("isMainLocal", false);
        }	
        
        settingButton = (ImageButton) findViewById(R.id.btn_setting);
        if (isMainLocal){
            settingButton.setVisibility(View.VISIBLE);
        }
        // The listener is attached whatever the visibility, so clicks still work whenever the
        // layout shows the button.
        settingButton.setOnClickListener(settingClickListener);
        nameText = (TextView) findViewById(R.id.btn_name);
        if (isMainLocal){
            nameText.setText(context.getResources().getString(R.string.personal_space_album));	
        }
        
        gridView = (GridView) findViewById(R.id.bucket_grid);
        albumAdapter = new AlbumAdapter(this); 
	    gridView.setAdapter(albumAdapter);
	    gridView.setOnItemClickListener(new LocalBucketClickListener(this));
	    
	    LocalAlbumScanTask task = new LocalAlbumScanTask(this);
	    task.execute();	
        
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        if (albumAdapter != null){
            albumAdapter.release();
        	albumAdapter.clear();	  
        }
    }

    /**
     * Field initializers run at construction, before onCreate, so this listener already exists
     * when onCreate attaches it to the settings button.
     */
    private View.OnClickListener settingClickListener=new OpenSettingClickListener(this); 
    
	@Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
	    
	    if (isMainLocal){
	        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                long curTime = System.currentTimeMillis();
                // Presses more than 2000 ms apart only show the toast and consume the event, so
                // super never sees them. For example, presses at 10000 and 11500 ms differ by
                // 1500, so the second clears the session, sends the broadcast and falls through to
                // the default key handling.
                if (curTime - lastBackTime > 2000) {
	                 Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
	                 lastBackTime = curTime;
	                 return true;
                } else {
	                 photosApp.clearSession();
	                 photosApp.sendLoggedOutBroadcast();                 
                }
                break;
            default:
                break;
	    }	
	  }
	    
	  return super.onKeyUp(keyCode, event);
    }
    
}
