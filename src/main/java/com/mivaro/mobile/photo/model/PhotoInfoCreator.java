/*
 * Rebuilds a PhotoInfo from a parcel through its setters, reading the eighteen values in the order
 * PhotoInfo.writeToParcel wrote them. The typed reads must line up with the writes; reading a
 * string where an int was written would throw every later value out of step.
 */
package com.mivaro.mobile.photo.model;

import android.os.Parcel;
import android.os.Parcelable;

final class PhotoInfoCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel source) {
		PhotoInfo photoInfo = new PhotoInfo();
		photoInfo.setPhotoId(source.readString());
		photoInfo.setPhotoName(source.readString());
		photoInfo.setDescription(source.readString());
		photoInfo.setLocalPath(source.readString());
		photoInfo.setLargeUrl(source.readString());
		photoInfo.setThumbnailUrl(source.readString());
		photoInfo.setLikeCount(source.readInt());
		photoInfo.setCommentCount(source.readInt());
		photoInfo.setLiked(source.readInt());
		photoInfo.setUserId(source.readString());
		photoInfo.setUserAvatar(source.readString());
		photoInfo.setUserName(source.readString());
		photoInfo.setUploadTime(source.readString());
		photoInfo.setCollected(source.readInt());
		// Longitude is written before latitude, so the two doubles are read back in that order
		// too.
		photoInfo.setLongitude(source.readDouble());
		photoInfo.setLatitude(source.readDouble());
		photoInfo.setFileSize(source.readString());
		photoInfo.setSourcePath(source.readString());
		return photoInfo;
	}

	@Override
	public Object[] newArray(int size) {
		return new PhotoInfo[size];
	}
}
