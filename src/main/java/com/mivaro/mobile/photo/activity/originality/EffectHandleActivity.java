/*
 * Lets the user preview a set of image effects on a working copy of the shared bitmap, then either
 * write that copy back or leave. onCreate copies the bitmap held by the BitmapUtils singleton,
 * wires the title buttons, preview and gallery, and starts EffectLoadTask last. initEffectList
 * fills effectItems with one map per effect, holding a thumbnail, a display name and the filter
 * that made it, under the three key fields. Confirm stores the working copy back into BitmapUtils,
 * while cancel finishes without touching it.
 */
package com.mivaro.mobile.photo.activity.originality;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.mivaro.mobile.photo.BaseActivity;
import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.adapter.EffectGalleryAdapter;
import com.mivaro.mobile.photo.utils.BitmapUtils;
import com.mivaro.mobile.photo.utils.image.PixelBuffer;
import com.mivaro.mobile.photo.utils.filter.SaturationFilter;
import com.mivaro.mobile.photo.utils.filter.ColorGradient;
import com.mivaro.mobile.photo.utils.filter.FeatherFilter;
import com.mivaro.mobile.photo.utils.filter.FillLightFilter;
import com.mivaro.mobile.photo.utils.filter.GradientMapFilter;
import com.mivaro.mobile.photo.utils.filter.HdrFilter;
import com.mivaro.mobile.photo.utils.filter.ImageFilter;
import com.mivaro.mobile.photo.utils.filter.DuotoneFilter;
import com.mivaro.mobile.photo.utils.filter.MistFilter;
import com.mivaro.mobile.photo.utils.filter.OldPhotoFilter;
import com.mivaro.mobile.photo.utils.filter.ReliefFilter;
import com.mivaro.mobile.photo.utils.filter.SketchFilter;
import com.mivaro.mobile.photo.utils.filter.SwirlFilter;
import com.mivaro.mobile.photo.utils.view.ReboundGallery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 特效处理界面
 *
 */
public class EffectHandleActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Keys shared by every map in effectItems. Code that reads the list must look entries up with
     * these same field values, so changing a key string here changes what those readers find.
     */
    String imageKey = "image";
    String nameKey = "name";
    String filterKey = "filter";
    ReboundGallery effectGallery;
    EffectGalleryAdapter effectAdapter;
    ImageView previewImage;
    /**
     * Mutable working copy made in onCreate, separate from the shared bitmap. Changes to it reach
     * BitmapUtils only through the confirm button.
     */
    Bitmap bitmap;
    /**
     * Raw list of maps filled by initEffectList: twelve entries in a fixed order, with the
     * untouched image at index 0.
     */
    List effectItems;
    private Button cancelButton;
    private Button confirmButton;

    // 为每种特效生成预览图、名称和滤镜
    static void initEffectList(EffectHandleActivity activity) {
        // Every preview is built from this one resized copy, not from the full bitmap. Each filter
        // gets its own new PixelBuffer(source), so effects never stack on one another.
        Bitmap source = BitmapUtils.resizeBitmap(activity.bitmap);
        // A fresh list is assigned on each call, so calling again replaces the earlier entries
        // instead of appending to them. Each block below follows the same steps: filter a new
        // buffer over source, sync it to its bitmap, shrink it with createThumbnail, then store
        // the thumbnail, name and filter.
        activity.effectItems = new ArrayList();

        Map originalItem = new HashMap();
        PixelBuffer originalImage = new PixelBuffer(source);
        // Every entry, the original included, calls copyToBitmap() before getBitmap().
        originalImage.copyToBitmap();
        originalItem.put(activity.imageKey, BitmapUtils.createThumbnail(originalImage.getBitmap()));
        originalItem.put(activity.nameKey, "原图");
        // The original entry stores null as its filter, so any code reading filterKey has to
        // handle null at index 0.
        originalItem.put(activity.filterKey, null);
        activity.effectItems.add(originalItem);

        Map blackWhiteItem = new HashMap();
        SaturationFilter blackWhiteFilter = new SaturationFilter();
        // Saturation -1 gives gray.
        blackWhiteFilter.saturation = -1f;
        // The buffer returned by apply, not the one passed in, is the one synced and turned into
        // the thumbnail.
        PixelBuffer blackWhiteImage = blackWhiteFilter.apply(new PixelBuffer(source));
        blackWhiteImage.copyToBitmap();
        blackWhiteItem.put(activity.imageKey, BitmapUtils.createThumbnail(blackWhiteImage.getBitmap()));
        blackWhiteItem.put(activity.nameKey, "黑白");
        // The stored instance already has its saturation set, so this entry carries the same
        // settings that produced its thumbnail.
        blackWhiteItem.put(activity.filterKey, blackWhiteFilter);
        activity.effectItems.add(blackWhiteItem);

        Map fillLightItem = new HashMap();
        // From here on the filters are held as ImageFilter and built with no-argument
        // constructors, so each keeps whatever defaults its class sets.
        ImageFilter fillLightFilter = new FillLightFilter();
        PixelBuffer fillLightImage = fillLightFilter.apply(new PixelBuffer(source));
        fillLightImage.copyToBitmap();
        fillLightItem.put(activity.imageKey, BitmapUtils.createThumbnail(fillLightImage.getBitmap()));
        fillLightItem.put(activity.nameKey, "补光");
        fillLightItem.put(activity.filterKey, fillLightFilter);
        activity.effectItems.add(fillLightItem);

        Map sketchItem = new HashMap();
        ImageFilter sketchFilter = new SketchFilter();
        PixelBuffer sketchImage = sketchFilter.apply(new PixelBuffer(source));
        sketchImage.copyToBitmap();
        sketchItem.put(activity.imageKey, BitmapUtils.createThumbnail(sketchImage.getBitmap()));
        sketchItem.put(activity.nameKey, "素描");
        sketchItem.put(activity.filterKey, sketchFilter);
        activity.effectItems.add(sketchItem);

        Map featherItem = new HashMap();
        ImageFilter featherFilter = new FeatherFilter();
        PixelBuffer featherImage = featherFilter.apply(new PixelBuffer(source));
        featherImage.copyToBitmap();
        featherItem.put(activity.imageKey, BitmapUtils.createThumbnail(featherImage.getBitmap()));
        featherItem.put(activity.nameKey, "羽化");
        featherItem.put(activity.filterKey, featherFilter);
        activity.effectItems.add(featherItem);

        Map gothicItem = new HashMap();
        ImageFilter gothicFilter = new GradientMapFilter();
        PixelBuffer gothicImage = gothicFilter.apply(new PixelBuffer(source));
        gothicImage.copyToBitmap();
        gothicItem.put(activity.imageKey, BitmapUtils.createThumbnail(gothicImage.getBitmap()));
        gothicItem.put(activity.nameKey, "哥特");
        gothicItem.put(activity.filterKey, gothicFilter);
        activity.effectItems.add(gothicItem);

        Map mistItem = new HashMap();
        ImageFilter mistFilter = new MistFilter();
        PixelBuffer mistImage = mistFilter.apply(new PixelBuffer(source));
        mistImage.copyToBitmap();
        mistItem.put(activity.imageKey, BitmapUtils.createThumbnail(mistImage.getBitmap()));
        mistItem.put(activity.nameKey, "水雾");
        mistItem.put(activity.filterKey, mistFilter);
        activity.effectItems.add(mistItem);

        Map reliefItem = new HashMap();
        ImageFilter reliefFilter = new ReliefFilter();
        PixelBuffer reliefImage = reliefFilter.apply(new PixelBuffer(source));
        reliefImage.copyToBitmap();
        reliefItem.put(activity.imageKey, BitmapUtils.createThumbnail(reliefImage.getBitmap()));
        reliefItem.put(activity.nameKey, "浮雕");
        reliefItem.put(activity.filterKey, reliefFilter);
        activity.effectItems.add(reliefItem);

        Map memoryItem = new HashMap();
        // The gradient is symmetric: the same colour at both ends, with opaque white in the
        // middle.
        List gradientColors = new ArrayList();
        gradientColors.add(Integer.valueOf(Color.rgb(0, 215, 255)));
        gradientColors.add(Integer.valueOf(Color.WHITE));
        gradientColors.add(Integer.valueOf(Color.rgb(0, 215, 255)));
        // ColorGradient receives the three boxed Integer colours in list order, and DuotoneFilter
        // takes that gradient as its only argument.
        ColorGradient gradient = new ColorGradient(gradientColors);
        ImageFilter memoryFilter = new DuotoneFilter(gradient);
        PixelBuffer memoryImage = memoryFilter.apply(new PixelBuffer(source));
        memoryImage.copyToBitmap();
        memoryItem.put(activity.imageKey, BitmapUtils.createThumbnail(memoryImage.getBitmap()));
        memoryItem.put(activity.nameKey, "回忆");
        memoryItem.put(activity.filterKey, memoryFilter);
        activity.effectItems.add(memoryItem);

        Map oldPhotoItem = new HashMap();
        ImageFilter oldPhotoFilter = new OldPhotoFilter();
        PixelBuffer oldPhotoImage = oldPhotoFilter.apply(new PixelBuffer(source));
        oldPhotoImage.copyToBitmap();
        oldPhotoItem.put(activity.imageKey, BitmapUtils.createThumbnail(oldPhotoImage.getBitmap()));
        oldPhotoItem.put(activity.nameKey, "老照片");
        oldPhotoItem.put(activity.filterKey, oldPhotoFilter);
        activity.effectItems.add(oldPhotoItem);

        Map hdrItem = new HashMap();
        ImageFilter hdrFilter = new HdrFilter();
        PixelBuffer hdrImage = hdrFilter.apply(new PixelBuffer(source));
        hdrImage.copyToBitmap();
        hdrItem.put(activity.imageKey, BitmapUtils.createThumbnail(hdrImage.getBitmap()));
        hdrItem.put(activity.nameKey, "HDR");
        hdrItem.put(activity.filterKey, hdrFilter);
        activity.effectItems.add(hdrItem);

        Map timeTunnelItem = new HashMap();
        // Like the others, SwirlFilter is built with defaults and applied to its own buffer. Its
        // entry is added last, at index 11.
        ImageFilter timeTunnelFilter = new SwirlFilter();
        PixelBuffer timeTunnelImage = timeTunnelFilter.apply(new PixelBuffer(source));
        timeTunnelImage.copyToBitmap();
        timeTunnelItem.put(activity.imageKey, BitmapUtils.createThumbnail(timeTunnelImage.getBitmap()));
        timeTunnelItem.put(activity.nameKey, "时光隧道");
        timeTunnelItem.put(activity.filterKey, timeTunnelFilter);
        activity.effectItems.add(timeTunnelItem);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_effect_for_pic);
        // getBitmap() on the singleton must return a bitmap here, or copy throws a
        // NullPointerException. copy(ARGB_8888, true) yields a mutable 32-bit bitmap that later
        // edits can change without touching the shared one.
        bitmap = BitmapUtils.getInstance().getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        //title and setting buttons
        cancelButton = (Button) findViewById(R.id.btn_left);
        confirmButton = (Button) findViewById(R.id.btn_right);
        cancelButton.setVisibility(View.VISIBLE);
        confirmButton.setVisibility(View.VISIBLE);
        cancelButton.setText(R.string.btn_cancel);
        confirmButton.setText(R.string.btn_ok);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        previewImage = (ImageView) findViewById(R.id.img);
        // The preview starts on the unfiltered copy. Gallery selections go to
        // EffectSelectListener, which receives this activity.
        previewImage.setImageBitmap(bitmap);
        effectGallery = (ReboundGallery) findViewById(R.id.effect_gallery);
        effectAdapter = new EffectGalleryAdapter(this);
        // EffectLoadTask is started only after the views, the adapter and the working bitmap are
        // all assigned.
        effectGallery.setGalleryListener(new EffectSelectListener(this));
        //进入特效页面
        new EffectLoadTask(this, (byte) 0).execute();
    }


    @Override
    public void onClick(View v) {
        // Cancel (btn_left) only finishes, so the shared bitmap keeps its previous value.
        switch (v.getId()) {
            case R.id.btn_left://取消
                finish();
                break;
            case R.id.btn_right://确定
                // Whatever the working bitmap holds at this point becomes the shared bitmap before
                // the activity finishes.
                BitmapUtils.getInstance().setBitmap(bitmap);
                finish();
                break;
            default:
                break;
        }
    }
}
