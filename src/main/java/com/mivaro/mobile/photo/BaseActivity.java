/*
 * Base activity that takes the shared application object in onCreate and closes itself when the
 * logged-out broadcast arrives. The receiver is registered in onCreate and unregistered in
 * onDestroy, so the two calls always come in pairs. It also reports pause and resume to the
 * analytics library and offers a helper that fills the title bar from a string resource.
 */
package com.mivaro.mobile.photo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class BaseActivity extends Activity {

    public CloudPhotosApp photosApp;

    /**
     * Calls finish on this activity when it receives the broadcast that
     * CloudPhotosApp.sendLoggedOutBroadcast sends.
     */
    private BroadcastReceiver logoutReceiver = new FinishActivityReceiver(this);

    public final void setTitleAndRightButton(int titleId, boolean showRightButton) {
        TextView title = (TextView)findViewById(R.id.title);
        Button rightBtn = (Button)findViewById(R.id.btn_right);
        findViewById(R.id.btn_left);
        findViewById(R.id.btn_func);

        // The title view may be absent. btn_right is not null-checked, so passing true needs that
        // view in the layout.
        if(title != null)
            title.setText(getResources().getString(titleId));
        if(showRightButton)
            rightBtn.setVisibility(View.VISIBLE);
    }

    public void onConfigurationChanged(Configuration configuration)
    {
        super.onConfigurationChanged(configuration);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Application's onCreate runs before any activity is created, so the static instance
        // is already set by this point.
        photosApp = CloudPhotosApp.getInstance();
        registerReceiver(logoutReceiver, new IntentFilter("com.mivaro.mobile.photo.intent.action.LOGGED_OUT"));
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that onCreate registered; once the activity is destroyed, no
        // further broadcast can reach it.
        unregisterReceiver(logoutReceiver);
    }

    protected void onPause() {
        super.onPause();
        // MobclickAgent.onPause here is paired with onResume below. Each visible period calls both.
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    protected void onStop() {
        super.onStop();
    }
}
