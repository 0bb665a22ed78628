/*
 * Shows the recommended-software list. It binds a LoadingViewHelper with a
 * SoftRecommendClickListener and hides its loading view, attaches a SoftListAdapter to the list
 * view, creates the empty softList and then starts LoadSoftwareListTask.
 */
package com.mivaro.mobile.photo.activity.setting;

import android.os.Bundle;
import android.widget.ListView;

import com.mivaro.mobile.photo.BaseActivity;
import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.adapter.SoftListAdapter;
import com.mivaro.mobile.photo.utils.LoadingViewHelper;

import java.util.ArrayList;
import java.util.List;

public class SoftRecommendActivity extends BaseActivity
{

    LoadingViewHelper recommendLoader;
    SoftListAdapter softAdapter;
    List softList;

    public SoftRecommendActivity()
    {
    }

    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_soft_recommend);
        setTitleAndRightButton(R.string.recommended_software, false);
        recommendLoader = new LoadingViewHelper(this);
        recommendLoader.bindViews(new SoftRecommendClickListener(this));
        recommendLoader.hideLoading();
        ListView listview = (ListView)findViewById(R.id.listView_soft);
        softAdapter = new SoftListAdapter(this);
        listview.setAdapter(softAdapter);
        // The adapter and softList are both set up before LoadSoftwareListTask is started on the
        // next line.
        softList = new ArrayList();
        (new LoadSoftwareListTask(this)).execute(new Void[0]);
    }
}
