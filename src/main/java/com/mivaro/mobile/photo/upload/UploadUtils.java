/*
 * Static entry point for queuing uploads, plus helpers shared by the upload classes. startUpload
 * describes the file as a PhotoInfo, hashes it, saves or refreshes its download_info row under an
 * upload id built from name, SHA-1 and folder, and enqueues an UploadTask. computeSha1 is also
 * called by UploadTask and UploadThread. A static map caches one Uploader per upload id so
 * repeated tasks reuse it.
 */
package com.mivaro.mobile.photo.upload;

import android.content.Context;
import android.util.Log;

import com.mivaro.mobile.photo.CloudPhotosApp;
import com.mivaro.mobile.photo.model.PhotoInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public final class UploadUtils {

    private static Map uploadCache = new HashMap();
    private static HashMap pendingUploads = new HashMap();

    /**
     * 以10m为块计算整个文件的sha1
     */
    public static String computeSha1(String filePath) throws IOException {
        FileInputStream fis = null;
        File file = null;
        file = new File(filePath);
        fis = new FileInputStream(file);
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            // The buffer is 10485760 bytes (10 MiB); an OutOfMemoryError from allocating it is
            // rethrown to the caller, and the stream is closed in every case.
            byte[] buffer = new byte[10485760];
            int len = 0;
            while ((len = fis.read(buffer)) > 0) {
                digest.update(buffer, 0, len);
            }
            byte[] digestBytes = digest.digest();
            return toHex(digestBytes);
        } catch (NoSuchAlgorithmException e) {

        } catch (OutOfMemoryError oom) {
            throw oom;
        } finally {
            fis.close();
        }
        // Reached only when SHA-1 is unavailable, giving null.
        return null;
    }

    private static String toHex(byte[] digestBytes) {
        // Each byte becomes two lowercase hex digits (0x0a gives 0a), so a SHA-1 digest yields 40
        // characters; the initial capacity is only a sizing hint.
        StringBuffer buffer = new StringBuffer(digestBytes.length);

        for (byte b : digestBytes) {
            String hex = Integer.toHexString(b & 0xff);
            if (hex.length() == 1) {
                buffer.append("0").append(hex);
            } else {
                buffer.append(hex);
            }

        }
        return String.valueOf(buffer);
    }

    /**
     * Inserts when no row exists for this upload id and the current session token, and otherwise
     * updates size, state and time. The class lock means two saveInfo calls cannot both see no row
     * and both insert.
     */
    private static synchronized void saveInfo(String uploadUid, DownloadInfo info) {
        DownloadInfoDao dao = new DownloadInfoDao();
        Log.e("debug", "uploadUid = " + uploadUid);
        if (dao.notExists(uploadUid, CloudPhotosApp.getInstance().getSessionToken())) {
            dao.insert(info);
        } else {
            DownloadInfoDao.update(info);
        }
    }

    // 缓存上传者
    public static void cacheUploader(String uploadPath, Uploader uploader) {
        if (uploadCache != null) {
            uploadCache.put(uploadPath, uploader);
        }
    }

    /**
     * 提交上传
     */
    public static void startUpload(String filePath, String folderId, Context context) {
        PhotoInfo photoInfo = new PhotoInfo();
        File file = new File(filePath);
        photoInfo.setSourcePath(filePath);
        // For a missing file, length is 0, and the caught hashing failure leaves sha1 null, so the
        // upload id contains the text null.
        photoInfo.setFileSize(String.valueOf(file.length()));
        photoInfo.setPhotoName(file.getName());
        String sha1 = null;
        try {
            sha1 = UploadUtils.computeSha1(filePath);
        } catch (OutOfMemoryError e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        String uploadUid = file.getName() + "_" + sha1 + "_" + folderId;
        // The row starts with state 10, completed size 0 and an end position equal to the file
        // size; context.hashCode is stored as the thread id.
        saveInfo(uploadUid, new DownloadInfo(context.hashCode(), 0, Integer.parseInt(photoInfo.getFileSize()), 0,
                        photoInfo.getPhotoName(), photoInfo.getSourcePath(), 10, CloudPhotosApp
                                        .getInstance().getSessionToken(), folderId, null, Integer.parseInt(photoInfo
                                        .getFileSize()), uploadUid));
        // The task is queued only after the row is saved, because UploadTask.run reads that row
        // back by this upload id.
        UploadTaskQueue.getInstance().enqueue(new UploadTask(photoInfo, folderId, uploadUid));
        // Sets the app-wide pending flag; nothing here clears it.
        if (!CloudPhotosApp.getInstance().isUploadPending()) {
            CloudPhotosApp.getInstance().setUploadPending(true);
        }
    }

    /**
     * Returns null when no Uploader has been cached under this key.
     */
    public static Uploader getUploader(String uploadPath) {
        Uploader uploader = null;
        if (uploadCache != null) {
            uploader = (Uploader) uploadCache.get(uploadPath);
        }
        return uploader;
    }
}
