/*
 * Shows a full-screen Gallery of the photos passed in the "photoInfoList" parcelable list, opening
 * at the "selectedPos" index. The adapter is filled and attached only when the list exists and
 * that index is in range.
 */
package com.mivaro.mobile.photo.activity.cloudalbum;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Gallery;

import com.mivaro.mobile.photo.BaseActivity;
import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.adapter.PhotoDetailAdapter;

import java.util.List;

/**
 * 本地相片全屏查看界面
 */
public class LocalPhotoDetailActivity extends BaseActivity {

    private PhotoDetailAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_local_photo_detail);
        
        Intent intent = getIntent();
        Bundle extras;
        int selectedPos = 0;
        List photoInfoList = null;
        if (intent != null) {
        	extras = intent.getExtras();
        	if (extras != null) {
        		selectedPos = extras.getInt("selectedPos");
        		photoInfoList = extras.getParcelableArrayList("photoInfoList");
        	}
        }
        
        Gallery gallery = (Gallery) findViewById(R.id.gallery);
        adapter = new PhotoDetailAdapter(this);
        
        // selectedPos defaults to 0 when there are no extras. A 5-photo list with selectedPos 5
        // fails this check, which leaves the gallery without an adapter.
        if (photoInfoList != null && photoInfoList.size() > selectedPos) {
            adapter.addAll(photoInfoList);
            gallery.setAdapter(adapter);
            gallery.setSelection(selectedPos);
        } 
    }
}
