/*
 * Thread that makes one upload attempt for an Uploader. It re-hashes the file, builds the form
 * fields for the /bpupload endpoint on the Uploader's upload IP, and calls sendMultipart starting
 * at the given byte offset. Any exception from the transfer is logged and sets the Uploader's
 * state to 15, the value that also stops sendMultipart's copy loop.
 */
package com.mivaro.mobile.photo.upload;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

/**
 * 上传线程
 */
final class UploadThread extends Thread {

    /**
     * Fields of the Uploader such as userId, folderId, uploadIp and state are read and written
     * directly through this reference.
     */
    final Uploader uploader;
    private int offset; // 起始位置
    private String filePath;

    public UploadThread(Uploader uploader, int offset, String path) {
        super();
        this.uploader = uploader;
        this.offset = offset;
        this.filePath = path;
    }

    @Override
    public final void run() {
        String sha1 = null;
        File file = new File(filePath);

        Map params = new HashMap();
        params.put("userId", uploader.userId);
        params.put("folderId", uploader.folderId);
        try {
            // A failed hash is only logged, so the request still goes out, with a null fileSha1
            // appended as the text null.
            sha1 = UploadUtils.computeSha1(filePath);
        } catch (OutOfMemoryError e) {
            Log.e("debug", "OutOfMemoryError");
        } catch (IOException e) {
            Log.e("debug", "IOException");
        }
        params.put("fileSha1", sha1);
        params.put("UID", "sn");
        // An open-ended range from the offset; for example, offset 5000 gives 5000-, matching the
        // bytes that sendMultipart skips.
        params.put("range", String.valueOf(offset) + '-');
        params.put("applicationType", "1");
        // Repeats the same fields as name*value pairs joined by commas.
        params.put("req_params", "userId*" + uploader.userId + ",folderId*" + uploader.folderId + ",UID*sn"
                        + ",fileSha1*" + sha1 + ",range*" + offset + '-' + ",applicationType*1");
        // The UploadFile constructor opens a stream on the file; sendMultipart closes it after the
        // copy loop runs to the end.
        UploadFile formfiles[] = new UploadFile[] { new UploadFile(file.getName(), file, "file",
                        "application/octet-stream") };

        try {
            // Plain HTTP to the upload IP; sendMultipart falls back to port 80 when the address
            // has none.
            String url = "http://" + uploader.uploadIp + "/bpupload";
            uploader.sendMultipart(url, params, formfiles, offset);
        } catch (Exception e) {
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            String exceptionAsString = sw.toString();
            Log.e("debug", exceptionAsString);
            uploader.state = 15;
        }
    }
}
