/*
 * Hosts the home screen as three tabs, the local album, the cloud album and the creative screen,
 * each backed by an activity launched from an intent. onCreate registers TabResetReceiver for the
 * BACK action, which jumps back to the first tab, and onDestroy unregisters it. TabHost's current
 * index is set through reflection around addTab and setCurrentTab, so the start tab can come from
 * a CHANGE_TAB intent's "tab_index" extra, and an UploadManagerThread is started on its own thread
 * on each creation.
 */
package com.mivaro.mobile.photo.activity.home;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;

import com.mivaro.mobile.photo.BaseTabActivity;
import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.activity.cloudalbum.CloudAlbumActivity;
import com.mivaro.mobile.photo.activity.cloudalbum.LocalAlbumActivity;
import com.mivaro.mobile.photo.activity.originality.OriginalityActivity;
import com.mivaro.mobile.photo.upload.UploadManagerThread;

import java.lang.reflect.Field;

public class MainActivity extends BaseTabActivity {
    /**
     * Registered in onCreate; onDestroy unregisters this same instance.
     */
    private BroadcastReceiver mGoHomeReceiver = new TabResetReceiver(this);
    TabHost tabHost;

    private void setTabIndicator(TabHost.TabSpec spec, int resId) {
        // Each tab gets its own inflated indicator view, told apart only by its background
        // drawable.
        View tabIndicatorView = LayoutInflater.from(this).inflate(R.layout.tab_indicator_view_main, null);
        tabIndicatorView.setBackgroundResource(resId);
        spec.setIndicator(tabIndicatorView);
    }

    @Override
    public final void onTabChanged(int tabIndex) {
        getTabHost().bringToFront();
        getTabHost().setCurrentTab(tabIndex);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("com.mivaro.mobile.photo.intent.action.BACK");
        registerReceiver(this.mGoHomeReceiver, myIntentFilter);
        Intent localIntent = new Intent(this, LocalAlbumActivity.class);
        localIntent.putExtra("isMainLocal", true);
        Intent cloudIntent = new Intent(this, CloudAlbumActivity.class);
        Intent diyIntent = new Intent(this, OriginalityActivity.class);
        this.tabHost = getTabHost();
        // TabHost's private current tab index is set through reflection
        Field field = null;
        try {
            field = this.tabHost.getClass().getDeclaredField("mCurrentTab");
            field.setAccessible(true);
            // With -2 the first addTab does not select tab 0 by itself, since TabHost does that
            // only while its index is -1.
            field.setInt(this.tabHost, -2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.tabHost.getTabWidget();
        TabHost.TabSpec localTab = this.tabHost.newTabSpec("0").setContent(localIntent);
        setTabIndicator(localTab, R.drawable.bg_tab_local_album);
        this.tabHost.addTab(localTab);
        TabHost.TabSpec cloudTab = this.tabHost.newTabSpec("1").setContent(cloudIntent);
        setTabIndicator(cloudTab, R.drawable.bg_tab_album);
        this.tabHost.addTab(cloudTab);
        TabHost.TabSpec mineTab = this.tabHost.newTabSpec("2").setContent(diyIntent);
        setTabIndicator(mineTab, R.drawable.bg_tab_diy);
        this.tabHost.addTab(mineTab);
        if ("com.mivaro.mobile.photo.intent.action.CHANGE_TAB".equals(getIntent().getAction())) {
            try {
                // If the field lookup failed, field is null and the NullPointerException from this
                // call is caught here as well.
                field.setInt(this.tabHost, 0);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            this.tabHost.setCurrentTab(getIntent().getIntExtra("tab_index", 0));
        } else {
            try {
                // An index of 1 differs from the target 0, so the setCurrentTab(0) below is not
                // skipped as a reselection of the current tab.
                field.setInt(this.tabHost, 1);
            } catch (Exception e3) {
                e3.printStackTrace();
            }
            this.tabHost.setCurrentTab(0);
        }
        UploadManagerThread myRunnable = new UploadManagerThread();
        // Started anew on each onCreate and not kept, so nothing in this class stops it.
        new Thread(myRunnable).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(this.mGoHomeReceiver);
    }
}
