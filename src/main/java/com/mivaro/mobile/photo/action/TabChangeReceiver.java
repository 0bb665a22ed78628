/*
 * Broadcast receiver that passes the tab_index extra of CHANGE_TAB intents to its
 * TabChangeListener; intents with any other action are ignored.
 */
package com.mivaro.mobile.photo.action;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TabChangeReceiver extends BroadcastReceiver {
	private final TabChangeListener listener;

	public TabChangeReceiver(TabChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.mivaro.mobile.photo.intent.action.CHANGE_TAB".equals(intent.getAction())) {
			// A missing tab_index extra yields tab 0.
			int tabIndex = intent.getIntExtra("tab_index", 0);
			listener.onTabChanged(tabIndex);
		}
	}

}
