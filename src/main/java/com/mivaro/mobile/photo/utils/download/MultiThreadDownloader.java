/*
 * Prepares and starts a ranged download of one file. prepare checks that the URL answers a GET,
 * sizes the target file to the expected length and splits it into byte ranges. startThreads then
 * starts one RangeDownloadThread per range, all writing into the same file. The package-private
 * fields are read by those threads.
 */
package com.mivaro.mobile.photo.utils.download;

import android.content.Context;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 多线程下载
 */
public final class MultiThreadDownloader
{
	private String url;
	String fileName;
	String filePath;
	Context context;
	int fileSize;
	private int threadCount;
	private List segments;
	
	/**
	 * 初始化参数
	 */
	public MultiThreadDownloader(String url, String filePath, Context context, String fileName, String fileSize)
	{
		this.url = url;
		this.filePath = filePath;
		threadCount = 1;
		this.context = context;
		this.fileName = fileName;
		// The size arrives as text, so a non-numeric or null value makes parseInt throw
		// NumberFormatException here.
		this.fileSize = Integer.parseInt(fileSize);
	}
	
	/**
	 * 判断文件大小
	 * @return 小于0　是返回false
	 */
	public final boolean prepare()
	{
		HttpResponse httpResp;
		boolean ready = false;
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(url);
		
		try
		{
			httpResp = httpClient.execute(httpGet);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return ready;
		}
		
		// The probe response body is never read; only the response, its entity and a positive
		// expected size decide readiness.
		httpClient.getConnectionManager().shutdown();
		// 获取返回的数据
		if (httpResp != null && httpResp.getEntity() != null && fileSize > 0)
		{
			ready = true;
		}
		else
		{
			return ready;
		}
		
		// 创建一个Sparsefile文件
		RandomAccessFile randOut = null;
		try
		{
			File file = new File(filePath);
			if (!file.exists())
			{
				boolean fileCreated = file.createNewFile();// 创建文件
				// Retries once a second until creation succeeds or the file exists, with no limit.
				while (!fileCreated && !file.exists())
				{
					Thread.sleep(1000);
					fileCreated = file.createNewFile();
				}
			}
			randOut = new RandomAccessFile(file, "rwd");// 创建一个随机访问文件类对象
			try
			{
				// Sizing the file first lets each range thread seek to its own offset and write
				// there.
				randOut.setLength(fileSize);
			}
			finally
			{
				randOut.close();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		
		// 根据文件的大小进行分割文件，然后下载
		int startPos, endPos;
		// Worked split: with fileSize 1000 and threadCount 3, segmentSize is 333. The loop gives
		// 0-332 and 333-665, and the last range, 666-999, takes the remainder. With threadCount 1
		// the loop is skipped and one range covers 0-999.
		int segmentSize = fileSize / threadCount;// 根据初始化信息确定每个线程的下载量
		segments = new ArrayList();
		// 把整个文件分为每等分
		for (int i = 0; i < threadCount - 1; i++)
		{
			startPos = i * segmentSize;
			endPos = (i + 1) * segmentSize - 1;
			DownloadRange range = new DownloadRange(startPos, endPos, fileName, url);
			segments.add(range);
		}
		// 把余下的加进去
		startPos = segmentSize * (threadCount - 1);
		endPos = fileSize - 1;
		DownloadRange range = new DownloadRange(startPos, endPos, fileName, url);
		segments.add(range);
		
		return ready;
	}
	
	public final void startThreads()
	{
		if (segments != null)
		{
			Iterator itor = segments.iterator();
			while (itor.hasNext())
			{
				DownloadRange segment = (DownloadRange) itor.next();
				RangeDownloadThread downThread = new RangeDownloadThread(this, segment.getStartPos(),
						segment.getEndPos(), segment.getDownloaded(), segment.getUrl());
				downThread.start();
			}
		}
	}
}
