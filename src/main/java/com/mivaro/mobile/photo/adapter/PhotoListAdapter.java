/*
 * Shows network photos three to a row, each row being one list item built from three consecutive
 * entries of items. getCount turns the photo count into rows. getView maps row pos to indices
 * pos*3 through pos*3+2, loads each present photo's thumbnail through BasePhotoAdapter.loadImage
 * and hides cells past the end. Selection is a list of photo indices toggled by index and read
 * back either as photos or as a semicolon-joined id string, and selectionEnabled decides whether
 * the check icons show.
 */
package com.mivaro.mobile.photo.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.model.PhotoInfo;
import com.mivaro.mobile.photo.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter showing photos three to a row.
 * 
 */
public final class PhotoListAdapter extends BasePhotoAdapter {

	String albumId;
	Activity activity;
	/**
	 * When true, check icons show on every present cell.
	 */
	boolean selectionEnabled = false;
	boolean selectionLocked = false;
	/**
	 * Holds boxed photo indices, not row positions, in selection order.
	 */
	List selected;
	private int itemSize;

	/**
	 * Casts the context to Activity, so the adapter must be built from an Activity.
	 */
	private PhotoListAdapter(Context context) {

		super(context);
		this.activity = (Activity) context;
		this.selected = new ArrayList();
		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		// Three cells across the screen minus 23 dp; with a 1080 px screen and dpToPx returning
		// 69, each cell is (1080 - 69) / 3 = 337 px.
		this.itemSize = (screenWidth - CommonUtils.dpToPx(context, 23.0F)) / 3;
	}

	public PhotoListAdapter(Context context, String albumId) {
		this(context);
		this.albumId = albumId;
	}

	/** True once 10 or more photos are selected. */
	static boolean isSelectionFull(PhotoListAdapter adapter) {
		return adapter.selected.size() >= 10;
	}

	public final void setSelectionEnabled(final boolean selection) {
		selectionEnabled = selection;
	}

	public final void setSelectionLocked(final boolean locked) {
		selectionLocked = locked;
	}

	public final boolean isSelected(int position) {
		return selected.contains(position);
	}

	public final boolean hasSelection() {
		return selected.size() > 0;
	}

	public final void toggleSelection(int pos) {
		if (selected.contains(pos)) {
			// Removes by object, so the stored index is dropped rather than the entry at that list
			// position.
			selected.remove(Integer.valueOf(pos));
		} else {
			selected.add(Integer.valueOf(pos));
		}
	}

	/**
	 * Joins ids in selection order with ';' and no trailing separator: selecting ids a then b
	 * gives "a;b", and an empty selection gives an empty string.
	 */
	public final String getSelectedPhotoIds() {
			final StringBuilder strBuilder = new StringBuilder();

		for (int i = 0, il = selected.size(); i < il; i++) {

			final String val = ((PhotoInfo)
					items.get((Integer) selected.get(i))).getPhotoId();

			if (strBuilder.length() > 0) {
				strBuilder.append(";"+val);
			} else {
				strBuilder.append(val);
			}

		}
		return strBuilder.toString();
	}

	public final List getSelectedPhotos() {

		List chosen = new ArrayList();

		for (int i = 0, il = selected.size(); i < il; i++) {
			chosen.add((PhotoInfo) items.get((Integer) selected.get(i)));
		}
		return chosen;
	}

	public final void clearSelection() {
		selected.clear();
	}

	@Override
	public final int getCount() {
		// Rounds the photo count up to whole rows: 7 photos give 7 / 3 + 1 = 3 rows, and 6 photos
		// give 2.
		return items.size() / 3 + (((items.size() % 3 == 0) ? 0 : 1));
	}
	
	@Override
	public final Object getItem(final int index) {
		// Always returns null, as a row has no single item.
		return null;
	}

	@Override
	public final View getView(final int pos, final View layout,
			final ViewGroup parent) {

		final PhotoGridHolder holder;
		final View view;

		if (layout == null) {

			view = inflater.inflate(R.layout.item_photo_list, null);

			holder = new PhotoGridHolder();
			holder.firstSelectIcon = (ImageView) view.findViewById(R.id.select_icon1);
			holder.firstImage = (ImageView) view.findViewById(R.id.photo_one);
			RelativeLayout.LayoutParams firstParams = new RelativeLayout.LayoutParams(itemSize, itemSize);
			holder.firstImage.setLayoutParams(firstParams);
			holder.firstImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
			holder.secondSelectIcon = (ImageView) view.findViewById(R.id.select_icon2);
			holder.secondImage = (ImageView) view.findViewById(R.id.photo_two);
			RelativeLayout.LayoutParams secondParams = new RelativeLayout.LayoutParams(itemSize, itemSize);
			holder.secondImage.setLayoutParams(secondParams);
			holder.secondImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
			holder.thirdSelectIcon = (ImageView) view.findViewById(R.id.select_icon3);
			holder.thirdImage = (ImageView) view.findViewById(R.id.photo_three);
			RelativeLayout.LayoutParams thirdParams = new RelativeLayout.LayoutParams(itemSize, itemSize);
			holder.thirdImage.setLayoutParams(thirdParams);
			holder.thirdImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
			holder.firstCell = (RelativeLayout) view.findViewById(R.id.line_item_one);
			holder.secondCell = (RelativeLayout) view.findViewById(R.id.line_item_two);
			holder.thirdCell = (RelativeLayout) view.findViewById(R.id.line_item_three);

			view.setTag(holder);
		} else {
			view = layout;
			holder = (PhotoGridHolder) view.getTag();
		}

		// Row 2 covers photos 6, 7 and 8; the first index always exists, because getCount only
		// counts rows that start inside items.
		final int index1 = pos * 3;
		final int index2 = index1 + 1;
		final int index3 = index1 + 2;

		loadImage(holder.firstImage, CommonUtils.replaceImageSize(1, ((PhotoInfo) items.get(index1)).getThumbnailUrl()));
	
		if (selectionEnabled) {
			holder.firstSelectIcon.setVisibility(View.VISIBLE);
			if (selected.contains(index1)) {
				holder.firstSelectIcon.setImageResource(R.drawable.ic_seleced);
			} else {
				holder.firstSelectIcon.setImageResource(R.drawable.ic_unslected);
			}
		} else {
			holder.firstSelectIcon.setVisibility(View.GONE);
		}

		// Cells past the end are made INVISIBLE rather than GONE, so the last row keeps its
		// spacing; with 7 photos, row 2 shows only index 6.
		if (index2 < items.size()) {
			holder.secondCell.setVisibility(View.VISIBLE);

			loadImage(holder.secondImage, CommonUtils.replaceImageSize(1, ((PhotoInfo)items.get(index2)).getThumbnailUrl()));
			
			if (selectionEnabled) {
				holder.secondSelectIcon.setVisibility(View.VISIBLE);
				if (selected.contains(index2)) {
					holder.secondSelectIcon.setImageResource(R.drawable.ic_seleced);
				} else {
					holder.secondSelectIcon.setImageResource(R.drawable.ic_unslected);
				}
			} else {
				holder.secondSelectIcon.setVisibility(View.GONE);
			}
		} else {

			holder.secondCell.setVisibility(View.INVISIBLE);
		}

		if (index3 < items.size()) {
			holder.thirdCell.setVisibility(View.VISIBLE);
		
			loadImage(holder.thirdImage, CommonUtils.replaceImageSize(1, ((PhotoInfo) items.get(index3)).getThumbnailUrl()));
			
			if (selectionEnabled) {
				holder.thirdSelectIcon.setVisibility(View.VISIBLE);
				if (selected.contains(index3)) {
					holder.thirdSelectIcon.setImageResource(R.drawable.ic_seleced);
				} else {
					holder.thirdSelectIcon.setImageResource(R.drawable.ic_unslected);
				}
			} else {
				holder.thirdSelectIcon.setVisibility(View.GONE);
			}
		} else {
			holder.thirdCell.setVisibility(View.INVISIBLE);
		}

		// Listeners are attached to all three cells on every bind, each carrying the photo index
		// that its cell stands for.
		holder.firstCell.setOnClickListener(new PhotoItemClickListener(this, index1));
		holder.secondCell.setOnClickListener(new PhotoItemClickListener2(this, index2));
		holder.thirdCell.setOnClickListener(new PhotoItemClickListener3(this, index3));

		return view;
	}
}
