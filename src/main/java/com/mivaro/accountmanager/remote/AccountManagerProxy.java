/*
 * Client-side binder proxy for the account service. Each call obtains two Parcels, writes the
 * interface token and transacts with a fixed code: 1 for getAccountName, 2 for getAccountId and 3
 * for logout. It then rethrows any exception the service reported, reads the reply and recycles
 * both parcels in finally. Flag 0 makes each transaction synchronous, so calls block until the
 * service replies. The service side must dispatch on the same token and codes.
 */
package com.mivaro.accountmanager.remote;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class AccountManagerProxy implements AccountManagerService
{
	private IBinder remote;

	AccountManagerProxy(IBinder remote)
	{
		this.remote = remote;
	}

	@Override
	public final String getAccountName() throws RemoteException
	{
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try
		{
			data.writeInterfaceToken("com.mivaro.account.aidl.ISNAccountManagerService");
			remote.transact(1, data, reply, 0);
			// readException must come before readString, because the reply begins with the
			// exception header; a reported remote failure is thrown here.
			reply.readException();
			return reply.readString();
		}
		finally
		{
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public final IBinder asBinder()
	{
		return remote;
	}

	@Override
	public final String getAccountId() throws RemoteException
	{
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try
		{
			data.writeInterfaceToken("com.mivaro.account.aidl.ISNAccountManagerService");
			remote.transact(2, data, reply, 0);
			reply.readException();
			return reply.readString();
		}
		finally
		{
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public final void logout() throws RemoteException
	{
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try
		{
			data.writeInterfaceToken("com.mivaro.account.aidl.ISNAccountManagerService");
			remote.transact(3, data, reply, 0);
			reply.readException();
		}
		finally
		{
			reply.recycle();
			data.recycle();
		}
	}
}
