/*
 * Wraps an IBinder from a service connection as AccountManagerService. Callers then use the same
 * type whether the service runs in their process or in another one.
 */
package com.mivaro.accountmanager.remote;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Turns the binder handed to a service connection into the account manager interface.
 */
public final class AccountManagerStub
{
	/**
	 * The service must register its binder under this same descriptor; otherwise
	 * queryLocalInterface finds nothing and the proxy is always used.
	 */
	private static final String DESCRIPTOR = "com.mivaro.account.aidl.ISNAccountManagerService";

	private AccountManagerStub()
	{
	}

	/**
	 * Returns the service object itself when it lives in this process, otherwise a proxy that
	 * sends every call over the binder.
	 */
	public static AccountManagerService asInterface(IBinder binder)
	{
		IInterface local = binder.queryLocalInterface(DESCRIPTOR);
		if (local instanceof AccountManagerService)
		{
			return (AccountManagerService) local;
		}
		return new AccountManagerProxy(binder);
	}
}
