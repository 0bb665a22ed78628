/*
 * Picks the photo download folder, on external storage when it is mounted and otherwise under the
 * app cache directory, and creates it if absent.
 */
package com.mivaro.mobile.photo.utils.download;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;

/**
 * 下载文件存放目录
 */
public final class DownloadDirectory
{
	public static String getDownloadDirectory(Context context)
	{
		String storePath = "";
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
		{
			storePath = Environment.getExternalStorageDirectory().getAbsolutePath() +
					"/suning_album/photos/";
		}
		else
		{
			storePath = context.getCacheDir().getPath() + "/suning_album/photos/";
		}
		
		File file = new File(storePath);
		// A failed mkdirs is only logged, and the path is returned anyway, so it may not exist.
		if (!file.exists())
		{
			// 如果需要创建的目录已经存在或者其中一个目录无法被创建则返回false
			if (!file.mkdirs())
			{
				Log.e("debug", "the target directory already exists or " +
						"one of the directories can not be created.");
			}
		}
		
		return storePath;
	}
}
