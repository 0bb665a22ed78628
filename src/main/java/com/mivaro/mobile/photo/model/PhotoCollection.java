/*
 * Groups images under a title and subtitle, appending each addPhoto call to one list.
 */
package com.mivaro.mobile.photo.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class PhotoCollection implements Serializable {
	private String title;
	private String subtitle;
	private List photos = new ArrayList();

	public final String getTitle() {
		return title;
	}

	public final void addPhoto(MediaImage photo) {
		photos.add(photo);
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final int getPhotoCount() {
		return photos.size();
	}

	public final void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	/**
	 * Returns the internal list itself, so changes made through it also change getPhotoCount.
	 */
	public final List getPhotos() {
		return photos;
	}
}
