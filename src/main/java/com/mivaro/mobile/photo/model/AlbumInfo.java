/*
 * Holds one album as read from a server JSON object and carries it between Android components as a
 * Parcelable. The constructor copies only the keys that are present. writeToParcel's field order
 * must match the reads in AlbumInfoCreator, which rebuilds the object through the setters.
 */
package com.mivaro.mobile.photo.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class AlbumInfo extends BaseModel implements Parcelable{
	private String albumId;
	private String albumName;//相册名称
	private int photoCount;//相册里的照片数量
	private int privacy;
	private String password;
	private String cover; //相册封面
	private String userId;
	
	public AlbumInfo() {
	}
	
	/**
	 * A missing key leaves its field null or 0. If a key holds a value of the wrong type, the
	 * JSONException is printed and every later key is skipped; for example, a non-numeric picCount
	 * leaves privacy, password, cover and userId unset.
	 */
	public AlbumInfo(JSONObject info) {
		try {
			if (info.has("id")) {
				albumId = info.getString("id");
			}
			if (info.has("name")) {
				albumName = info.getString("name");
			}
			if (info.has("picCount")) {
				photoCount = info.getInt("picCount");
			}
			if (info.has("privacy")) {
				privacy = info.getInt("privacy");
			}
			if (info.has("password")) {
				password = info.getString("password");
			}
			if (info.has("cover")) {
				cover = info.getString("cover");
			}
			if (info.has("userId")) {
				userId = info.getString("userId");
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public final String getAlbumId() {
		return albumId;
	}
	public final void setAlbumId(String albumId) {
		this.albumId = albumId;
	}
	public final String getAlbumName() {
		return albumName;
	}
	public final void setAlbumName(String albumName) {
		this.albumName = albumName;
	}
	public final int getPhotoCount() {
		return photoCount;
	}
	public final void setPhotoCount(int photoCount) {
		this.photoCount = photoCount;
	}
	public final int getPrivacy() {
		return privacy;
	}
	public final void setPrivacy(int privacy) {
		this.privacy = privacy;
	}
	public final String getCover() {
		return cover;
	}
	public final void setCover(String cover) {
		this.cover = cover;
	}

	public final void setPassword(String password) {
		this.password = password;
	}

	public final void setUserId(String userId) {
		this.userId = userId;
	}

	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order is albumId, albumName, cover, photoCount, privacy, password, userId; any
		// change here needs the same change in AlbumInfoCreator.
		dest.writeString(albumId);
		dest.writeString(albumName);
		dest.writeString(cover);
		dest.writeInt(photoCount);
		dest.writeInt(privacy);
		dest.writeString(password);
		dest.writeString(userId);
	}
	
	public static final Creator CREATOR = new AlbumInfoCreator();
}
