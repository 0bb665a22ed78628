/*
 * Rebuilds an AlbumInfo from a parcel by reading values in the exact order AlbumInfo.writeToParcel
 * wrote them; a mismatch would shift every later field.
 */
package com.mivaro.mobile.photo.model;

import android.os.Parcel;
import android.os.Parcelable;

final class AlbumInfoCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel source) {
		// Starts from the no-argument constructor, so every field comes from the parcel.
		AlbumInfo albumInfo = new AlbumInfo();
		albumInfo.setAlbumId(source.readString());
		albumInfo.setAlbumName(source.readString());
		albumInfo.setCover(source.readString());
		albumInfo.setPhotoCount(source.readInt());
		albumInfo.setPrivacy(source.readInt());
		albumInfo.setPassword(source.readString());
		albumInfo.setUserId(source.readString());
		return albumInfo;
	}
	@Override
	public Object[] newArray(int size) {
		return new AlbumInfo[size];
	}
}
