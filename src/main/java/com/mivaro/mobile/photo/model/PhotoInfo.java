/*
 * Holds one photo as returned by the server, plus optional local and source paths, and passes it
 * between Android components as a Parcelable. The JSON constructor fills the server fields and
 * turns the boolean flags isLike and isCollect into 1 or 0. localPath and sourcePath are never
 * read from JSON; they are set only through their setters or a parcel. writeToParcel and
 * PhotoInfoCreator must list the same eighteen values in the same order.
 */
package com.mivaro.mobile.photo.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoInfo extends BaseModel implements Parcelable {
	private String localPath;//本地照片地址
	private String sourcePath; //原图地址
	private String photoId; //照片id
	private String photoName;//照片名称
	private String description; //照片描述
	private String largeUrl; //大图地址
	private String thumbnailUrl;//缩略图地址
	private int likeCount; //喜欢次数
	/**
	 * 1 when the JSON isLike was true; 0 when it was false or absent.
	 */
	private int liked;//是否喜欢过
	private int commentCount;//评论次数
	private String userId; //上传此照片的用户ID
	private String userName; //上传此照片的用户名称
	private String userAvatar;//上传此照片的用户头像
	private String uploadTime;//上传此照片时间
	/**
	 * Kept as the server's text; a numeric size in the JSON is read with getString and stored in
	 * its string form.
	 */
	private String fileSize;//文件大小
	/**
	 * 1 when the JSON isCollect was true; 0 otherwise.
	 */
	private int collected;//是否收藏过
	private double longitude; //经度
	private double latitude; //纬度
	
	public PhotoInfo() {
		
	}

	/**
	 * Each key is optional, and a missing one leaves its field null, 0 or 0.0. A value of the
	 * wrong type throws, the stack trace is printed, and every key after it is skipped; for
	 * example, isLike given as the string "yes" leaves userId through latitude unset.
	 */
	public PhotoInfo(JSONObject info) {
		try {
			if (info.has("id")) {
				photoId = info.getString("id");
			}
			if (info.has("name")) {
				photoName = info.getString("name");
			}
			if (info.has("photoDesc")) {
				description = info.getString("photoDesc");
			}
			if (info.has("size")) {
				fileSize = info.getString("size");
			}
			if (info.has("largeUrl")) {
				largeUrl = info.getString("largeUrl");
			}
			if (info.has("thumbnailUrl")) {
				thumbnailUrl = info.getString("thumbnailUrl");
			}
			if (info.has("likeCount")) {
				likeCount = info.getInt("likeCount");
			}
			if (info.has("commentCount")) {
				commentCount = info.getInt("commentCount");
			}
			if (info.has("isLike")) {
				// Stores the flag as an int so that it can be written with writeInt and read back
				// with readInt.
				liked = info.getBoolean("isLike") ? 1 : 0;
			}
			if (info.has("userId")) {
				userId = info.getString("userId");
			}
			if (info.has("userAvatar")) {
				userAvatar = info.getString("userAvatar");
			}
			if (info.has("userName")) {
				userName = info.getString("userName");
			}
			if (info.has("uploadTime")) {
				uploadTime = info.getString("uploadTime");
			}
			if (info.has("isCollect")) {
				collected = info.getBoolean("isCollect") ? 1 : 0 ;
			}
			if (info.has("longitude")) {
				longitude = info.getDouble("longitude");
			}
			if (info.has("latitude")) {
				latitude = info.getDouble("latitude");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public static final Creator CREATOR = new PhotoInfoCreator();
	
	public final String getPhotoId() {
		return photoId;
	}

	public final String getPhotoName() {
		return photoName;
	}

	public final String getDescription() {
		return description;
	}

	public final String getLargeUrl() {
		return largeUrl;
	}

	public final String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public final void setPhotoId(String photoId) {
		this.photoId = photoId;
	}

	public final void setPhotoName(String photoName) {
		this.photoName = photoName;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	public final void setLargeUrl(String largeUrl) {
		this.largeUrl = largeUrl;
	}

	public final void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public final void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public final void setUserId(String userId) {
		this.userId = userId;
	}

	public final void setUserName(String userName) {
		this.userName = userName;
	}

	public final void setUserAvatar(String userAvatar) {
		this.userAvatar = userAvatar;
	}

	public final void setUploadTime(String uploadTime) {
		this.uploadTime = uploadTime;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here is photoId, photoName, description, localPath, largeUrl, thumbnailUrl,
		// likeCount, commentCount, liked, userId, userAvatar, userName, uploadTime, collected,
		// longitude, latitude, fileSize, sourcePath. PhotoInfoCreator reads back in the same
		// sequence, so any insertion or swap has to be made in both places.
		dest.writeString(photoId);
		dest.writeString(photoName);
		dest.writeString(description);
		dest.writeString(localPath);
		dest.writeString(largeUrl);
		dest.writeString(thumbnailUrl);
		dest.writeInt(likeCount);
		dest.writeInt(commentCount);
		dest.writeInt(liked);
		dest.writeString(userId);
		dest.writeString(userAvatar);
		dest.writeString(userName);
		dest.writeString(uploadTime);
		dest.writeInt(collected);
		dest.writeDouble(longitude);
		dest.writeDouble(latitude);
		dest.writeString(fileSize);
		dest.writeString(sourcePath);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	public final String getFileSize() {
		return fileSize;
	}

	public final void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public final void setLiked(int liked) {
		this.liked = liked;
	}

	public final void setCollected(int collected) {
		this.collected = collected;
	}

	public final String getLocalPath() {
		return localPath;
	}

	public final void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public final void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public final void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public final void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public final String getSourcePath() {
		return sourcePath;
	}

	public final void setSourcePath(String sourcePath) {
		this.sourcePath = sourcePath;
	}
}
