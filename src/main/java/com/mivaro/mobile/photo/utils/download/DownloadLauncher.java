/*
 * Runs each photo download on its own new thread so the caller returns at once.
 */
package com.mivaro.mobile.photo.utils.download;

import android.content.Context;

import com.mivaro.mobile.photo.model.PhotoInfo;

/**
 * 下载
 */
public final class DownloadLauncher
{
	public static void startDownload(PhotoInfo info, Context context)
	{
		new Thread(new DownloadTask(info, context)).start();
	}
}
