/*
 * Plain record of one upload's progress that mirrors a row of the download_info table.
 * DownloadInfoDao builds instances from query results and writes their fields back, while
 * UploadTask, UploadUtils and Uploader create and update them during a transfer. Positions and
 * sizes are ints, so byte counts above Integer.MAX_VALUE cannot be held. After construction, only
 * completeSize, updateTime and state (through markFinished) can change.
 */
package com.mivaro.mobile.photo.upload;

public final class DownloadInfo {

    public DownloadInfo() {
    }

    /**
     * Argument order matches the column order of the select in DownloadInfoDao.query, which passes
     * cursor columns straight into this constructor.
     */
    public DownloadInfo(int threadId, int startPos, int endPos, int completeSize, String fileName, String url,
                    int state, String userId, String uploadFolder, String updateTime, int fileSize, String uploadId) {
        this.threadId = threadId;
        this.startPos = startPos;
        this.endPos = endPos;
        this.completeSize = completeSize;
        this.fileName = fileName;
        this.url = url;
        this.uploadFolder = uploadFolder;
        this.state = state;
        this.uploadFolder = uploadFolder;
        this.userId = userId;
        this.updateTime = updateTime;
        this.fileSize = fileSize;
        this.uploadId = uploadId;
    }

    private int threadId;//线程id
    private int startPos;//起始位置
    private int endPos;//终点位置
    private int completeSize;//完成的字节数
    private String url;
    private String fileName;
    private String updateTime;//更新的时间
    private int fileSize;//文件的大小
    private String userId;//u的id
    private int state;//状态
    private String uploadFolder;
    private String uploadId;

    public final int getThreadId() {
        return this.threadId;
    }

    public final void setUpdateTime(String updatetime) {
        this.updateTime = updatetime;
    }

    public final void setCompleteSize(int completesize) {
        this.completeSize = completesize;
    }

    public final int getStartPos() {
        return this.startPos;
    }

    public final int getEndPos() {
        return this.endPos;
    }

    public final int getCompleteSize() {
        return this.completeSize;
    }

    public final String getFileName() {
        return this.fileName;
    }

    public final String getUpdateTime() {
        return this.updateTime;
    }

    public final String getUrl() {
        return this.url;
    }

    public final int getFileSize() {
        return this.fileSize;
    }

    public final String getUserId() {
        return this.userId;
    }

    public final int getState() {
        return this.state;
    }

    public final void markFinished() {
        // 0x0f is 15, the same state value Uploader writes to the row after a 200 response and the
        // value that makes its copy loop stop.
        this.state = 0x0f;
    }

    public final String getUploadFolder() {
        return this.uploadFolder;
    }

    public final String getUploadId() {
        return this.uploadId;
    }

    @Override
    public final String toString() {
        // Only thread id, range, completed bytes and file name are printed; user, folder and
        // upload id are left out of the log line.
        return "DownloadInfo [mThreadId=" + this.threadId + ", mStartPos=" + this.startPos + ", mEndPos="
                        + this.endPos + ", mCompeleteSize=" + this.completeSize + "mFileName=" + this.fileName + "]";
    }
}
