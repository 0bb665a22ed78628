/*
 * Reads and writes rows of the download_info table through the shared database from
 * DatabaseManager, keyed by the pair of upload id (column downloaduid) and user id.
 * UploadUtils.saveInfo uses notExists to choose between insert and update when a file is queued;
 * UploadTask and Uploader then call update and updateState as the transfer runs, and query
 * rebuilds a DownloadInfo from the stored row. Values are always bound as parameters rather than
 * concatenated into the SQL. Only insert and notExists are synchronized, and they lock on the DAO
 * instance, so the static methods and separate instances do not exclude one another.
 */
package com.mivaro.mobile.photo.upload;

import android.database.Cursor;
import android.util.Log;

import com.mivaro.mobile.photo.database.DatabaseManager;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class DownloadInfoDao {

    public final synchronized void insert(DownloadInfo downloadinfo) {
        // The array order must match the eleven placeholders and the column list below; updatetime
        // is not in that list.
        Object[] params = new Object[11];
        params[0] = Integer.valueOf(downloadinfo.getThreadId());
        params[1] = Integer.valueOf(downloadinfo.getStartPos());
        params[2] = Integer.valueOf(downloadinfo.getEndPos());
        params[3] = Integer.valueOf(downloadinfo.getCompleteSize());
        params[4] = downloadinfo.getFileName();
        params[5] = downloadinfo.getUrl();
        params[6] = downloadinfo.getState();
        params[7] = downloadinfo.getUserId();
        params[8] = downloadinfo.getUploadFolder();
        params[9] = downloadinfo.getFileSize();
        params[10] = downloadinfo.getUploadId();
        Log.e("debug", "saveUploadInfo :: " + downloadinfo.toString());

        DatabaseManager.getInstance().database.execSQL(
                                                            "insert into download_info(thread_id,start_pos, end_pos,compelete_size,filename,url,state,userId,uploadfolder,filesize,downloaduid) values (?,?,?,?,?,?,?,?,?,?,?)",
                                                            params);
    }

    /**
     * Besides size, state and time, this also overwrites thread_id on every row matching the user
     * and upload id; with no match nothing changes. The method takes uploadUid before userId but
     * binds userId first, matching the order of the where clause.
     */
    public static void updateState(int threadId, int completeSize, int state, String updateTime, String uploadUid,
                    String userId) {
        Object[] params = new Object[6];
        params[0] = Integer.valueOf(threadId);
        params[1] = Integer.valueOf(completeSize);
        params[2] = Integer.valueOf(state);
        params[3] = updateTime;
        params[4] = userId;
        params[5] = uploadUid;
        DatabaseManager.getInstance().database.execSQL(
                                                           "update download_info set thread_id=?,compelete_size=?, state=?, updatetime=? where userId=? and downloaduid=?",
                                                           params);
    }

    /**
     * Writes only completed size, state and update time; thread id, positions and file details
     * keep their stored values. Any exception, including one from a null argument, is logged with
     * its stack trace and swallowed, so callers are never told that a write failed.
     */
    public static void update(DownloadInfo downloadinfo) {
        try {
            Object[] params = new Object[5];
            params[0] = Integer.valueOf(downloadinfo.getCompleteSize());
            params[1] = Integer.valueOf(downloadinfo.getState());
            params[2] = downloadinfo.getUpdateTime();
            params[3] = downloadinfo.getUserId();
            params[4] = downloadinfo.getUploadId();

            DatabaseManager.getInstance().database.execSQL(
                                                               "update download_info set compelete_size=?, state=?, updatetime=? where userId=? and downloaduid=?",
                                                               params);
        } catch (Exception e) {
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            String exceptionAsString = sw.toString();
            Log.e("debug", "sm" + exceptionAsString);
        }
    }

    /**
     * Returns true when no row has this upload id and user id. count(*) always yields exactly one
     * row, so moveToFirst succeeds even when nothing matches; exceptions are not caught and
     * propagate after the cursor is closed.
     */
    public final synchronized boolean notExists(String uploadId, String userId) {
        int count = 0;
        Cursor cursor = null;
        try {
            cursor = DatabaseManager.getInstance().database.rawQuery(
                    "select count(*)  from download_info where downloaduid=? and userId=?", new String[] { uploadId,
                            userId });
            cursor.moveToFirst();
            count = cursor.getInt(0);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count == 0;
    }

    /**
     * Returns the first matching row as a DownloadInfo, or null when no row matches or the query
     * throws; the uploadId argument is reused instead of reading column 11.
     */
    public static DownloadInfo query(String uploadId, String userId) {
        Cursor cursor = null;
        DownloadInfo download = null;
        try {
            cursor = DatabaseManager.getInstance().database
                            .rawQuery(
                                      "select thread_id, start_pos, end_pos,compelete_size,filename, url,state,userId,uploadfolder,updatetime,filesize,downloaduid from download_info where downloaduid=? and userId=?",
                                      new String[] { uploadId, userId });
            if (cursor.moveToNext()) {
                // Indexes follow the select list, so 9 (updatetime) and 10 (filesize) land in the
                // constructor's updateTime and fileSize slots.
                download = new DownloadInfo(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getInt(3),
                                cursor.getString(4), cursor.getString(5), cursor.getInt(6), cursor.getString(7),
                                cursor.getString(8), cursor.getString(9), cursor.getInt(10), uploadId);

            } else {
                download = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return download;
    }
}
