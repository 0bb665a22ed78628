/*
 * Callback for the account service binding. On connect it wraps the binder as a service proxy,
 * stores it in the owning task and calls logout on it right away. On disconnect it clears that
 * reference.
 */
package com.mivaro.accountmanager;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.mivaro.accountmanager.remote.AccountManagerStub;

/**
 * 与账户管理服务连接的回调
 */
final class AccountServiceConnection implements ServiceConnection
{
	final AccountRequestTask task;

	AccountServiceConnection(AccountRequestTask task) {
		this.task = task;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service)
	{
		task.accountService = AccountManagerStub.asInterface(service);
        try {
        	// A RemoteException from logout is only logged; the stored proxy and the binding stay
        	// in place.
        	task.accountService.logout();
		} catch (RemoteException e) {
			Log.d("wwwwwwwwwwwwwwwwwwwwwwwwwww", "e = " + e);
		}
	}

	@Override
	public final void onServiceDisconnected(ComponentName name)
	{
		task.accountService = null;
	}
}
