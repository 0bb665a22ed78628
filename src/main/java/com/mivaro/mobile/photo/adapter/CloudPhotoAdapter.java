/*
 * Lays out cloud photos three to a list row. getCount turns the photo count into rows, and getView
 * maps each row to three item indices, loads the small thumbnail of each photo present and hides
 * cells past the end. A click on a cell goes to PhotoRowClickListener or PhotoRowClickListener2,
 * which pass the PhotoInfo at that index to the callback set with setPhotoSelectCallback.
 */
package com.mivaro.mobile.photo.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.model.PhotoInfo;
import com.mivaro.mobile.photo.utils.CommonUtils;

/**
 * 
 *
 * 功能：云相册图片列表适配器，每行显示三张图片
 */
public final class CloudPhotoAdapter extends BasePhotoAdapter {
    
    /**
     * Square cell side: (screen width - 3 dp) / 3, by integer division.
     */
    private int itemWidth;
    
    /**
     * Package-private so the row click listeners can read it; it must be set before any cell is
     * clicked, since they call it without a null check.
     */
    PhotoSelectCallback photoSelectCallback;
    
    public CloudPhotoAdapter(Activity activity) {
        super(activity);
        itemWidth = (activity.getResources().getDisplayMetrics().widthPixels - CommonUtils.dpToPx(activity, 3.0F))/ 3;
    }

    /**
     * Puts the size type's dimension string in place of the ${imgSize} placeholder in the URL; a
     * URL without the placeholder comes back with the same text. Only little is used here, giving
     * 78x78.
     */
    private static String formatImageUrl(ImageSizeType sizeType,String url) {
        String size = "";
        switch (sizeType) {
        case little:
        	size= "78x78";
            break;
        case middle:
        	size= "120x90";
            break;
        case larger:
        	size= "120x120";
            break;
        case llarger:
        	size= "800x600";
            break;
        }
        return url.replace("${imgSize}", size);
    }

    public final void setPhotoSelectCallback(PhotoSelectCallback callback) {
        this.photoSelectCallback = callback;
    }

    @Override
    public final int getCount() {
        // Rows are the item count divided by three, rounded up: 7 photos give 2 full rows plus 1
        // partial row, so 3; 6 photos give exactly 2; none gives 0.
        int fullRows = this.items.size() / 3;
        int partialRow;
        if (this.items.size() % 3 == 0){
            partialRow = 0;
        }else {
        	partialRow = 1;
        }
        return fullRows + partialRow;
    }

    @Override
    public final Object getItem(int position) {
        // A row spans up to three photos, so there is no single item to return.
        return  null;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
    	final CloudPhotoHolder holder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.item_cloud_photo_list, null);
            holder = new CloudPhotoHolder();
            holder.firstImage = (ImageView) convertView.findViewById(R.id.photo_one);
            holder.firstImage.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth, itemWidth));
            holder.firstImage.setScaleType(ImageView.ScaleType.FIT_XY);
            
            holder.secondImage = (ImageView) convertView.findViewById(R.id.photo_two);
            holder.secondImage.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth, itemWidth));
            holder.secondImage.setScaleType(ImageView.ScaleType.FIT_XY);
            
            holder.thirdImage = (ImageView) convertView.findViewById(R.id.photo_three);
            holder.thirdImage.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth, itemWidth));
            holder.thirdImage.setScaleType(ImageView.ScaleType.FIT_XY);
            
            holder.firstCell = (RelativeLayout) convertView.findViewById(R.id.line_item_one);
            holder.secondCell = (RelativeLayout) convertView.findViewById(R.id.line_item_two);
            holder.thirdCell = (RelativeLayout) convertView.findViewById(R.id.line_item_three);
            convertView.setTag(holder);
        } else {
            holder = (CloudPhotoHolder) convertView.getTag();
        }
        // Row 2 covers items 6, 7 and 8; with 7 items only index 6 exists, so the second and third
        // cells are hidden. The first index always exists, because getCount adds a partial row
        // only when it holds at least one photo.
        int first = 3 * position;
        int second = first + 1;
        int third = 1 + (first + 1);
        loadImage(holder.firstImage,  formatImageUrl(ImageSizeType.little, ((PhotoInfo)this.items.get(first)).getThumbnailUrl()));
        if (second < this.items.size()) {
            holder.secondCell.setVisibility(View.VISIBLE);
            loadImage(holder.secondImage, formatImageUrl(ImageSizeType.little, ((PhotoInfo)this.items.get(second)).getThumbnailUrl()));
        }else{
        	// INVISIBLE rather than GONE keeps the cell's space, so the photos that are shown stay
        	// in their columns.
        	holder.secondCell.setVisibility(View.INVISIBLE);
        }
        if (third < this.items.size()) {
        	holder.thirdCell.setVisibility(View.VISIBLE);
            loadImage(holder.thirdImage,formatImageUrl(ImageSizeType.little, ((PhotoInfo)this.items.get(third)).getThumbnailUrl()));
        }else{
        	holder.thirdCell.setVisibility(View.INVISIBLE);
        }
        // Listeners are rebuilt on every bind, because a recycled row would otherwise keep the
        // indices of the row it last showed.
        holder.firstCell.setOnClickListener(new PhotoRowClickListener(this,first));
        holder.secondCell.setOnClickListener(new PhotoRowClickListener(this,second));
        holder.thirdCell.setOnClickListener(new PhotoRowClickListener2(this,third));
        return convertView;
    }
}
