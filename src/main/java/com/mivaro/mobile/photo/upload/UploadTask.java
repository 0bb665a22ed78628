/*
 * Runs one queued upload on a pool thread. It hashes the file, asks the API's files/upload
 * endpoint for an upload IP and a byte range, records progress in download_info, and hands the
 * transfer to a cached Uploader, which spawns its own UploadThread. When the response has no
 * uploadIp, the stored row is given a completed size equal to the file size and markFinished's
 * state, and no bytes are sent. Every failure before the Uploader starts ends run after logging,
 * without telling the caller.
 */
package com.mivaro.mobile.photo.upload;

import android.text.TextUtils;
import android.util.Log;

import com.mivaro.mobile.photo.CloudPhotosApp;
import com.mivaro.mobile.photo.api.ApiUrls;
import com.mivaro.mobile.photo.model.PhotoInfo;
import com.mivaro.mobile.photo.utils.CommonUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传任务
 */
public final class UploadTask implements Runnable {

    private PhotoInfo photoInfo;
    private String folderId; // 父目录id
    private String filePath; // 文件的绝对路径
    private String fileName; // 文件名
    private String userId; // 用户id
    private int fileSize; // 文件大小
    private DownloadInfo downloadInfo; // DownloadInfo entity
    private String uploadUid; // 上传的唯一的ID：UploadUid
    private int state;

    /**
     * fileSize is parsed from the PhotoInfo string, so a non-numeric size or one above int range
     * throws here. userId is the session token, the same key UploadUtils uses when it saves the
     * row, so later queries find that row.
     */
    public UploadTask(PhotoInfo photoInfo, String folderId, String uploadUid) {
        this.fileName = photoInfo.getPhotoName();
        this.filePath = photoInfo.getSourcePath();
        this.fileSize = Integer.parseInt(photoInfo.getFileSize());
        this.folderId = folderId;
        this.photoInfo = photoInfo;
        this.userId = CloudPhotosApp.getInstance().getSessionToken();
        this.downloadInfo = new DownloadInfo();
        this.state = 11;
        this.uploadUid = uploadUid;
    }

    public final String getPath() {
        return this.filePath;
    }

    public final String getUploadUid() {
        return this.uploadUid;
    }

    @Override
    public final void run() {
        String sha1 = null;
        String uploadIP = null;
        String fileRange = null;

        StringBuffer checkurl = new StringBuffer(ApiUrls.panApi);
        checkurl.append("files/upload?");
        String responseStr = null;
        DownloadInfoDao downloadinfodao = new DownloadInfoDao();

        // Form fields for the pre-upload request; sha1 is added only after hashing succeeds.
        Map params = new HashMap();
        params.put("userId", CloudPhotosApp.getInstance().getSessionToken());
        params.put("folderId", folderId);
        params.put("fileName", this.fileName);
        params.put("fileSize", String.valueOf(fileSize));
        params.put("applicationType", "1");
        try {
            // Hashing reads the whole file; a null hash, an IOException or an OutOfMemoryError
            // from the 10 MiB buffer abandons the task without touching the table.
            sha1 = UploadUtils.computeSha1(filePath);
            if (sha1 == null) {
                return;
            }
        } catch (OutOfMemoryError e1) {
            e1.printStackTrace();
            return;
        } catch (IOException e1) {
            e1.printStackTrace();
            return;
        }
        params.put("sha1", sha1);
        Log.e("debug", "params = " + params);
        try {
            // Any exception leaves responseStr null, which skips the rest of run.
            responseStr = CommonUtils.postForm(checkurl.toString(), params, "UTF-8");
        } catch (Exception e) {
            Log.e("debug", "Exception error");
        }
        if (responseStr != null && !responseStr.endsWith("e")) {
            JSONObject jsonbody = null;
            if (!TextUtils.isEmpty(responseStr)) {
                try {
                    jsonbody = new JSONObject(responseStr);
                    // A missing data object or key throws JSONException, which leaves uploadIP
                    // null and so leads into the branch below.
                    uploadIP = jsonbody.getJSONObject("data").getString("uploadIp");
                    fileRange = jsonbody.getJSONObject("data").getString("fileRange");
                } catch (JSONException e) {
                    Log.e("debug", "JSONException error");
                }
                Log.d("uploadtrace", "---------uploadIP = " + uploadIP);
                if (uploadIP == null || TextUtils.isEmpty(uploadIP)) {
                    // Loads the row that UploadUtils.startUpload saved under the same uploadUid
                    // and session token, then sets its completed size to the full file size and
                    // its state through markFinished.
                    DownloadInfo info = downloadinfodao.query(uploadUid, userId);
                    info.setCompleteSize(fileSize);
                    info.markFinished();
                    // Uploader uses the same pattern, including the four spaces, when it records a
                    // success.
                    SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd    hh:mm:ss");
                    String date = sDateFormat.format(new java.util.Date(System.currentTimeMillis()));
                    info.setUpdateTime(date);

                    // Keeps the stored thread id and writes the full size, state 15 and the
                    // formatted time.
                    downloadinfodao.updateState(info.getThreadId(), fileSize, info.getState(), info.getUpdateTime(),
                                                uploadUid, userId);
                    return;
                }
                Log.e("debug", "filename = " + fileName + " UploadIP = " + uploadIP);

                // The parsed value is stored as the row's completed size, which Uploader.start
                // later passes as the upload offset; an empty value means 0, and a non-numeric one
                // throws NumberFormatException out of run.
                int finished = TextUtils.isEmpty(fileRange) ? 0 : Integer.parseInt(fileRange);
                // Built with the same name_sha1_folderId pattern as UploadUtils.startUpload, so it
                // names the same row and cache entry; for example, IMG_1.jpg in folder 42 gives
                // IMG_1.jpg_<sha1>_42.
                String uploadUid = fileName + "_" + sha1 + "_" + folderId;
                // update writes only completed size, state (11 from the constructor) and a null
                // update time, keyed by user and upload id; the other constructor arguments are
                // ignored.
                downloadinfodao.update(new DownloadInfo(this.hashCode(), 0, fileSize, finished, fileName, filePath,
                                state, userId, folderId, null, fileSize, uploadUid));
                // UploadUtils keeps one Uploader per upload id in a static cache, so a re-queued
                // task reuses it, and the isStarted check below keeps it from being started twice.
                Uploader uploader = UploadUtils.getUploader(uploadUid);
                if (uploader == null) {
                    uploader = new Uploader(uploadUid, filePath, fileName, folderId, uploadIP, fileSize);
                    UploadUtils.cacheUploader(uploadUid, uploader);
                    downloadInfo =
                                    new DownloadInfo(this.hashCode(), 0, fileSize - 1, 0, fileName, filePath,
                                                    11, userId, folderId, null, fileSize,
                                                    uploadUid);
                }
                if (!uploader.isStarted()) {
                    // start reads this freshly updated row, whose completed size now holds the
                    // offset from the response; with no row, or a negative stored file size, the
                    // uploader is left unstarted.
                    DownloadInfo downloadinfo = downloadinfodao.query(uploadUid, userId);
                    if (downloadinfo != null && downloadinfo.getFileSize() >= 0) {
                        uploader.setDownloadInfo(downloadinfo);
                        uploader.start();
                    }
                }
            }
        }
    }
}
