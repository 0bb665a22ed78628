/*
 * Tab-activity version of FinishActivityReceiver: it finishes the given BaseTabActivity on any
 * broadcast, whatever the intent holds.
 */
package com.mivaro.mobile.photo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class FinishTabActivityReceiver extends BroadcastReceiver
{

    FinishTabActivityReceiver(BaseTabActivity baseTabActivity)
    {
        super();
        activity = baseTabActivity;
    }

    public final void onReceive(Context context, Intent intent)
    {
        activity.finish();
    }

    /**
     * Set once in the constructor; BaseTabActivity passes itself.
     */
    final BaseTabActivity activity;
}
