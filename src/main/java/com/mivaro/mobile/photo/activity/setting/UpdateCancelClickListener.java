/*
 * Handles the update dialog's cancel button: a forced update first broadcasts a logged-out event,
 * and the service is always stopped.
 */
package com.mivaro.mobile.photo.activity.setting;

import android.content.DialogInterface;

final class UpdateCancelClickListener implements DialogInterface.OnClickListener{
  final UpdateDownloadService service;
  UpdateCancelClickListener(UpdateDownloadService service){
	  this.service = service;
  }
@Override
public final void onClick(DialogInterface dialog, int which) {
	if (service.host.isForceUpdate()) {
		service.host.sendLoggedOutBroadcast();
	}
	service.stopSelf();

}
}
