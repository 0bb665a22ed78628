/*
 * Holds the storage figures from a server JSON object as text, leaving any missing key null.
 */
package com.mivaro.mobile.photo.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class StorageInfo {
	private String currentSize;
	private String freeDisk;
	private String initialSize;
	private String usedSize;
	
	
	/**
	 * Passes JSONException up to its caller instead of catching it; each key is read only after
	 * has() confirms that it exists.
	 */
	public StorageInfo(JSONObject object) throws JSONException {
		if(object.has("currentSize")){
			currentSize=object.getString("currentSize");
		}
		if(object.has("freeDisk")){
			freeDisk=object.getString("freeDisk");
		}
		if(object.has("initialSize")){
			initialSize=object.getString("initialSize");
		}
		if(object.has("usedSize")){
			usedSize=object.getString("usedSize");
		}
		
		
	}
	
	public String getFreeDisk() {
		return freeDisk;
	}
	public String getInitialSize() {
		return initialSize;
	}
	public String getUsedSize() {
		return usedSize;
	}
}
