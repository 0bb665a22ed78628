/*
 * Holds one software release entry parsed from server JSON, exposing its picture, name, size and
 * download address.
 */
package com.mivaro.mobile.photo.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class SoftwareInfo extends BaseModel {
	
	private String softwareDesc,releaseTime,photo,softwareName,downloadUrl;
	private double softwareSize;
	
	
	public SoftwareInfo() {
	}
	
	/**
	 * The JSON keys differ from the field names: softwarePhoto fills photo, softwareDownloadUrl
	 * fills downloadUrl and softwareTime fills releaseTime. A value of the wrong type, such as a
	 * non-numeric softwareSize, is printed, and the keys after it are not parsed.
	 */
	public SoftwareInfo(JSONObject info) {
		try {
			if (info.has("softwarePhoto")) {
				photo = info.getString("softwarePhoto");
			}
			if (info.has("softwareName")) {
				softwareName = info.getString("softwareName");
			}
			if (info.has("softwareSize")) {
				softwareSize = info.getDouble("softwareSize");
			}
			if (info.has("softwareDesc")) {
				softwareDesc = info.getString("softwareDesc");
			}
			if (info.has("softwareDownloadUrl")) {
				downloadUrl = info.getString("softwareDownloadUrl");
			}
			if (info.has("softwareTime")) {
				releaseTime = info.getString("softwareTime");
			}
		 
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getPhoto() {
		return photo;
	}

	public String getSoftwareName() {
		return softwareName;
	}


	public double getSoftwareSize() {
		return softwareSize;
	}


	public String getDownloadUrl() {
		return downloadUrl;
	}


	
}
