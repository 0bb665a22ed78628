/*
 * Parcelable holder for a URL base and suffix that writes both strings to a parcel and reads them
 * back in the same order.
 */
package com.mivaro.accountmanager.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SNUrlMaker
  implements Parcelable
{
  public static final Parcelable.Creator<SNUrlMaker> CREATOR = new SNUrlMakerCreator();
  private final String urlBase;
  private String urlSuffix;

  private SNUrlMaker(Parcel parcel)
  {
    // The read order must mirror writeToParcel: base first, then suffix.
    this.urlBase = parcel.readString();
    this.urlSuffix = parcel.readString();
  }

  // Package-level entry point used by the creator
  SNUrlMaker(Parcel parcel, byte marker)
  {
    // The byte argument is ignored.
    this(parcel);
  }

  public int describeContents()
  {
    return 0;
  }

  public void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeString(this.urlBase);
    parcel.writeString(this.urlSuffix);
  }
}
