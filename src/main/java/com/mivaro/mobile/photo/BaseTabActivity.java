/*
 * Tab-host counterpart of BaseActivity. It finishes itself on the logged-out broadcast and
 * switches tabs when a tab-change broadcast reaches its TabChangeReceiver. Both receivers are
 * registered in onCreate and unregistered in onDestroy.
 */
package com.mivaro.mobile.photo;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;

import com.mivaro.mobile.photo.action.TabChangeListener;
import com.mivaro.mobile.photo.action.TabChangeReceiver;

public class BaseTabActivity extends TabActivity implements TabChangeListener {

    protected CloudPhotosApp photosApp;

    private BroadcastReceiver logoutReceiver = new FinishTabActivityReceiver(this);
    /**
     * Created in onCreate with this activity as its listener, and registered there for the
     * change-tab action.
     */
    private TabChangeReceiver tabChangeReceiver;

    @Override
    public void onTabChanged(int tabIndex) {
        // tabIndex is the tab index given to setCurrentTab.
        getTabHost().bringToFront();
        getTabHost().setCurrentTab(tabIndex);
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        photosApp = CloudPhotosApp.getInstance();
        // The null check means the receiver is created and registered at most once for each
        // instance.
        if(tabChangeReceiver == null)
        {
            tabChangeReceiver = new TabChangeReceiver(this);
            registerReceiver(tabChangeReceiver, new IntentFilter("com.mivaro.mobile.photo.intent.action.CHANGE_TAB"));
        }
        registerReceiver(logoutReceiver, new IntentFilter("com.mivaro.mobile.photo.intent.action.LOGGED_OUT"));
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    protected void onDestroy() {
        super.onDestroy();
        // Receivers are unregistered in the reverse order of their registration in onCreate.
        unregisterReceiver(tabChangeReceiver);
        unregisterReceiver(logoutReceiver);
    }

    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if(keyCode != KeyEvent.KEYCODE_BACK || keyEvent.getRepeatCount() != 0);
        // Always returns false without calling super, so every key is reported as unhandled.
        return false;
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onStop() {
        super.onStop();
    }
}
