package com.mivaro.mobile.photo.activity.setting;

import android.content.Intent;

import com.mivaro.mobile.photo.activity.home.MainActivity;

final class HelpPageChangeListener
    implements android.support.v4.view.ViewPager.OnPageChangeListener
{
    final HelpActivity activity;

    HelpPageChangeListener(HelpActivity helpactivity)
    {
        activity = helpactivity;
    }

    /**
     * States are ViewPager's 0 idle, 1 dragging and 2 settling. The first change of a gesture goes
     * to scrollState and the second to settledPage.
     */
    public final void onPageScrollStateChanged(int i)
    {
        if (activity.pageTracking)
        {
          activity.scrollState = i;
          activity.pageTracking = false;
        } else
        {	
          if (activity.stateTracking)
          {
              activity.settledPage = i;
              activity.stateTracking = false;
          }
            
          // Dragging followed straight by idle means the drag never settled, as when swiping
          // beyond the last page. On the last page this leaves the help.
          if (activity.scrollState == 1 && activity.settledPage == 0)
          {
        	  //判断当前是否第3页
              boolean flag = HelpFinishClickListener.isOnLastPage(activity);
              if (flag)
            {
              if (activity.turnMode)
              {
                  Intent intent = new Intent(activity, MainActivity.class);
                  activity.startActivity(intent);
                  activity.finish();
                  activity.launchedMain = true;
              } else
              {
                  activity.finish();
              }
            }
          }
          HelpActivity helpactivity = activity;
          // Idle ends the gesture, so both flags are re-armed for the next one.
          if (i == 0)
          {
        	  //一次页面结束，准备下次初始化
              activity.pageTracking = true;
              activity.stateTracking = true;
          }
        }
    }		

    public final void onPageScrolled(int i, float f, int j)
    {
    }

    public final void onPageSelected(int i)
    {
        // The page index is frozen once MainActivity has been launched.
        if (!activity.launchedMain)
        {
            activity.currentPage = i;
        }
    }
}
