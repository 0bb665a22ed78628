package com.mivaro.mobile.photo.model;

import android.os.Parcel;
import android.os.Parcelable;

final class AlbumInfoCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel source) {
		AlbumInfo mAlbumInfo = new AlbumInfo();
		mAlbumInfo.setAlbumId(source.readString());
		mAlbumInfo.setAlbumName(source.readString());
		mAlbumInfo.setCover(source.readString());
		mAlbumInfo.setPhotoCount(source.readInt());
		mAlbumInfo.setPrivacy(source.readInt());
		mAlbumInfo.setPassword(source.readString());
		mAlbumInfo.setUserId(source.readString());
		return mAlbumInfo;
	}
	@Override
	public Object[] newArray(int size) {
		return new AlbumInfo[size];
	}
}
