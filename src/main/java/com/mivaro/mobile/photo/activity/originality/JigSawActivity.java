/*
 * Builds a photo collage from two to four pictures passed in the intent. onCreate picks the
 * template set that matches the picture count and reads slot rectangles from the first template
 * image with findPieceRects. It hands those slots and a default background to JigSawView, then
 * starts JigSawImageLoadTask. If the template yields too few slots, it shows a toast and finishes
 * instead. The add-background button opens ChooseJigSawFrameActivity, whose result replaces the
 * background in both collage views, and save hands the visible view's buffer to a SaveSharePopup.
 */
package com.mivaro.mobile.photo.activity.originality;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.mivaro.mobile.photo.BaseActivity;
import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.adapter.TemplateAdapter;
import com.mivaro.mobile.photo.activity.originality.view.FreedomJigSawView;
import com.mivaro.mobile.photo.activity.originality.view.JigSawView;
import com.mivaro.mobile.photo.utils.BitmapUtils;
import com.mivaro.mobile.photo.utils.ToastUtil;
import com.mivaro.mobile.photo.utils.view.ReboundGallery;

import java.util.ArrayList;
import java.util.List;

public class JigSawActivity extends BaseActivity implements View.OnClickListener {
    private Button cancelButton;
    private Button saveButton;
    private RadioGroup jigSawMenu;
    ReboundGallery templateGallery;
    private TemplateAdapter templateAdapter;
    JigSawView jigSawView;
    FreedomJigSawView freeJigSawView;
    Button addBgButton;
    private Intent chooseIntent;
    String[] picPaths;
    String type;
    /**
     * Three arrays of six template drawables each, for two, three and four pictures in that order.
     */
    List templateList;
    Bitmap background;
    RectF[] pieceRects;
    private String albumId;
    private SaveSharePopup shareMenu;
    private PopupWindow sharePopup;
    private String albumIdText;
    /**
     * picCount is the length of the picPath extra and selects templateList entry picCount - 2.
     * Two, three and four pictures map to entries 0, 1 and 2, and any other count falls outside
     * the list.
     */
    int picCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jigsaw);
        /**
         * 初始化控件
         */
        templateList = new ArrayList();
        picPaths = getIntent().getStringArrayExtra("picPath");
        // albumIdText and albumId are both read from the same albumId extra; only albumId is
        // passed to the share popup.
        albumIdText = getIntent().getStringExtra("albumId");
        type = getIntent().getStringExtra("type");
        albumId = getIntent().getStringExtra("albumId");
        picCount = picPaths.length;
        templateList.add(new int[]{R.drawable.template_two_pic_a, R.drawable.template_two_pic_b,
                R.drawable.template_two_pic_c, R.drawable.template_two_pic_d, R.drawable.template_two_pic_e, R.drawable.template_two_pic_f,});
        templateList.add(new int[]{R.drawable.template_three_pic_a,
                R.drawable.template_three_pic_b, R.drawable.template_three_pic_c,
                R.drawable.template_three_pic_d, R.drawable.template_three_pic_e, R.drawable.template_three_pic_f});
        templateList.add(new int[]{R.drawable.template_four_pic_a, R.drawable.template_four_pic_b,
                R.drawable.template_four_pic_c, R.drawable.template_four_pic_d, R.drawable.template_four_pic_e, R.drawable.template_four_pic_f});

        // Default background taken from the assets, decoded with a 480 by 640 sample target. The
        // same call loads any background chosen later.
        background = BitmapUtils.decodeSampledAsset(this, "jigsaw/0.png", 480, 640);

        cancelButton = (Button) findViewById(R.id.btn_left);
        saveButton = (Button) findViewById(R.id.btn_right);

        cancelButton.setVisibility(View.VISIBLE);
        saveButton.setVisibility(View.VISIBLE);
        cancelButton.setText(R.string.btn_cancel);
        saveButton.setText(R.string.save_share_text);
        cancelButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        jigSawView = (JigSawView) findViewById(R.id.img);
        freeJigSawView = (FreedomJigSawView) findViewById(R.id.free_img);
        addBgButton = (Button) findViewById(R.id.add_bg_btn);
        addBgButton.setOnClickListener(this);
        jigSawMenu = (RadioGroup) findViewById(R.id.jigsaw_bottom_menu);
        templateGallery = (ReboundGallery) findViewById(R.id.template_gallery);
        templateGallery.initGallery();
        templateAdapter = new TemplateAdapter(this);
        // The gallery lists only the templates for the current picture count.
        templateAdapter.setTemplates(((int[]) templateList.get(picCount - 2)));
        templateGallery.setGalleryAdapter(templateAdapter);
        templateAdapter.notifyDataSetChanged();


        shareMenu = new SaveSharePopup(albumId, this);
        sharePopup = shareMenu.getPopupWindow();

        jigSawMenu.setOnCheckedChangeListener(new JigSawTypeListener(this));
        templateGallery.setGalleryListener(new JigSawTemplateSelectListener(this));

        // Slots are always parsed from the first template of the set, with merge false, before any
        // template is picked in the gallery.
        pieceRects = findPieceRects(BitmapFactory.decodeResource(this.getResources(), ((int[]) (templateList.get(picCount - 2)))[0]), false);
        // Null means the template holds fewer slots than there are pictures; the activity finishes
        // without starting the load task.
        if (pieceRects == null) {
            ToastUtil.showToastAsync(this, "拼图模板数据解析失败");
            finish();
        } else {
            jigSawView.setSlots(pieceRects, false, false);
            jigSawView.setSourceBitmap(background);
            new JigSawImageLoadTask(this, (byte) 0).execute();
        }
    }

    // 在模板图中查找标记点，每四个标记点构成一个拼图区域
    private RectF[] findPieceRects(Bitmap template, boolean merge) {

        // Scans every pixel except the outer one-pixel border, row by row, so markers are
        // collected in order of y, then x.
        int width = template.getWidth(), height = template.getHeight();
        List vertexs = new ArrayList();
        for (int y = 1; y < height - 1; y++) {
            for (int x = 1; x < width - 1; x++) {
                // A pixel counts as a marker when the red values of its four direct neighbours,
                // summed and halved with integer division, equal 88, which holds for sums of 176
                // or 177. The stored point is shifted 4 pixels up and 4 pixels left.
                if ((Color.red(template.getPixel(x, y - 1)) + Color.red(template.getPixel(x - 1, y)) + Color.red(template.getPixel(x, y + 1)) + Color.red(template.getPixel(x + 1, y))) / 2 == 88) {
                    vertexs.add(new Point(x - 4, y - 4));
                }
            }
        }
        // Four markers make one slot, so the slot count is the marker count divided by 4 and
        // rounded down; for example, 13 markers give 3 slots.
        RectF[] rects = new RectF[vertexs.size() / 4];
        if (rects.length >= picPaths.length) {
            int markerIndex = 0;
            for (int rectId = 0; rectId < rects.length; rectId++) {
                Point vertex1 = (Point) vertexs.get(markerIndex);
                Point vertex2 = (Point) vertexs.get(markerIndex + 1);
                // Steps forward until two consecutive markers share a y. Because of the row order,
                // these are the top-left and top-right corners of the next slot.
                while (vertex1.y != vertex2.y) {
                    markerIndex++;
                    vertex1 = (Point) vertexs.get(markerIndex);
                    vertex2 = (Point) vertexs.get(markerIndex + 1);
                }
                rects[rectId] = new RectF();
                rects[rectId].left = vertex1.x;
                rects[rectId].top = vertex1.y;
                rects[rectId].right = vertex2.x;
                // Searches later markers for one in the left edge's column and takes its y as the
                // bottom. With merge false, it removes that marker and the one at (right, bottom),
                // matched by Point equality, and stops at the first match, so used bottom corners
                // are not read later as a top pair. With merge true, nothing is removed and the
                // last match in that column sets the bottom.
                for (int i = markerIndex + 2; i < vertexs.size(); i++) {
                    if (rects[rectId].left == ((Point) vertexs.get(i)).x) {
                        rects[rectId].bottom = ((Point) vertexs.get(i)).y;
                        if (!merge) {
                            vertexs.remove(vertexs.get(i));
                            vertexs.remove(new Point((int) rects[rectId].right, (int) rects[rectId].bottom));
                            break;
                        }
                    }
                }
                // Moves past the top pair. For example, markers (10,10), (50,10), (10,80), (50,80)
                // give left 10, top 10, right 50, bottom 80, and with merge false the two bottom
                // corners are removed from the list.
                markerIndex += 2;
            }
            return rects;
        } else {
            return null;
        }
    }

    /**
     * Static entry point so other classes in this package can reach the private parser. The
     * activity passed in supplies the picPaths that set the minimum slot count.
     */
    static RectF[] parseTemplateRects(JigSawActivity activity, Bitmap bitmap, boolean merge) {
        return activity.findPieceRects(bitmap, merge);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result with RESULT_OK is taken as a background choice whose frame extra names the
        // asset. Both views get it, whichever one is visible.
        if (resultCode == RESULT_OK) {
            background = BitmapUtils.decodeSampledAsset(JigSawActivity.this, data.getStringExtra("frame"), 480, 640);
            jigSawView.setSourceBitmap(background);
            freeJigSawView.setSourceBitmap(background);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left://取消
                finish();
                break;
            case R.id.add_bg_btn:
                chooseIntent = new Intent(JigSawActivity.this, ChooseJigSawFrameActivity.class);
                // The chooser's title depends on which collage view is showing: the frame list
                // title while JigSawView is visible, the background list title otherwise.
                if (jigSawView.getVisibility() == View.VISIBLE) {
                    chooseIntent.putExtra("title", getString(R.string.frame_list_title));
                } else {
                    chooseIntent.putExtra("title", getString(R.string.bg_list_title));
                }
                startActivityForResult(chooseIntent, 0);
                break;
            case R.id.btn_right:
                // The shared image is the buffer of whichever view is visible; it is set before
                // the popup appears below the save button.
                if (jigSawView.getVisibility() == View.VISIBLE) {
                    shareMenu.setBitmap(jigSawView.getBuffer());
                } else {
                    shareMenu.setBitmap(freeJigSawView.getBuffer());
                }
                sharePopup.showAsDropDown(v, 0, 0);
                break;
            default:
                break;
        }
    }
}
