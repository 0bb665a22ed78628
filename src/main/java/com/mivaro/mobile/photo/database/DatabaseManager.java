/*
 * Hands out one shared holder of the writable database connection opened by DatabaseHelper.
 */
package com.mivaro.mobile.photo.database;

import android.database.sqlite.SQLiteDatabase;

import com.mivaro.mobile.photo.CloudPhotosApp;

/**
 * 数据库管理者
 * 
 */
public final class DatabaseManager {

	private static DatabaseManager databaseManager;
	public SQLiteDatabase database;

	protected DatabaseManager() {
		CloudPhotosApp.getInstance();
		// Must run before the copy below, because this call is what sets DatabaseHelper.database.
		DatabaseHelper.getInstance();
		database = DatabaseHelper.database;
	}

	public static DatabaseManager getInstance() {
		if (databaseManager == null) {
			databaseManager = new DatabaseManager();
		}
		return databaseManager;
	}
}
