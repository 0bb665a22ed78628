/*
 * Handles the update dialog's confirm button by starting an ApkDownloadTask unless the host
 * already reports a download. On a forced update it also broadcasts a logged-out event, and the
 * download keeps running.
 */
package com.mivaro.mobile.photo.activity.setting;

import android.content.DialogInterface;

import com.mivaro.mobile.photo.utils.ToastUtil;

final class UpdateConfirmClickListener implements DialogInterface.OnClickListener{
  final UpdateDownloadService service;
  UpdateConfirmClickListener(UpdateDownloadService service){
	  this.service = service;
  
  }
@Override
public final void onClick(DialogInterface dialog, int which) {
	
	if (service.host.isDownloading()) {
		ToastUtil.showToastAsync( service.context,
			"安装文件已经在下载中");
	} else {
		new ApkDownloadTask( service).execute();
	}
	if (service.host.isForceUpdate()) {
		service.host.sendLoggedOutBroadcast();
	}

}
}
