/*
 * Opens a software entry's download URL with an ACTION_VIEW intent, and the system chooses the app
 * that handles it.
 */
package com.mivaro.mobile.photo.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.mivaro.mobile.photo.model.SoftwareInfo;

final class SoftDownloadClickListener implements View.OnClickListener {
    
    final SoftListAdapter adapter;
    
    private final int position;

    SoftDownloadClickListener(SoftListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // The entry is looked up at click time from the position bound in getView.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(((SoftwareInfo)this.adapter.getItem(position)).getDownloadUrl()));
        this.adapter.context.startActivity(intent);
    }
}
