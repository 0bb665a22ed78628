/*
 * Holds one byte range of a download. MultiThreadDownloader makes one per thread, and
 * RangeDownloadThread gets its values.
 */
package com.mivaro.mobile.photo.utils.download;

/**
 * 包含下载的起始点startPos,endPos,compeleteSize,url
 */
public final class DownloadRange
{
	// 当前下载位置
	private int downloaded;
	// 当前线程下载结束位置
	private int endPos;
	private String fileName;
	// 当前线程下载起点位置
	private int startPos;
	// 当前下载url地址
	private String url;
	
	/**
	 * 初始化对象参数
	 * @param startPos
	 * @param endPos
	 * @param fileName
	 * @param url
	 */
	public DownloadRange(int startPos, int endPos, String fileName, String url)
	{
		this.startPos = startPos;
		this.endPos = endPos;
		// Starts at zero, so the thread's request and write begin at startPos itself.
		this.downloaded = 0;
		this.fileName = fileName;
		this.url = url;
	}
	
	/**
	 * Leaves every position at 0 and both strings null.
	 */
	public DownloadRange()
	{
		
	}
	
	public final int getStartPos()
	{
		return startPos;
	}
	
	public final int getEndPos()
	{
		return endPos;
	}
	
	public final int getDownloaded()
	{
		return downloaded;
	}
	
	public final String getUrl()
	{
		return url;
	}
}
