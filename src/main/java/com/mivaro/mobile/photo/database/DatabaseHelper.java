/*
 * Opens the app's single SQLite database and creates its tables for download-thread progress and
 * finished uploads. The writable connection is opened once and kept in the static database field
 * for other classes to read. Opening it runs onCreate when the file is new.
 */
package com.mivaro.mobile.photo.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.mivaro.mobile.photo.CloudPhotosApp;

/**
 * 数据库
 * 
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

	private static DatabaseHelper helper;
	public static SQLiteDatabase database = null;

	private DatabaseHelper(Context ctx) {
		super(ctx, "SUNINGNETDISK.DB", null, 1);
	}

	/**
	 * Fills each static field only while it is null, so later calls reuse both the helper and the
	 * connection.
	 */
	public static DatabaseHelper getInstance() {
		if (helper == null) {
			helper = new DatabaseHelper(CloudPhotosApp.getInstance());
		}
		if (database == null) {
			database = helper.getWritableDatabase();
		}
		return helper;
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		// If either CREATE throws, the error is only logged and endTransaction rolls back, so
		// neither table is created.
		db.beginTransaction();
		try {
			// 下载的线程信息
			db.execSQL("CREATE TABLE IF NOT EXISTS download_info (_id integer PRIMARY KEY AUTOINCREMENT, thread_id integer, start_pos integer, end_pos integer, compelete_size integer, filename char, url char, state integer,userId char,uploadfolder char,updatetime char,filesize integer,downloaduid char)");
			// 上传完成的文件信息
			db.execSQL("CREATE TABLE IF NOT EXISTS upload_complete_info (_id integer PRIMARY KEY AUTOINCREMENT,  filename char,userId char)");
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e("debug", "Exception");
		} finally {
			db.endTransaction();
		}
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db,
			int oldVersion, int newVersion) {
		db.execSQL("drop table if exists download_info");
	}

}
