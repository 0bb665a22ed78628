/*
 * Lists downloadable software. Each row shows an icon, name and size from the SoftwareInfo at its
 * position, plus a button that opens the download URL through SoftDownloadClickListener.
 */
package com.mivaro.mobile.photo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.model.SoftwareInfo;

import java.text.DecimalFormat;

/**
 * 软件下载适配器
 */
public final class SoftListAdapter extends BasePhotoAdapter {
    
    /**
     * Two-decimal pattern with at least one integer digit: 3.456 becomes "3.46" and 0.5 becomes
     * "0.50"; the decimal separator follows the default locale.
     */
    private DecimalFormat sizeFormat;
    
    public SoftListAdapter(Context context) {
        super(context);
        sizeFormat = new DecimalFormat("#0.00");
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        SoftHolder holder = null;
        // Views are found and stored in the holder only on first inflation; recycled rows reuse
        // them through the tag.
        if (convertView == null) {
            holder = new SoftHolder();
            convertView = inflater.inflate(R.layout.item_soft_list, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon_soft);
            holder.name = (TextView) convertView.findViewById(R.id.soft_name);
            holder.size = (TextView) convertView.findViewById(R.id.soft_size);
            holder.downloadButton = (Button) convertView.findViewById(R.id.btn_download);
            convertView.setTag(holder);
        } else {
            holder = (SoftHolder) convertView.getTag();
        }
        loadImage(holder.icon, ((SoftwareInfo)getItem(position)).getPhoto());
        holder.name.setText(((SoftwareInfo)getItem(position)).getSoftwareName());
        holder.size.setText(new StringBuilder(String.valueOf(sizeFormat.format(((SoftwareInfo)getItem(position)).getSoftwareSize()))).append("M").toString());
        // A new listener with the current position is set on each bind, so a recycled button does
        // not open the previous row's download.
        holder.downloadButton.setOnClickListener(new SoftDownloadClickListener(this,position));
        return convertView;
    }
}
