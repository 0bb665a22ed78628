/*
 * Declares the three account calls that AccountManagerStub.asInterface hands out, either as the
 * local service object or as a binder proxy.
 */
package com.mivaro.accountmanager.remote;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Calls offered by the account manager service over its binder. Each call may fail with a
 * RemoteException when the service is gone.
 */
public interface AccountManagerService extends IInterface
{
	String getAccountName() throws RemoteException;

	String getAccountId() throws RemoteException;

	void logout() throws RemoteException;
}
