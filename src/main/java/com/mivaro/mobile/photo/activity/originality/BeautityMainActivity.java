/*
 * Lets the user pick a picture for editing from the cloud album, the device gallery or the camera,
 * then opens ModifyPicMainActivity with its path and a "cloud" or "local" type. onClick starts the
 * matching screen for a result under request code 2012, 2013 or 2014, and onActivityResult turns
 * each result into the editor intent. For the camera the output path is chosen before capture and
 * kept in sourcePath, which is saved and restored with the instance state.
 */
package com.mivaro.mobile.photo.activity.originality;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;

import com.mivaro.mobile.photo.BaseActivity;
import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.activity.cloudalbum.CloudAlbumActivity;
import com.mivaro.mobile.photo.activity.user.LogonActivity;
import com.mivaro.mobile.photo.cache.CacheDirectory;

import java.io.File;

public class BeautityMainActivity extends BaseActivity implements View.OnClickListener {
    private Button cameraButton;
    private Button cloudButton;
    private Intent intent;
    private Button localButton;
    /**
     * Path of the camera's output file, set in onClick before capture and read back when the 2014
     * result arrives.
     */
    private String sourcePath;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2012 is the cloud pick; only result code 1 opens the editor, passing the returned large
        // image URL and album id.
        if (requestCode == 2012) {
            if (resultCode == 1) {
                this.intent = new Intent(this, ModifyPicMainActivity.class);
                this.intent.putExtra("path", data.getStringExtra("largeUrl"));
                this.intent.putExtra("type", "cloud");
                this.intent.putExtra("albumId", data.getStringExtra("albumId"));
                startActivity(this.intent);
            }
        } else if (requestCode == 2013) {
            if (resultCode == RESULT_OK) {
                // The gallery returns a content URI; its "_data" column is queried to get the file
                // path given to the editor.
                Uri uri = data.getData();
                String[] proj = {"_data"};
                Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
                // With no cursor, no row or no such column the path stays null, and the editor
                // reports that it cannot read the picture.
                String imagePath = null;
                if (cursor != null) {
                    int columnIndex = cursor.getColumnIndex(proj[0]);
                    if (cursor.moveToFirst() && columnIndex >= 0) {
                        imagePath = cursor.getString(columnIndex);
                    }
                    // Closed after the read, on every path where a cursor was returned.
                    cursor.close();
                }
                this.intent = new Intent(this, ModifyPicMainActivity.class);
                this.intent.putExtra("path", imagePath);
                this.intent.putExtra("type", "local");
                startActivity(this.intent);
            }
        } else if (requestCode == 2014 && resultCode == RESULT_OK) {
            this.intent = new Intent(this, ModifyPicMainActivity.class);
            this.intent.putExtra("path", this.sourcePath);
            this.intent.putExtra("type", "local");
            startActivity(this.intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choose_from_cloud_btn:
                // Without a login the login screen is started under the same request code 2012, so
                // its result goes through the cloud branch of onActivityResult.
                if (this.photosApp.isLoggedIn()) {
                    this.intent = new Intent(this, CloudAlbumActivity.class);
                    this.intent.putExtra("isGetSinglePhoto", true);
                } else {
                    this.intent = new Intent(this, LogonActivity.class);
                }
                startActivityForResult(this.intent, 2012);
                return;
            case R.id.camera_btn:
                this.intent = new Intent("android.media.action.IMAGE_CAPTURE");
                // The cache directory is created first so the camera app has a folder to write
                // into; every capture reuses the file name diy_temp.jpg.
                CacheDirectory.getCacheDir().mkdirs();
                this.sourcePath = CacheDirectory.getCacheDir().getAbsolutePath() + File.separator + "diy_temp.jpg";
                Uri originalUri = Uri.fromFile(new File(this.sourcePath));
                // "output" is the extra under which the capture intent takes the URI to write the
                // full-size image to.
                this.intent.putExtra("output", originalUri);
                startActivityForResult(this.intent, 2014);
                return;
            case R.id.choose_from_local_btn:
                // PICK on the external image store lets the user choose one gallery image,
                // returned under request code 2013.
                this.intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(this.intent, 2013);
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beautity_pic);
        // The camera may return to a recreated screen, so the capture path is kept in the state.
        if (savedInstanceState != null) {
            this.sourcePath = savedInstanceState.getString("sourcePath");
        }
        setTitleAndRightButton(R.string.beautify, false);
        this.cloudButton = (Button) findViewById(R.id.choose_from_cloud_btn);
        this.localButton = (Button) findViewById(R.id.choose_from_local_btn);
        this.cameraButton = (Button) findViewById(R.id.camera_btn);
        this.cloudButton.setOnClickListener(this);
        this.localButton.setOnClickListener(this);
        this.cameraButton.setOnClickListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("sourcePath", this.sourcePath);
    }
}
