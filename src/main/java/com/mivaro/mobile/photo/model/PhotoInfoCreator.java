package com.mivaro.mobile.photo.model;

import android.os.Parcel;
import android.os.Parcelable;

final class PhotoInfoCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel source) {
		PhotoInfo mPhotoInfo = new PhotoInfo();
		mPhotoInfo.setPhotoId(source.readString());
		mPhotoInfo.setPhotoName(source.readString());
		mPhotoInfo.setDescription(source.readString());
		mPhotoInfo.setLocalPath(source.readString());
		mPhotoInfo.setLargeUrl(source.readString());
		mPhotoInfo.setThumbnailUrl(source.readString());
		mPhotoInfo.setLikeCount(source.readInt());
		mPhotoInfo.setCommentCount(source.readInt());
		mPhotoInfo.setLiked(source.readInt());
		mPhotoInfo.setUserId(source.readString());
		mPhotoInfo.setUserAvatar(source.readString());
		mPhotoInfo.setUserName(source.readString());
		mPhotoInfo.setUploadTime(source.readString());
		mPhotoInfo.setCollected(source.readInt());
		mPhotoInfo.setLongitude(source.readDouble());
		mPhotoInfo.setLatitude(source.readDouble());
		mPhotoInfo.setFileSize(source.readString());
		mPhotoInfo.setSourcePath(source.readString());
		return mPhotoInfo;
	}

	@Override
	public Object[] newArray(int size) {
		return new PhotoInfo[size];
	}
}
