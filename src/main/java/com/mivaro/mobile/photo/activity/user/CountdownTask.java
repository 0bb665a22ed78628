/*
 * Drives a 120-second countdown on PasswordResetActivity's get-code button. onPreExecute disables
 * the button, and the background loop publishes each remaining second and sleeps one second.
 * onProgressUpdate shows the number, and onPostExecute re-enables the button and restores its
 * label.
 */
package com.mivaro.mobile.photo.activity.user;

import android.os.AsyncTask;

final class CountdownTask extends AsyncTask {
    final PasswordResetActivity activity;

	CountdownTask(PasswordResetActivity passwordResetActivity) {
		activity = passwordResetActivity;
	}

    private Void countDown() {
        for (int i = 120; i > 0; i--)
            try {
				this.publishProgress(new Integer[]{i});
				// An InterruptedException, such as one raised by cancel(true), is printed and the
				// loop carries on to the next second.
				Thread.currentThread().sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
		return null;
    }
    
    @Override
    protected final Object doInBackground(Object... params) {
		return countDown();
    }
    
    @Override
    protected final void onPostExecute(Object obj) {
		activity.getCodeButton.setEnabled(true);
		activity.getCodeButton.setText("获取校验码");
    }
    
    @Override
    protected final void onPreExecute() {
		activity.getCodeButton.setEnabled(false);
    }
    
    @Override
    protected final void onProgressUpdate(Object... values) {
        // Only one Integer is published per call, so index 0 holds the seconds left, from 120 down
        // to 1.
        Integer[] integers = (Integer[]) values;
		activity.getCodeButton.setText("倒计时:" + integers[0]);
    }
}
