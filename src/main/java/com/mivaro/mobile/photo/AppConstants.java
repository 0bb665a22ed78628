/*
 * Final class that declares no members.
 */
package com.mivaro.mobile.photo;

public final class AppConstants
{
}
