/*
 * Shows the statement screen by loading the activity_statement layout and setting the disclaimer
 * title with no right button.
 */
package com.mivaro.mobile.photo.activity.setting;

import android.os.Bundle;

import com.mivaro.mobile.photo.BaseActivity;
import com.mivaro.mobile.photo.R;

public class StatementActivity extends BaseActivity
{

    public StatementActivity()
    {
    }

    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_statement);
        setTitleAndRightButton(R.string.setting_disclaimer, false);
    }
}
