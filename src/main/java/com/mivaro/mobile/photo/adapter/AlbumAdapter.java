/*
 * Builds the cells of the local album grid, where each cell shows an album's first photo as a
 * square cover, its title and its photo count. The constructor sizes the cells once from the
 * screen width. getView reuses the holder stored in a recycled view's tag, resets the cover to a
 * placeholder and asks the thumbnail loader to fill it from the first photo's data. release clears
 * that loader's cache.
 */
package com.mivaro.mobile.photo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.photo.CloudPhotosApp;
import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.cache.LocalImageLoader;
import com.mivaro.mobile.photo.model.MediaImage;
import com.mivaro.mobile.photo.model.PhotoCollection;
import com.mivaro.mobile.photo.utils.CommonUtils;

import java.util.List;

/**
 * Adapter for the local album list.
 * 
 */
public final class AlbumAdapter extends ListBaseAdapter {

    private int itemWidth;
    private int padding;
    private LayoutInflater inflater;
    private LocalImageLoader imageLoader;
    private LinearLayout.LayoutParams layoutParams;

    public AlbumAdapter(Context context) {

        inflater = LayoutInflater.from(context);

        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;

        // Three columns share the screen width minus a 30 dp margin; with a 1080 px screen and
        // dpToPx returning 90, each cell is (1080 - 90) / 3 = 330 px wide.
        itemWidth = (screenWidth - CommonUtils.dpToPx(context, 30.0F)) / 3;
        // Padding scales with the cell at 20/150 of its width, so a 330 px cell gets 330 * 20 /
        // 150 = 44 px.
        padding = itemWidth * 20 / 150;

        // One params object is built here and set on every cell container, since all containers
        // are the same square.
        layoutParams = new LinearLayout.LayoutParams(itemWidth, itemWidth);
        imageLoader = CloudPhotosApp.getInstance().getThumbnailLoader();
    }
    
    public final void release() {
    	if(imageLoader != null) {
    		imageLoader.clearCache();
    	}
    }

    public final View getView(final int pos, final View layout, final ViewGroup parent) {

        AlbumHolder holder;
        final View view;
        if (layout == null) {
            holder = new AlbumHolder();

            view = inflater.inflate(R.layout.list_item_local_album, null);
            view.setLayoutParams(new AbsListView.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

            holder.container = view.findViewById(R.id.image_layout);
            holder.container.setPadding(padding, padding, padding, padding);
            holder.container.setLayoutParams(layoutParams);

            holder.cover = (ImageView) view.findViewById(R.id.album_cover);
            holder.cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The cover is a square itemWidth - padding on a side, 286 px in the example above.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth-padding, itemWidth-padding);
            holder.cover.setLayoutParams(lp);
            holder.title = (TextView) view.findViewById(R.id.textView1);
            holder.count = (TextView) view.findViewById(R.id.textView2);
            view.setTag(holder);
        } else {
            view = layout;
            holder = (AlbumHolder) view.getTag();
        }

        // Reset before binding so a recycled cell does not keep the previous album's cover while
        // the new one loads, or when the album has no photos.
        holder.cover.setImageResource(R.drawable.bg_square_by_default);

        final PhotoCollection album = (PhotoCollection)items.get(pos);
        if(album != null){
            holder.title.setText(album.getTitle());
            holder.count.setText("照片：" + album.getPhotoCount());
            final List<MediaImage> photos = album.getPhotos();
            // The first photo in the album serves as the cover; an album with a null or empty
            // photo list keeps the placeholder.
            if(photos != null && photos.size() > 0) {
                MediaImage mediaImage = photos.get(0);
                if(mediaImage != null) {
                    imageLoader.loadImage( mediaImage.getData(), holder.cover);
                }
            }
        }
        return view;
    }
}
