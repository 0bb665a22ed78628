/*
 * Downloads one byte range of a file into its place in the shared target file. The request carries
 * cookies from the CookieStoreHolder store and a Range header. The body is streamed to the file at
 * the matching offset, and DownloadManager is told of completion, failure and the end of the
 * thread.
 */
package com.mivaro.mobile.photo.utils.download;

import android.util.Log;

import com.mivaro.mobile.photo.upload.CookieStoreHolder;
import com.mivaro.mobile.photo.utils.DownloadManager;

import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.apache.http.cookie.Cookie;

public final class RangeDownloadThread extends Thread
{
	final MultiThreadDownloader owner;
	
	/**
	 * offset counts bytes already written, and both the request and the seek begin at start +
	 * offset.
	 */
	private int start, end, offset;// 开始位置、结束位置和已下载字节数
	
	private String url;// 下载url
	
	public RangeDownloadThread(MultiThreadDownloader owner, int start, int end, int offset,
			String url)
	{
		super();
		this.owner = owner;
		this.start = start;
		this.end = end;
		this.offset = offset;
		this.url = url;
	}
	
	@Override
	public final void run()
	{
		HttpURLConnection httpConn = null;
		RandomAccessFile ranOut = null;
		InputStream httpIn = null;
		try
		{
			URL realUrl = new URL(url);
			httpConn = (HttpURLConnection) realUrl.openConnection();
			
			StringBuffer value = new StringBuffer();
			if (CookieStoreHolder.getCookieStore() != null)
			{
				List<Cookie> cookies = CookieStoreHolder.getCookieStore().getCookies();
				int cookiesSize = cookies.size();
				for (int i = 0; i < cookiesSize; i++)
				{
					value.append(cookies.get(i).getName()).append("=")
							.append(cookies.get(i).getValue()).append(";");
				}
			}
			// Each cookie adds name=value; to the header, for example a=1;b=2;. With no store the
			// header is empty.
			httpConn.setRequestProperty("Cookie", value.toString());
			httpConn.setReadTimeout(60 * 1000);
			httpConn.setConnectTimeout(5 * 1000);
			httpConn.setRequestMethod("GET");
			// For start 0, offset 0 and end 999 this sends bytes=0-999. Seeking to the same
			// position keeps file bytes aligned with server bytes.
			httpConn.setRequestProperty("Range", "bytes=" + (start + offset) + "-" + end);// 设置这个的作用是让服务器知道断点续传的位置
			
			ranOut = new RandomAccessFile(owner.filePath, "rwd");// 获得可读写的文件对象
			ranOut.seek(start + offset);// 然后就能够跳到指定位置写入文件
			httpIn = httpConn.getInputStream();// 返回的资源
			byte[] buffer = new byte[1024 * 2];
			int length = -1;
			while ((length = httpIn.read(buffer)) != -1)
			{
				ranOut.write(buffer, 0, length);// 写入到具体的本地文件
				offset = offset + length;// 已经完成的下载字节数
			}
			
			// This compares this thread's byte count with the whole file size, so with one range
			// from 0 equality means every byte arrived.
			if (owner.fileSize == offset)
			{
				Log.e("debug", "over.....................");
				DownloadManager.getInstance().removeDownloading(url);
			}
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// 通知下载失败
			DownloadManager.getInstance().addFailedFile(owner.fileName);
		}
		finally
		{
			// Runs after success and failure alike, before the streams are closed.
			DownloadManager.getInstance().finishDownload(owner.context, owner.fileName);
			
			// 关闭资源
			try
			{
				if (httpIn != null)
				{
					httpIn.close();
				}
				if (ranOut != null)
				{
					ranOut.close();
				}
				if (httpConn != null)
				{
					httpConn.disconnect();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}
