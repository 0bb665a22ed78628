/*
 * Builds the effect list in the background while a loading dialog is shown. Then, on the UI
 * thread, it hands activity.effectItems to the adapter, attaches the adapter to the effect gallery
 * and refreshes it.
 */
package com.mivaro.mobile.photo.activity.originality;

import android.app.ProgressDialog;
import android.os.AsyncTask;

/**
 * 异步初始化特效数据
 */
final class EffectLoadTask extends AsyncTask<Object, Integer, Object> {
    private ProgressDialog progressDialog;
    final EffectHandleActivity activity;

    private EffectLoadTask(EffectHandleActivity effectHandleActivity) {
        this.activity = effectHandleActivity;
    }

    EffectLoadTask(EffectHandleActivity effectHandleActivity, byte marker) {
        this(effectHandleActivity);
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // The result is unused. The effect data is read from the activity in onPostExecute, which
        // runs only after this returns.
        EffectHandleActivity.initEffectList(this.activity);
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        this.activity.effectAdapter.setItems(this.activity.effectItems);
        // The adapter is attached to the gallery only after its items are set.
        this.activity.effectGallery.setGalleryAdapter(this.activity.effectAdapter);
        this.activity.effectAdapter.notifyDataSetChanged();
        this.progressDialog.dismiss();
    }

    @Override
    protected final void onPreExecute() {
        this.progressDialog = ProgressDialog.show(this.activity, "特效加载", "特效加载中,请稍后...");
    }
}
