/*
 * Handles a tap on the last help page's image. Only when currentPage is 2, the third page, does it
 * act: it opens MainActivity, finishes and sets launchedMain, or just finishes when turnMode is
 * false. The page listener also uses isOnLastPage.
 */
package com.mivaro.mobile.photo.activity.setting;

import android.content.Intent;
import android.view.View;

import com.mivaro.mobile.photo.activity.home.MainActivity;

final class HelpFinishClickListener
    implements android.view.View.OnClickListener
{
    final HelpActivity activity;

    HelpFinishClickListener(HelpActivity helpactivity)
    {
        activity = helpactivity;
    }

    static boolean isOnLastPage(HelpActivity helpactivity)
    {
        if (helpactivity.currentPage == 2)
        {
          return true;
        }
        else
        {
          return false;
        }
    }

    public final void onClick(View view)
    {
        if (isOnLastPage(activity))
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
}
