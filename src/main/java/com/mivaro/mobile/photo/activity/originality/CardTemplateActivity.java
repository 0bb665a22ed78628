/*
 * Shows five card templates in a grid, decoded from the assets card_template/0.png to
 * card_template/4.png, and hands item clicks to CardTemplateItemListener.
 */
package com.mivaro.mobile.photo.activity.originality;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.GridView;

import com.mivaro.mobile.photo.BaseActivity;
import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.adapter.BitmapListAdapter;
import com.mivaro.mobile.photo.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class CardTemplateActivity extends BaseActivity {
    private GridView gridView;
    private BitmapListAdapter templateAdapter;
    /**
     * Decoded bitmaps in file order, so grid position i shows template i.png.
     */
    List templates;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_template);
        setTitleAndRightButton(R.string.creative_square_card, false);
        this.templates = new ArrayList();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Each template is sampled to half the screen width at 3:4; a 1080-pixel-wide screen gives
        // 540 by 720.
        int width = dm.widthPixels / 2;
        int height = width * 4 / 3;
        for (int i = 0; i < 5; i++) {
            Bitmap bitmap = BitmapUtils.decodeSampledAsset(this, "card_template/" + i + ".png", width, height);
            this.templates.add(bitmap);
        }
        this.gridView = (GridView) findViewById(R.id.card_template_view);
        this.templateAdapter = new BitmapListAdapter(this);
        this.templateAdapter.setItems(this.templates);
        this.gridView.setAdapter(this.templateAdapter);
        this.gridView.setOnItemClickListener(new CardTemplateItemListener(this));
    }
}
