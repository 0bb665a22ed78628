/*
 * Fills a Gallery with full-screen pages decoded from local files. getView builds a page once and
 * keeps its image view in a DetailHolder tag. On every call it decodes the item's large URL as a
 * file path, with the screen height as the limit in both directions. It shows the bitmap, or a
 * decoded placeholder when decoding yields nothing usable.
 */
package com.mivaro.mobile.photo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.RelativeLayout;

import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.model.PhotoInfo;
import com.mivaro.mobile.photo.utils.BitmapUtils;
import com.mivaro.mobile.photo.utils.view.MyImageView;

public final class PhotoDetailAdapter extends BasePhotoAdapter {

    public PhotoDetailAdapter(Context context) {
        super(context);
    }

	@Override
	public final View getView(final int pos, final View layout, final ViewGroup parent) {
	    final DetailHolder holder;
	    final View layoutView;
	    if (layout == null) {
	        holder = new DetailHolder();
	        layoutView = inflater.inflate(R.layout.item_photo_details_gallery, null);
	        
	        layoutView.setLayoutParams(new Gallery.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	        holder.photo = (MyImageView) layoutView.findViewById(R.id.big_photo);
	        RelativeLayout.LayoutParams lpr = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
	        holder.photo.setLayoutParams(lpr);
	        layoutView.setTag(holder);
	    } else {
	        layoutView = layout;
	        holder = (DetailHolder) layoutView.getTag();
	    }
	    
	    // decode the local file scaled down to the screen height
	    int maxSize = context.getResources().getDisplayMetrics().heightPixels;
        // Items must be PhotoInfo objects whose large URL is a local path; on a 1920 px tall
        // screen, 1920 is passed as both the width and the height limit.
        Bitmap bitmap = BitmapUtils.decodeSampledFile(((PhotoInfo)items.get(pos)).getLargeUrl(), maxSize, maxSize);
	    // A null result, or a bitmap with no width or no height, falls back to the placeholder
	    // drawable.
	    if(bitmap == null || bitmap.getWidth() <=0 || bitmap.getHeight() <= 0) {
            holder.photo.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_square_by_default));
        } else {
            holder.photo.setImageBitmap(bitmap);
        }
	    
	    return layoutView;
	}
}
