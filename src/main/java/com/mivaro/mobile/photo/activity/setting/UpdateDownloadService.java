/*
 * Unbound service that runs the update flow. Each start command runs a CheckUpdateTask, showDialog
 * shows the confirm prompt from the service with UpdateConfirmClickListener,
 * UpdateCancelClickListener and UpdateDismissListener, and installApk hands the downloaded package
 * to the system installer. The fields hold state shared with those tasks and listeners: the app
 * instance, the download URL, progress values and the notification objects.
 */
package com.mivaro.mobile.photo.activity.setting;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.view.WindowManager;

import com.mivaro.mobile.photo.CloudPhotosApp;
import com.mivaro.mobile.photo.R;

import java.io.File;

/**
 * Service that checks for a new version and downloads and installs its package.
 */
public class UpdateDownloadService extends Service {

	CloudPhotosApp host;

	/**
	 * Set to the service itself in onCreate and used as the dialog's context.
	 */
	Context context;

	// Download address of the package
	String downloadUrl;

	int lastProgress;

	int progress;

	Notification notification;

	NotificationManager notificationManager;

	Intent notificationIntent;

	PendingIntent pendingIntent;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can only be started, not bound.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		host = CloudPhotosApp.getInstance();
		context = this;
	}

	/**
	 * Each start, from the start screen or from settings, runs a new check.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		new CheckUpdateTask(this).execute();
		// START_NOT_STICKY: if the process is killed, the system does not restart the service to
		// run the check again.
		return START_NOT_STICKY;
	}

	/**
	 * Shows the update prompt.
	 */
	void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.update_dialog_title);
		builder.setMessage(R.string.update_dialog_message);
		builder.setPositiveButton(R.string.determine, new UpdateConfirmClickListener(this));
		builder.setNegativeButton(R.string.cancel, new UpdateCancelClickListener(this));
		AlertDialog dialog = builder.create();
		dialog.setOnDismissListener(new UpdateDismissListener(this));
		// Shown from a Service, so the dialog needs a system window of its own.
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.show();
	}

	/**
	 * Installs the downloaded package from where ApkDownloadTask saves it.
	 */
	static void installApk(Context context) {
		File file;
		// External storage is used when it is mounted, otherwise the app's cache directory; the
		// choice must match where the package was saved, or the installer is given a missing file.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			file = new File(Environment.getExternalStorageDirectory(), "SNAlbum.apk");
		} else {
			file = new File(context.getCacheDir(), "SNAlbum.apk");
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// This MIME type makes the system open the package installer for the file.
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		// NEW_TASK is needed because the context passed in may be a service rather than an
		// activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
