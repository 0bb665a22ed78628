/*
 * Describes one file part of a multipart form: display name, form field, content type and the
 * file. The constructor opens a FileInputStream at once; if the file cannot be opened, the error
 * is printed and the stream stays null, which Uploader.sendMultipart treats as a byte-array part.
 */
package com.mivaro.mobile.photo.upload;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * 上传文件
 */
public final class UploadFile {

    private String fileName;// 文件名
    private String contentType = "application/octet-stream";// 文件内容类型
    private String fieldName;// 表单字段名
    private File file;// 原始文件
    private InputStream stream;// 输入流
    private byte[] bytes;// 字节数组

    public UploadFile(String fileName, File file, String fieldName, String contentType) {
        this.fileName = fileName;
        this.fieldName = fieldName;
        this.file = file;
        try {
            this.stream = new FileInputStream(this.file);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }
        // A null content type keeps the application/octet-stream default.
        if (contentType != null) {
            this.contentType = contentType;
        }
    }

    public final File getFile() {
        return this.file;
    }

    public final InputStream getStream() {
        return this.stream;
    }

    public final byte[] getBytes() {
        return this.bytes;
    }

    public final String getFileName() {
        return this.fileName;
    }

    public final String getFieldName() {
        return this.fieldName;
    }

    public final String getContentType() {
        return this.contentType;
    }

}
