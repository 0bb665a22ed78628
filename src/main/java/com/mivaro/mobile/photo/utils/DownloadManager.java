/*
 * Keeps one process-wide record of a download batch and drives its user feedback. prepareDownload
 * checks the network and two size limits, and when nothing is downloading it posts a fresh status
 * notification; callers then record URLs with addDownloading or addWaiting. As downloads end,
 * removeDownloading drops URLs and addFailedFile records names, and finishDownload closes the
 * batch once the two counts meet. finishDownload reuses the notification objects built in
 * prepareDownload, so a batch must start through prepareDownload. Every Context passed in must be
 * an Activity, because the ToastUtil calls used here cast it.
 */
package com.mivaro.mobile.photo.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;

import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.utils.download.DownloadDirectory;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Single shared instance for the whole process. Its four lists are plain ArrayLists; the
 * download threads reach them only through its synchronized methods.
 */
public final class DownloadManager {
	//通知栏启
	private Notification notification = null;
	private PendingIntent pendingIntent = null;
	private static final DownloadManager instance = new DownloadManager();
	private List<String> failedFiles = new ArrayList<String>();
	private List<String> downloadingUrls = new ArrayList<String>();
	private List<String> waitingUrls = new ArrayList<String>();
	private List<Bundle> waitingList = new ArrayList<Bundle>();
	
	public static DownloadManager getInstance()
	{
		return instance;
	}
	
	private DownloadManager()
	{
		
	}
	
	public final synchronized void addFailedFile(String file)
	{
		failedFiles.add(file);
	}
	
	public final synchronized void removeDownloading(String url)
	{
		if(downloadingUrls.contains(url))
			downloadingUrls.remove(url);
	}
	
	/**
	 * Acts only when failedFiles and downloadingUrls hold the same number of entries;
	 * otherwise it returns without effect. Both lists are cleared afterwards, so the next batch
	 * starts from zero.
	 */
	public final synchronized void finishDownload(Context ctx,String fileName)
	{
		// Example: if three URLs were added, two were removed on success and one was recorded as
		// failed, each list holds one entry, so the batch closes.
		if(failedFiles.size() == downloadingUrls.size())
		{
			int size = failedFiles.size();
			String str = "";
			if(size > 0)
			{
				String path = DownloadDirectory.getDownloadDirectory(ctx);
				Iterator<String> itr = failedFiles.iterator();
				while(itr.hasNext())
				{
					// Each failed name is appended directly to the directory string with no
					// separator added, so names must be stored in a form that matches how that
					// path ends.
					File f = new File(path+itr.next());
					boolean deleted = f.delete();
					if(!deleted)
						Log.e("debug","this file was deleted fail");
				}
				str = ctx.getResources().getString(R.string.download_error5)+size+ctx.getResources().getString(R.string.download_error6);
				ToastUtil.showToast(ctx, str);
			}else{
				str = ctx.getResources().getString(R.string.download_error7);
				ToastUtil.showToast(ctx, str);
			}
			failedFiles.clear();
			downloadingUrls.clear();
			// Reusing notification id 0 makes this result replace the loading notification posted
			// by prepareDownload, now with the default sound.
			notification.defaults = Notification.DEFAULT_SOUND;
		    notification.setLatestEventInfo(ctx, ctx.getResources().getString(R.string.app_name), str, pendingIntent);
			notificationManager.notify(0,notification);
		}
	}
	
	private NotificationManager notificationManager = null;
	public final synchronized boolean prepareDownload(Context ctx,int count)
	{
		boolean netState = isNetworkEnabled(ctx);
		if(!netState)
		{
			ToastUtil.showResToast(ctx, R.string.download_net_error);
			return false;
		}
		// Both limits are strict. A request for exactly 10 files passes, and so does one that
		// arrives with exactly 10 downloads in progress, while 11 is refused. The requested count
		// is not added to any list here.
		if(count > 10)
		{
			ToastUtil.showResToast(ctx, R.string.download_download_limit10);
			return false;
		}
		if(downloadingUrls.size() > 10)
		{
			ToastUtil.showResToast(ctx, R.string.download_download_limit);
			return false;
		}
		if(downloadingUrls.size() == 0)
		{
			String str = ctx.getResources().getString(R.string.download_loading);
			notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE); 
		    notification = new Notification();
		    // 点击后自动清除此通知
		    notification.flags |= Notification.FLAG_AUTO_CANCEL;
		    Intent intent = new Intent();
		    pendingIntent = PendingIntent.getActivity(ctx, 0,intent,0);
			notification.icon = R.drawable.ic_launcher;
			notification.setLatestEventInfo(ctx, ctx.getResources().getString(R.string.app_name), str, pendingIntent);
			// cancelAll removes this app's earlier notifications, including a previous batch's
			// result, before the new loading notice is posted under id 0.
			notificationManager.cancelAll();
			notificationManager.notify(0,notification);
		}
		ToastUtil.showResToast(ctx, R.string.download_add_queue);
		return true;
	}
	
	public final synchronized boolean addDownloading(String url)
	{
		return downloadingUrls.add(url);
	}
	
	public final synchronized boolean addWaiting(String url)
	{
		return waitingUrls.add(url);
	}
	
	/**
	 * Reports true only when a connectivity service exists and its active network is present and
	 * connected.
	 */
	private boolean isNetworkEnabled(Context context) {   
        ConnectivityManager connectivity = (ConnectivityManager) context   
                .getSystemService(Context.CONNECTIVITY_SERVICE);   
        if (connectivity == null) return false;   
        NetworkInfo networkinfo = connectivity.getActiveNetworkInfo();   
        if (networkinfo == null) return false;   
        if (!networkinfo.isConnected()) return false;   
        return true;   
	} 
}
