/*
 * Robolectric shadow that derives the network type name from the type through the platform's name
 * lookup, so code reading getTypeName gets a value as it would on a device.
 */
package com.mivaro.mobile.photo;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The host's network as a device reports it: Robolectric's network info carries no type name,
 * which a device always gives ("WIFI", "MOBILE"). Registered in robolectric.properties.
 */
@Implements(NetworkInfo.class)
public class HostNetworkInfo extends ShadowNetworkInfo {

    @Implementation
    protected String getTypeName() {
        return ConnectivityManager.getNetworkTypeName(getType());
    }
}
