/*
 * Describes one image on the device: its file path in data, its size, name, type, timestamps,
 * location and orientation, and the album (bucket) it belongs to. Fields are filled through
 * setters; only data, displayName and bucketDisplayName can be read back. Two instances count as
 * the same image when id and data both match. equals and hashCode use exactly that pair, so the
 * class can serve as a key in hash-based sets and maps.
 */
package com.mivaro.mobile.photo.model;

import java.io.Serializable;
import java.util.Objects;

/**
 * 本地图片实体类
 * 
 */
public final class MediaImage implements Serializable {

	/**
	 * Together with data, this forms the identity used by equals and hashCode; the other fields
	 * never affect equality.
	 */
	private int id;
	private String data;
	private int size;
	private String displayName; // 文件名
	private String mimeType;
	private String title;

	private long dateAdded;
	private long dateModified;
	private String description;
	private String picasaId;
	private int isPrivate;
	/**
	 * Stored as float, so coordinates set here carry less precision than the double values held by
	 * PhotoInfo.
	 */
	private float latitude;
	private float longitude;

	private long dateTaken;
	private int orientation;
	private int miniThumbMagic;
	private String bucketId;
	private String bucketDisplayName;// 所属相册名称

	public final String getData() {
		return data;
	}

	public final void setLatitude(float lat) {
		latitude = lat;
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final void setDateAdded(long time) {
		dateAdded = time;
	}

	public final void setData(String data) {
		this.data = data;
	}

	public final String getDisplayName() {
		return displayName;
	}

	public final void setLongitude(float lon) {
		longitude = lon;
	}

	public final void setSize(int size) {
		this.size = size;
	}

	public final void setDateModified(long time) {
		dateModified = time;
	}

	public final void setDisplayName(String name) {
		displayName = name;
	}

	public final String getBucketDisplayName() {
		return bucketDisplayName;
	}

	public final void setPrivate(int isPrivate) {
		this.isPrivate = isPrivate;
	}

	public final void setDateTaken(long time) {
		dateTaken = time;
	}

	public final void setMimeType(String mime) {
		mimeType = mime;
	}

	public final void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void setMiniThumbMagic(int miniThumbMagic) {
		this.miniThumbMagic = miniThumbMagic;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	public final void setPicasaId(String picasaId) {
		this.picasaId = picasaId;
	}

	public final void setBucketId(String bucketId) {
		this.bucketId = bucketId;
	}

	public final void setBucketDisplayName(String bucketDisplayName) {
		this.bucketDisplayName = bucketDisplayName;
	}

	@Override
	public final boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null) {
			return false;
		}
		if (!(o instanceof MediaImage)) {
			return false;
		}

		MediaImage other = (MediaImage) o;
		// For example, id 7 with path a.jpg equals another id 7 with path a.jpg even if their
		// sizes are 100 and 200.
		if ((this.id == other.id) && (this.data.equals(other.data))) {
			return true;
		}

		return false;
	}

	@Override
	public final int hashCode() {
		// Hashes the same two fields that equals compares, so equal images always land in the same
		// bucket of a HashSet or HashMap.
		return Objects.hash(id, data);
	}

	@Override
	public final String toString() {
		// Lists every field in declaration order; unset strings print as null and unset numbers as
		// 0.
		StringBuilder sb = new StringBuilder("Images [");
		sb.append("id=").append(id).append(", ");
		sb.append("data=").append(data).append(", ");
		sb.append("size=").append(size).append(", ");
		sb.append("displayName=").append(displayName).append(", ");
		sb.append("mimeType=").append(mimeType).append(", ");
		sb.append("title=").append(title).append(", ");
		sb.append("dateAdded=").append(dateAdded).append(", ");
		sb.append("dateModified=").append(dateModified).append(", ");
		sb.append("description=").append(description).append(", ");
		sb.append("picasaId=").append(picasaId).append(", ");
		sb.append("isprivate=").append(isPrivate).append(", ");
		sb.append("latitude=").append(latitude).append(", ");
		sb.append("longitude=").append(longitude).append(", ");
		sb.append("datetaken=").append(dateTaken).append(", ");
		sb.append("orientation=").append(orientation).append(", ");
		sb.append("miniThumbMagic=").append(miniThumbMagic).append(", ");
		sb.append("bucketId=").append(bucketId).append(", ");
		sb.append("bucketDisplayName=").append(bucketDisplayName).append("]");
		return sb.toString();
	}
}
