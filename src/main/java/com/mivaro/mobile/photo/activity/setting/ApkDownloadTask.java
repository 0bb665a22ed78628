/*
 * Downloads an update package over HTTP from the service's download URL into a fixed file name.
 * The file goes on external storage when it is mounted, or in the app cache directory otherwise,
 * and progress is shown as a percentage in a status-bar notification. onPreExecute builds
 * notification 0 and sets the host's downloading flag, doInBackground streams the body, and
 * onProgressUpdate refreshes the notification. onPostExecute either points the notification at the
 * file and starts installation or shows a failure toast. Both outcomes clear the flag and stop the
 * service.
 */
package com.mivaro.mobile.photo.activity.setting;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.utils.ToastUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

//下载
public final class ApkDownloadTask extends AsyncTask<Void, Integer, Boolean> {
	/**
	 * The owning service holds every shared piece of state: URL, notification objects, progress
	 * counters and host.
	 */
	final UpdateDownloadService service;
	public ApkDownloadTask(UpdateDownloadService service){
		  this.service=service;
	  }

	/**
	 * Returns false only when an IOException is thrown; a null content stream still returns true
	 * with no file written.
	 */
	private Boolean downloadApk() {
		try {
			
			HttpClient client = new DefaultHttpClient();
			HttpGet get = new HttpGet(service.downloadUrl);
			HttpResponse response = client.execute(get);
			HttpEntity entity = response.getEntity();
			InputStream is = entity.getContent();
			// HttpEntity reports a negative length when it is unknown, so progress then stays 0
			// for the whole download.
			long length = entity.getContentLength();
			FileOutputStream fos = null;
			BufferedInputStream bis = null;
			if (is != null) {
				// 判断外部存储卡状态
				File file = null;
				// The same storage test is repeated in onPostExecute; both must agree or the
				// install URI names a file that was never written.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					file = new File(Environment.getExternalStorageDirectory(),
							"SNAlbum.apk");
				} else {
					file = new File(service.host.getCacheDir(),
							"SNAlbum.apk");
				}
				fos = new FileOutputStream(file);
				bis = new BufferedInputStream(is);
				byte[] buffer = new byte[1024];
				int len;
				// Kept as a float so total / length divides as a fraction instead of truncating to
				// 0.
				float total = 0;
				while ((len = bis.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
					total += len; // 获取当前下载量
					// For length 2048, the first 1024-byte read gives 50; the second gives 100 %
					// 100 = 0, which the equality check below turns into 100.
					int progress = length > 0 ? (int) ((total / length * 100) % 100) : 0;
					if ((long) total == length) {
						progress=100;
						service.host.setDownloading(false);
					}

					// Publishing only on a change of the whole percentage limits notification
					// updates to one per step.
					if (service.lastProgress != progress) {
						publishProgress(progress);
						service.lastProgress = progress;
					}
				}
			}

			if (fos != null) {
				fos.flush();
				fos.close();
			}
			if (bis != null) {
				bis.close();
			}

		} catch (IOException e) {
			
			return false;
		}
		return true;
	}

	@Override
	protected final Boolean doInBackground(Void... params) {

		return downloadApk();
	}

	@Override
	protected final void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if (result) {
			service.host.setDownloading(false);
			// The path is rebuilt with the same storage test used in downloadApk.
			Uri uri = Uri.fromFile(new File(Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED) ? Environment.getExternalStorageDirectory()
					: service.host.getCacheDir(), "SNAlbum.apk"));
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			// Replaces the empty intent from onPreExecute so that tapping the finished
			// notification opens the package with the APK MIME type.
			service.pendingIntent = PendingIntent.getActivity(
					service.context, 0, intent, 0);
			service.notification.setLatestEventInfo(service.context,
					"示例应用", "下载完成,点击安装。", service.pendingIntent);
			service.notificationManager.notify(0, service.notification);

			// 下载完成后，安装最新版
			UpdateDownloadService.installApk(service.context);

		} else {
			ToastUtil.showToastResAsync( service.context,
					R.string.apk_download_failure_toast_message);
			 service.host.setDownloading(false);
		}
		service.stopSelf();
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		service.notificationManager = (NotificationManager) service.context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		service.notification = new Notification();
		service.notification.flags |= Notification.FLAG_AUTO_CANCEL;
		service.notificationIntent = new Intent();
		service.pendingIntent = PendingIntent.getActivity(
				service.context, 0, service.notificationIntent, 0);
		service.notification.icon = R.drawable.ic_launcher;
		service.notification.tickerText = "开始下载";
		service.notification.setLatestEventInfo(service.context,
				"示例应用", "0%", service.pendingIntent);
		// Clearing earlier notifications leaves id 0, which every later update reuses, as the only
		// one shown.
		service.notificationManager.cancelAll();
		service.notificationManager.notify(0, service.notification);
		// UpdateConfirmClickListener reads this flag and refuses to start a second task while it
		// is set.
		service.host.setDownloading(true);
		
	}

	@Override
	protected final void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		service.progress = values[0];
		service.notification.setLatestEventInfo(
				service.context,
				"示例应用",
				"正在下载     " + service.progress+ "%",
				service.pendingIntent);
		service.notificationManager.notify(0,  service.notification);
	}
}
