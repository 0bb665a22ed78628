/*
 * Whenever the update dialog is dismissed during a forced update, broadcasts a logged-out event;
 * the service is not stopped here.
 */
package com.mivaro.mobile.photo.activity.setting;

import android.content.DialogInterface;

final class UpdateDismissListener implements DialogInterface.OnDismissListener{
  final UpdateDownloadService service;
  UpdateDismissListener(UpdateDownloadService service){
	  this.service = service;
  }
@Override
public final void onDismiss(DialogInterface dialog) {
	if (service.host.isForceUpdate()) {
		service.host.sendLoggedOutBroadcast();
	}

}
}
