/*
 * Settings screen that sends every row of its layout to one click handler and shows the user's
 * avatar, name and storage state. Clicks start other settings screens, the update service, a
 * ClearCacheTask or a logout. For feedback and log-off, users who are not logged in are sent to
 * the logon screen. onResume refreshes the user section each time the screen comes back.
 * formatSize and deleteRecursive are package-visible helpers, and ClearCacheTask calls
 * deleteRecursive.
 */
package com.mivaro.mobile.photo.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivaro.mobile.photo.BaseActivity;
import com.mivaro.mobile.photo.CloudPhotosApp;
import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.activity.user.LogonActivity;
import com.mivaro.mobile.photo.activity.user.LogoutHelper;
import com.mivaro.mobile.photo.utils.dialog.DialogUtils;
import com.mivaro.mobile.photo.utils.dialog.LoadingDialog;

import java.io.File;
import java.text.DecimalFormat;

public class SettingActivity extends BaseActivity
    implements android.view.View.OnClickListener
{

    private ImageView avatarView;
    private Button logoffButton;
    LoadingDialog loadingDialog;
    ProgressBar progressBar;
    TextView totalCapacityView;		//总容量
    TextView usedCapacityView;
    private TextView userNameView;

    public SettingActivity()
    {
    }

    //将字节数格式化为KB、MB或G
    static String formatSize(String bytes)
    {
        // The byte count is parsed as a float, so a non-numeric string throws
        // NumberFormatException.
        float size = Float.valueOf(bytes);
        DecimalFormat format = new DecimalFormat("###.##");
        String result;
        // The thresholds are 1024² and 1024³ bytes, and the pattern ###.## keeps at most two
        // decimals. Example: "1572864" is at least 1048576 and below 1073741824, so it becomes
        // 1572864 / 1048576 = 1.5 and prints "1.5MB"; "512" prints "0.5KB".
        if (size < 1.048576E06F)
        {
            float kb = size / 1024.0F;
            result = format.format(kb) + "KB";
        } else
        if (!(size >= 1.0737418E09F))
        {
            float mb = size / 1.048576E06F;
            result = format.format(mb) + "MB";
        } else
        {
            float gb = size / 1.0737418E09F;
            result = format.format(gb) + "G";
        }
        return result;
    }

    /**
     * Removes every file below dir, going depth-first into subdirectories; the directories
     * themselves, dir included, are left in place. A file that fails to delete is logged and the
     * walk goes on.
     */
    final void deleteRecursive(File dir)
    {
        for (File child : dir.listFiles())
        {
            if (child.isFile())
            {
                if (!child.delete())
                {
                    Log.e("debug", "delete fail");
                }
            } else
            if (child.isDirectory())
            {
                deleteRecursive(child);
            }
        }
    }

    public void onClick(View view)
    {
        Intent intent;	
        switch (view.getId())
        {   
        case R.id.btn_update: // 检查更新
        	CloudPhotosApp.getInstance().setReady(true);
        	startService(new Intent(this, UpdateDownloadService.class));
        	break;
        	
        case R.id.btn_help: // 帮助
            intent = new Intent(this, HelpActivity.class);
            // With turnMode false, the help screen just finishes on its last page instead of
            // opening MainActivity.
            intent.putExtra("turnMode", false);
            startActivity(intent);
            break;
            
        case R.id.btn_feedback: // 意见反馈
        	// Feedback needs a logged-in user; otherwise the logon screen opens instead.
        	if (photosApp.isLoggedIn()) {
				intent = new Intent(this, FeedbackActivity.class);
	            startActivity(intent);
				break;
			}else{
				startActivity(new Intent(this, LogonActivity.class));	
			}
            break;
            
        case R.id.btn_state:
        	intent = new Intent(this, StatementActivity.class);
            startActivity(intent);
            break;
            
        case R.id.btn_about: // 关于我们
        	intent = new Intent(this, AboutActivity.class);
            startActivity(intent);
            break;
            
        case R.id.btn_soft: // 推荐软件
        	intent = new Intent(this, SoftRecommendActivity.class);
            startActivity(intent);
            break;
            
        case R.id.btn_clear_cache: // 清空缓存
        	new ClearCacheTask(this).execute(new Void[0]);
            break;
            
        case R.id.btn_logoff: // 注销
            // When logged in, logout goes through LogoutHelper. When not, the same button opens
            // the logon screen, which matches the not-logged-in label set in onResume.
            if (photosApp.isLoggedIn()) {
            	 new LogoutHelper(this).logout();
            	 break;
            }
            startActivity(new Intent(this, LogonActivity.class));
            break;

        default:
        	break;
        }
    }

    protected  void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_setting);
        setTitleAndRightButton(R.string.setting, false);
        // ClearCacheTask reuses this one dialog and replaces its message before showing it.
        loadingDialog = DialogUtils.createProgressDialog(this, R.string.setting_clear_cache_loading);
        avatarView = (ImageView)findViewById(R.id.icon_user);
        userNameView = (TextView)findViewById(R.id.userName);
        progressBar = (ProgressBar)findViewById(R.id.progressbar);
        //已用容量
        usedCapacityView = (TextView)findViewById(R.id.used_capacity);
        //总容量
        totalCapacityView = (TextView)findViewById(R.id.total_capacity);
        TextView updateView = (TextView)findViewById(R.id.btn_update);
        TextView helpView = (TextView)findViewById(R.id.btn_help);
        TextView feedbackView = (TextView)findViewById(R.id.btn_feedback);
        TextView stateView = (TextView)findViewById(R.id.btn_state);
        TextView aboutView = (TextView)findViewById(R.id.btn_about);
        TextView softView = (TextView)findViewById(R.id.btn_soft);
        TextView clearCacheView = (TextView)findViewById(R.id.btn_clear_cache);
        logoffButton = (Button)findViewById(R.id.btn_logoff);
        updateView.setOnClickListener(this);
        helpView.setOnClickListener(this);
        feedbackView.setOnClickListener(this);
        stateView.setOnClickListener(this);
        aboutView.setOnClickListener(this);
        softView.setOnClickListener(this);
        clearCacheView.setOnClickListener(this);
        logoffButton.setOnClickListener(this);
    }

    /**
     * Runs each time the screen returns, so a login or logout done elsewhere shows up here.
     */
    protected void onResume()
    {
        super.onResume();
        if (photosApp.isLoggedIn())
        {
            // Logged-in path: loads the portrait URL into the avatar with a default drawable,
            // relabels the button for log-off, shows the account name and starts GetSpaceInfoTask
            // with the session token.
            String portraitUrl = photosApp.getUserInfo().getPortraitUrl();
            CloudPhotosApp.getInstance().getImageLoader().displayImage(portraitUrl, avatarView, R.drawable.ic_setting_user_default);
            logoffButton.setText(R.string.setting_cancellation);	//注销
            userNameView.setText(photosApp.getUserAccount());
            (new GetSpaceInfoTask(this, photosApp.getSessionToken())).execute();
        } else
        {
            avatarView.setImageResource(R.drawable.ic_setting_user_default);
            userNameView.setText("\u7528\u6237\u540D");
            // Logged-out path resets the fields to placeholders: a fixed name literal, the in-use
            // label followed by "0.00G", and an empty progress bar. totalCapacityView is left
            // unchanged here.
            usedCapacityView.setText((new StringBuilder(String.valueOf(getResources().getString(R.string.setting_already_in_use)))).append("0.00G").toString());
            progressBar.setProgress(0);
            logoffButton.setText(R.string.setting_not_login);
        }
    }
}
