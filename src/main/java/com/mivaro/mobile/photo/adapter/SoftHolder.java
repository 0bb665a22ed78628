/*
 * Caches a software row's icon, name, size and download button views.
 */
package com.mivaro.mobile.photo.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
*
* 功能：软件信息holder
*/
final class SoftHolder {
   ImageView icon;
   TextView name;
   TextView size;
   Button downloadButton;
}
