/*
 * Owns the transfer of one file to an upload server. start spawns an UploadThread from the stored
 * DownloadInfo's completed size, and sendMultipart writes a hand-built HTTP/1.1 multipart POST
 * over a raw socket, skipping the bytes before that offset. During the copy, progress is written
 * to download_info after every read of up to 1024 bytes, and the state field, which UploadThread
 * also writes, is checked before each write: 13 saves the offset and stops, and 15 stops. A 200
 * status line records the row as complete with state 15; any other status sets state 15 and
 * returns false.
 */
package com.mivaro.mobile.photo.upload;

import android.util.Log;

import com.mivaro.mobile.photo.CloudPhotosApp;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Map;

/**
 * 上传者
 */
public final class Uploader {

    private UploadListener listener;
    /**
     * 11 on creation, 12 once start runs (the value isStarted tests), and 15 after an attempt
     * ends.
     */
    int state; // 上传状态
    private String filePath;// 上传文件的本地路径
    private String fileName;// 上传文件的名称
    String uploadIp; // 上传的服务器IP
    String folderId; // 父目录id
    String userId; // 用户id
    private int fileSize; // 文件大小
    private String uploadId;
    private DownloadInfo downloadInfo;
    private DownloadInfoDao dao;

    public Uploader(String uploadId, String filePath, String fileName, String folderId, String uploadIp, int fileSize) {
        this.state = 11;
        this.filePath = filePath;
        this.folderId = folderId;
        this.fileName = fileName;
        this.dao = new DownloadInfoDao();
        this.listener = null;
        this.userId = CloudPhotosApp.getInstance().getSessionToken();
        this.listener = null;
        this.uploadId = uploadId;
        this.uploadIp = uploadIp;
        this.fileSize = fileSize;
    }

    /**
     * 启动上传
     */
    public final void start() {
        // start does nothing until setDownloadInfo has been called; UploadTask calls the two in
        // that order.
        if (null == downloadInfo) {
            return;
        }
        // Setting 12 before spawning the thread makes a second start, or isStarted, see the upload
        // as running; the thread resumes at the stored completed size.
        if (state != 12) {
            state = 12;
            int threadId = downloadInfo.getThreadId();
            int startPos = downloadInfo.getStartPos();
            int endPos = downloadInfo.getEndPos();
            int compeleteSize = downloadInfo.getCompleteSize();
            String url = downloadInfo.getUrl();
            UploadThread uploadThread = new UploadThread(this, compeleteSize, filePath);
            uploadThread.start();
        }
    }

    public final void setDownloadInfo(DownloadInfo downloadinfo) {
        this.downloadInfo = downloadinfo;
    }

    /**
     * 判断上传是否已启动
     */
    public final boolean isStarted() {
        if (state == 12) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 发送带文件上传的表单
     */
    public final boolean sendMultipart(String address, Map params, UploadFile[] files, int range) throws IOException {
        // max limits each read to the 1024-byte buffer; total counts absolute bytes, including the
        // skipped prefix.
        InputStream iStream = null;
        int max = 1024;
        int total = 0;
        long count = 0;
        byte[] buf = null;

        int dataLength = 0;
        // First pass only measures: each file part's header bytes plus the full file length, or
        // the byte array's length, are added to dataLength before anything is sent.
        for (UploadFile uploadFile : files) {
            String fileName = uploadFile.getFileName();
            String fieldName = uploadFile.getFieldName();
            String contentType = uploadFile.getContentType();
            String endLine = "-----------------------------formpart-20000000-fp";

            StringBuilder tempStr = new StringBuilder();

            tempStr.append(endLine).append("\r\n");
            tempStr.append("Content-Disposition: form-data;").append("name=\"").append(fieldName).append("\";")
                            .append("filename=\"").append(fileName).append("\"").append("\r\n");
            tempStr.append("Content-Type: ").append(contentType).append("\r\n\r\n");
            tempStr.append("\r\n");
            dataLength += tempStr.toString().getBytes("UTF-8").length;
            if (uploadFile.getStream() != null) {
                dataLength += uploadFile.getFile().length();
            } else {
                dataLength += uploadFile.getBytes().length;
            }
        }

        // 先计算好表单具体内容
        StringBuilder tempStr = new StringBuilder();
        // Text fields are written in HashMap iteration order; each has a boundary line, a
        // Content-Disposition line, a blank line, then the value.
        for (Object key : params.keySet()) {
            tempStr.append("--");
            tempStr.append("---------------------------formpart-20000000-fp").append("\r\n");
            tempStr.append("Content-Disposition: form-data; ").append("name=\"" + key + "\"\r\n\r\n");
            tempStr.append(params.get(key));
            tempStr.append("\r\n");
        }
        dataLength += tempStr.toString().getBytes("UTF-8").length;

        // range is subtracted because the bytes before the offset are skipped and never written;
        // the closing boundary's length is added.
        dataLength += "-----------------------------formpart-20000000-fp--\r\n".getBytes().length - range + 6;
        // 再发送ContentType.Multipart类型的数据请求
        URL url = new URL(address);
        // A URL without a port uses 80; the port chosen is also echoed in the Host header.
        int port = url.getPort() == -1 ? 80 : url.getPort();
        // Request line, headers, Content-Length and body framing are all written by hand to this
        // socket below.
        Socket socket = new Socket(InetAddress.getByName(url.getHost()), port);
        Log.e("debug", String.valueOf(socket.getKeepAlive()));
        OutputStream requestStream = null;
        requestStream = socket.getOutputStream();
        requestStream.write(("POST " + url.getPath() + " HTTP/1.1\r\n").getBytes());
        requestStream.write(("Accept: image/gif, image/jpeg, image/pjpeg, "
                        + "image/pjpeg, application/x-shockwave-flash, "
                        + "application/xaml+xml, application/vnd.ms-xpsdocument, "
                        + "application/x-ms-xbap, application/x-ms-application, "
                        + "application/vnd.ms-excel, application/vnd.ms-powerpoint, "
                        + "application/msword, */*\r\n").getBytes());
        requestStream.write("Accept-Language: zh-CN\r\n".getBytes());
        requestStream.write(("Content-Type: multipart/form-data; " + "boundary="
                        + "---------------------------formpart-20000000-fp\r\n").getBytes());
        // The value comes from the measuring pass, so any change to the part layout must be made
        // both there and in the writing loop.
        requestStream.write(("Content-Length: " + dataLength + "\r\n").getBytes());

        requestStream.write("Connection: Keep-Alive\r\n".getBytes());
        requestStream.write(("Host: " + url.getHost() + ":" + port + "\r\n").getBytes());
        // The blank line ends the headers; the text fields follow directly.
        requestStream.write("\r\n".getBytes());
        requestStream.write(tempStr.toString().getBytes("UTF-8"));

        for (UploadFile uploadFile : files) {
            String fileName = uploadFile.getFileName();
            String fieldName = uploadFile.getFieldName();
            String endLine = "-----------------------------formpart-20000000-fp";
            String contentType = uploadFile.getContentType();

            tempStr = new StringBuilder();
            tempStr.append(endLine).append("\r\n");
            tempStr.append("Content-Disposition: form-data;").append("name=\"").append(fieldName).append("\";")
                            .append("filename=\"").append(fileName).append("\"").append("\r\n");
            tempStr.append("Content-Type: ").append(contentType).append("\r\n\r\n");
            requestStream.write(tempStr.toString().getBytes("UTF-8"));

            if (uploadFile.getStream() != null) {
                buf = new byte[1024];
                int progress = 0;
                int fileLength = (int) uploadFile.getFile().length();
                // To resume, total starts at range and the stream skips that many bytes; for
                // example, range 2048 of a 10000-byte file sends the last 7952 bytes, and the
                // first logged progress is 30%.
                total = range;
                iStream = new FileInputStream(uploadFile.getFile());
                iStream.skip(range);
                while ((count = iStream.read(buf, 0, max)) != -1) {
                    // 停止上传处理：上传启动后停止的处理
                    if (state == 13) {
                        // Saves the current absolute offset so a later start resumes from it, then
                        // closes without reading a response.
                        dao.updateState(downloadInfo.getThreadId(), total, state, null, uploadId, userId);
                        iStream.close();
                        socket.close();
                        return false;
                    }
                    if (state == 15) {
                        iStream.close();
                        socket.close();
                        return false;
                    }
                    requestStream.write(buf, 0, (int) count);
                    total += count;
                    // Integer percentage of the whole file, truncated.
                    progress = total * 100 / fileLength;
                    Log.e("debug", "has upload:" + progress + "%  " + total + "/" + fileLength);
                    // Runs a count query and an update for every chunk, so the table holds the
                    // offset of the last chunk written.
                    if (!dao.notExists(uploadId, userId)) {
                        dao.updateState(downloadInfo.getThreadId(), total, state, null, uploadId, userId);
                    }
                }

                iStream.close();
                // Closes the stream the UploadFile opened in its constructor; the copy used a
                // separate stream.
                uploadFile.getStream().close();
            } else {
                requestStream.write(uploadFile.getBytes(), 0, uploadFile.getBytes().length);
            }
            requestStream.write("\r\n".getBytes());
        }

        // 写上结尾标识
        requestStream.write("-----------------------------formpart-20000000-fp--\r\n".getBytes());
        requestStream.write("1234567890".getBytes());
        // 读取服务器的响应内容
        BufferedReader in = null;
        in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
        // Only the status line is read, and any occurrence of 200 in it counts as success.
        String statusLine = in.readLine();

        // 解析服务端返回值
        if (statusLine.indexOf("200") == -1) {
            Log.e("debug", "upload not finished!" + statusLine);
            state = 15;
            socket.close();
            // fail
            return false;
        } else {
            // success
            Log.e("debug", "upload success!");
            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd    hh:mm:ss");
            String date = sDateFormat.format(new java.util.Date(System.currentTimeMillis()));

            // Built with completed size equal to file size and state 15; update writes only those
            // two values and the date, keyed by user and upload id.
            DownloadInfo info =
                            new DownloadInfo(this.hashCode(), 0, fileSize, fileSize, fileName, filePath,
                                            15, userId, folderId, date, fileSize, uploadId);

            dao.update(info);
            requestStream.flush();
            requestStream.close();
            in.close();
            socket.close();
            return true;
        }
    }
}
