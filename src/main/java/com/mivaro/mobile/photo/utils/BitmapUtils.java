/*
 * Decodes images from app assets or files into bitmaps, shrinks them to a requested size, and
 * turns file images upright using their EXIF orientation. It also scales bitmaps, makes thumbnails
 * and saves bitmaps as PNG. Both sampled decoders decode twice. The first pass reads only the
 * bounds, which fills the options with the raw size. An integer sample factor is then chosen from
 * that size, and the real decode uses it. All helpers are static; the one shared instance only
 * carries a single bitmap that callers pass to each other through setBitmap and getBitmap.
 */
package com.mivaro.mobile.photo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * @功能描述 <u>图片操作工具类</u>
 */
public final class BitmapUtils {

	/**
	 * The only instance, created eagerly. Every caller of getInstance shares it, and so shares the
	 * one bitmap it holds.
	 */
	private static final BitmapUtils INSTANCE = new BitmapUtils();
	/**
	 * Shared slot written by setBitmap and read by getBitmap; it holds the bitmap stored last, or
	 * null until one is stored.
	 */
	private Bitmap bitmap;

	private BitmapUtils() {
	}

	/**
	 * Maps the EXIF orientation tag to a clockwise angle of 0, 90, 180 or 270. A missing tag (read
	 * as -1), any other orientation value or an unreadable file all give 0.
	 */
	private static int getExifRotation(String imageFile) {
		ExifInterface exif = null;
		try {
			exif = new ExifInterface(imageFile);
		} catch (IOException e) {
			e.printStackTrace();
		}

		int degree = 0;
		if (exif != null) {
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
			if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
				degree = 90;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
				degree = 180;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
				degree = 270;
			}
		}
		return degree;
	}

	/**
	 * 根据资源文件中获取图片信息
	 */
	public static Bitmap decodeAsset(Context context, String file) {
		Bitmap bitmap = null;
		try {
			InputStream is = context.getAssets().open(file);
			// Gives null when the stream cannot be decoded; an IOException while opening the asset
			// is logged and also leaves null.
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException exception) {
			exception.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 根据资源文件中获取图片信息，并进行缩放
	 */
	public static Bitmap decodeSampledAsset(Context context, String file, int reqWidth, int reqHeight) {
		Bitmap bitmap = null;
		try {
			InputStream is = context.getAssets().open(file);

			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels
			// are allocated. This consumes the stream, so it is closed and the asset is reopened
			// before the real decode.
			BitmapFactory.decodeStream(is, null, options);
			is.close();

			// Calculate inSampleSize
			// Raw height and width of image
			final int height = options.outHeight;
			final int width = options.outWidth;

			// Only an image larger than the request in either direction is sampled; otherwise
			// inSampleSize keeps its default and the full image is decoded.
			if (width > reqWidth || height > reqHeight) {
				// Calculate ratios of height and width to requested height and width
				final int widthRatio = Math.round((float) width / (float) reqWidth);
				final int heightRatio = Math.round((float) height / (float) reqHeight);

				// Choose the larger ratio as inSampleSize value.
				options.inSampleSize = (widthRatio <= heightRatio) ? heightRatio : widthRatio;
			}

			// Decode bitmap with inSampleSize set
			options.inJustDecodeBounds = false;
			is = context.getAssets().open(file);
			bitmap = BitmapFactory.decodeStream(is, null, options);
			is.close();
		} catch (IOException exception) {
			exception.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Decode and sample down a bitmap from a file to the requested width and
	 * height, rotated according to its EXIF orientation.
	 *
	 * @param filename  The full path of the file to decode
	 * @param reqWidth  The requested width of the resulting bitmap
	 * @param reqHeight The requested height of the resulting bitmap
	 * @return A bitmap sampled down from the original with the same aspect
	 * ratio, or null if the file could not be decoded
	 */
	public static Bitmap decodeSampledFile(String filename, int reqWidth, int reqHeight) {

		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// Starting at 1 keeps full resolution when the image already fits the requested size.
		options.inSampleSize = 1;
		BitmapFactory.decodeFile(filename, options);

		// Calculate inSampleSize
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;

		// A requested side of zero divides to float infinity, which Math.round turns into
		// Integer.MAX_VALUE, so that side then decides the ratio.
		if (width > reqWidth || height > reqHeight) {
			// Calculate ratios of height and width to requested height and width
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			final int heightRatio = Math.round((float) height / (float) reqHeight);

			// Choose the larger ratio as inSampleSize value.
			options.inSampleSize = (widthRatio <= heightRatio) ? heightRatio : widthRatio;
		}

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		// Unreadable or non-image files give null here, and no rotation is attempted for them.
		Bitmap bitmap = BitmapFactory.decodeFile(filename, options);
		//fix rotate
		if (bitmap == null) {
			return null;
		}
		int degrees = getExifRotation(filename);
		Matrix matrix = new Matrix();
		// The rotation pivots on the centre, and createBitmap applies it to the whole source. For
		// 90 or 270 degrees, the result's width and height are swapped.
		matrix.setRotate(degrees, (float) bitmap.getWidth() / 2, (float) bitmap.getHeight() / 2);
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return bitmap;
	}

	/**
	 * 获取本工具类的实例
	 */
	public static BitmapUtils getInstance() {
		return INSTANCE;
	}

	/**
	 * Writes the bitmap as PNG into a folder under the external storage root, creating the folder
	 * if needed, and returns the file's absolute path. It never overwrites: createNewFile returns
	 * false for an existing name, which leaves the result null. A folder that cannot be created or
	 * any IO error also gives null.
	 */
	public static String saveBitmap(Bitmap bitmap, String path, String name) {
		String filepath = null;
		File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + path);
		if (dir.exists() || dir.mkdirs()) {
			File file = new File(dir, name);
			try {
				if (file.createNewFile()) {
					FileOutputStream fOut = new FileOutputStream(file);
					try {
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
						fOut.flush();
					} finally {
						// Closing in finally releases the stream even if compress or flush throws.
						fOut.close();
					}
					filepath = file.getAbsolutePath();
				}
			} catch (FileNotFoundException e) {
				// 保存失败，返回null
			} catch (IOException e) {
				// 保存失败，返回null
			}
		}
		return filepath;
	}

	public final void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public final Bitmap getBitmap() {
		return bitmap;
	}

	/**
	 * Scales the bitmap down, keeping its aspect ratio, so its longer side is at most 200 px.
	 * A smaller bitmap is returned as it is.
	 */
	public static Bitmap resizeBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// For 800x400, scale = 200/800 = 0.25, which gives 200x100. If both sides are zero, the
		// scale is infinite and the bitmap is returned unchanged.
		float scale = 200f / Math.max(width, height);
		if (scale >= 1f) {
			return bitmap;
		}
		return Bitmap.createScaledBitmap(bitmap, Math.round(width * scale), Math.round(height * scale), true);
	}

	public static Bitmap createThumbnail(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Matrix matrix = new Matrix();
		// Width and height are scaled separately to exactly 80x80, so the aspect ratio is not
		// kept; a 160x80 source uses factors 0.5 and 1.0.
		matrix.postScale(80f / width, 80f / height);
		return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

	}
}
