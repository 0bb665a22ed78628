/*
 * Gets a photo's real download URL by posting userId, fileId and fileName to the file download
 * endpoint, then hands that URL to MultiThreadDownloader. The constructor copies the photo fields
 * and the session token, and run does the network work on the thread DownloadLauncher starts. A
 * download starts only when the URL was obtained, the target path stays inside the download
 * folder, and prepare succeeds. The URL is registered with DownloadManager before the range
 * threads start.
 */
package com.mivaro.mobile.photo.utils.download;

import android.content.Context;
import android.util.Log;

import com.mivaro.mobile.photo.CloudPhotosApp;
import com.mivaro.mobile.photo.api.ApiUrls;
import com.mivaro.mobile.photo.model.PhotoInfo;
import com.mivaro.mobile.photo.utils.CommonUtils;
import com.mivaro.mobile.photo.utils.DownloadManager;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载文件任务
 */
final class DownloadTask implements Runnable
{
	private Context context;
	private String downloadUrl;
	private String fileId;
	private String fileName;
	private String fileSize;
	private String userId;
	
	public DownloadTask(PhotoInfo info, Context context)
	{
		fileId = info.getPhotoId();
		fileName = info.getPhotoName();
		userId = CloudPhotosApp.getInstance().getSessionToken();
		this.context = context;
		fileSize = info.getFileSize();
	}
	
	@Override
	public final void run()
	{
		StringBuffer url = new StringBuffer(ApiUrls.panApi).append("files/download?");
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("fileId", fileId);
		params.put("fileName", fileName);
		
		String respJson = "";
		
		// Any failure in the request, JSON parsing or decoding is only logged, which leaves
		// downloadUrl null so the check below ends the task.
		try
		{
			respJson = CommonUtils.postForm(url.toString(), params, "UTF-8");
			JSONObject obj = new JSONObject(respJson);
			DownloadUrlResponse downloadObj = new DownloadUrlResponse(obj);
			downloadUrl = URLDecoder.decode(downloadObj.getUrl(), "UTF-8");
		}
		catch (JSONException e)
		{
			Log.e("debug", "JSONException");
		}
		catch (UnsupportedEncodingException e)
		{
			Log.e("debug", "UnsupportedEncodingException");
		}
		catch (Exception e)
		{
			Log.e("debug", "Exception");
			StringWriter writer = new StringWriter();
		}
		
		if (downloadUrl == null)
		{
			return;
		}
		String directory = DownloadDirectory.getDownloadDirectory(context);
		String filePath = directory + fileName;
		if (fileName == null || !isInsideDirectory(directory, filePath))
		{
			Log.e("debug", "invalid file name");
			return;
		}
		MultiThreadDownloader threadDownloader = new MultiThreadDownloader
				(downloadUrl, filePath, context, fileName, fileSize);
		boolean initOK = threadDownloader.prepare();
		if (initOK)
		{
			// Registered before the threads start; RangeDownloadThread removes it when every
			// byte has arrived.
			DownloadManager.getInstance().addDownloading(downloadUrl);
			threadDownloader.startThreads();
		}
	}
	
	/**
	 * Compares canonical paths, which resolve parts such as "..", and needs the target to lie
	 * below the folder and not be the folder itself. For folder /a/photos/, the name ../x.jpg
	 * resolves to /a/x.jpg and is rejected. Returns false if a canonical path cannot be computed.
	 */
	private static boolean isInsideDirectory(String directory, String path)
	{
		try
		{
			String base = new File(directory).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			return target.startsWith(base + File.separator);
		}
		catch (IOException e)
		{
			return false;
		}
	}
}
