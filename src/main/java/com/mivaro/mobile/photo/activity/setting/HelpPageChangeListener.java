/*
 * Watches the help ViewPager to keep currentPage up to date and to leave the help screen when the
 * user drags past the last page. A drag stored as the first state, followed directly by idle as
 * the second, means the pager did not move to another page. On the third page that case triggers
 * the same exit as the finish click listener.
 */
package com.mivaro.mobile.photo.activity.setting;

import android.content.Intent;
import android.support.v4.view.ViewPager;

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
     * to firstScrollState and the second to secondScrollState.
     */
    public final void onPageScrollStateChanged(int state)
    {
        if (activity.awaitingFirstState)
        {
          activity.firstScrollState = state;
          activity.awaitingFirstState = false;
        } else
        {	
          // Once the second state is stored, later changes in the same gesture leave both stored
          // states alone until idle resets the flags.
          if (activity.awaitingSecondState)
          {
              activity.secondScrollState = state;
              activity.awaitingSecondState = false;
          }
            
          if (activity.firstScrollState == ViewPager.SCROLL_STATE_DRAGGING && activity.secondScrollState == ViewPager.SCROLL_STATE_IDLE)
          {
        	  //判断当前是否第3页
              if (HelpFinishClickListener.isOnLastPage(activity))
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
          if (state == ViewPager.SCROLL_STATE_IDLE)
          {
        	  //一次页面结束，准备下次初始化
              activity.awaitingFirstState = true;
              activity.awaitingSecondState = true;
          }
        }
    }		

    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    public final void onPageSelected(int position)
    {
        // Once MainActivity has been launched, further page changes no longer update currentPage.
        if (!activity.launchedMain)
        {
            activity.currentPage = position;
        }
    }
}
