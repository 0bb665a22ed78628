/*
 * Shows the about screen. It sets the title with no right button, makes the about_tel view
 * clickable through an AboutClickListener created with this activity, and fills the version view
 * with the app's version name.
 */
package com.mivaro.mobile.photo.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mivaro.mobile.photo.BaseActivity;
import com.mivaro.mobile.photo.R;

public class AboutActivity extends BaseActivity
{

    private View.OnClickListener clickListener;
    private TextView telView;
    private TextView versionView;

    public AboutActivity()
    {
        clickListener = new AboutClickListener(this);
    }

    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_about_us);
        setTitleAndRightButton(R.string.setting_about_us, false);
        telView = (TextView)findViewById(R.id.about_tel);
        telView.setOnClickListener(clickListener);
        versionView = (TextView)findViewById(R.id.about_version);
        versionView.setText(photosApp.getVersionName());
    }
}
