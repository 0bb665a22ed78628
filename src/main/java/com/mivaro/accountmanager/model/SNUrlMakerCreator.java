/*
 * Rebuilds SNUrlMaker objects from a parcel on behalf of its CREATOR field.
 */
package com.mivaro.accountmanager.model;

import android.os.Parcel;
import android.os.Parcelable;

final class SNUrlMakerCreator
  implements Parcelable.Creator<SNUrlMaker>
{
  public final SNUrlMaker createFromParcel(Parcel parcel)
  {
    return new SNUrlMaker(parcel, (byte)0);
  }

  public final SNUrlMaker[] newArray(int size)
  {
    // Returns an array of nulls of the requested length.
    return new SNUrlMaker[size];
  }
}
