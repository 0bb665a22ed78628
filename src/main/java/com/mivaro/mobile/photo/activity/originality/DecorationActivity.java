/*
 * Adds a text bubble or a decoration sticker to the bitmap held by BitmapUtils. onCreate works on
 * a mutable ARGB_8888 copy of that bitmap, gives the copy to both DecorationView and
 * TextBubbleView as their background, and fills the gallery with the bubble drawables because mode
 * starts as bubble. Mode changes from the radio group and picks from the gallery go to listener
 * objects built with this activity. On confirm, the view that matches the current mode renders the
 * result, which is stored back in BitmapUtils before the screen closes; cancel closes without
 * storing anything. onResult is the text callback of TextBubbleView and opens a dialog to edit the
 * bubble text.
 */
package com.mivaro.mobile.photo.activity.originality;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.mivaro.mobile.photo.BaseActivity;
import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.activity.originality.view.DecorationView;
import com.mivaro.mobile.photo.activity.originality.view.OnTextCallback;
import com.mivaro.mobile.photo.activity.originality.view.TextBubbleView;
import com.mivaro.mobile.photo.adapter.FrameGalleryAdapter;
import com.mivaro.mobile.photo.utils.BitmapUtils;
import com.mivaro.mobile.photo.utils.view.ReboundGallery;

/**
 * 图片加泡泡和贴装饰界面
 */
public class DecorationActivity extends BaseActivity implements
        View.OnClickListener, OnTextCallback {
    /**
     * The two mode values; onClick compares mode against them with equals, so mode must hold one
     * of these strings for confirm to render anything.
     */
    private final String modeBubble = "bubble";
    private final String modeDecoration = "decoration";
    private Button btnLeft;
    private Button btnRight;

    private RadioGroup decorationMenu;
    DecorationView decorationView;
    TextBubbleView bubbleView;
    ReboundGallery decorationGallery;
    FrameGalleryAdapter galleryAdapter;
    Bitmap bitmap;
    // 当前编辑模式：泡泡或装饰
    String mode;
    int[] bubbleRes;
    int[] decorationRes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_decoration_for_pic);
        mode = modeBubble;
        // Cancel leaves the bitmap stored in BitmapUtils as it was, since only the confirm branch
        // calls setBitmap.
        bitmap = BitmapUtils.getInstance().getBitmap()
                .copy(Bitmap.Config.ARGB_8888, true);
        // Both arrays begin with the same ic_bubble_text drawable; bubbleRes holds 24 entries
        // (text plus 00 to 22) and decorationRes holds 41 (text plus 00 to 39).
        bubbleRes = new int[] {R.drawable.ic_bubble_text, R.drawable.ic_bubble_00,
                R.drawable.ic_bubble_01, R.drawable.ic_bubble_02,
                R.drawable.ic_bubble_03, R.drawable.ic_bubble_04,
                R.drawable.ic_bubble_05, R.drawable.ic_bubble_06,
                R.drawable.ic_bubble_07, R.drawable.ic_bubble_08,
                R.drawable.ic_bubble_09, R.drawable.ic_bubble_10,
                R.drawable.ic_bubble_11, R.drawable.ic_bubble_12,
                R.drawable.ic_bubble_13, R.drawable.ic_bubble_14,
                R.drawable.ic_bubble_15, R.drawable.ic_bubble_16,
                R.drawable.ic_bubble_17, R.drawable.ic_bubble_18,
                R.drawable.ic_bubble_19, R.drawable.ic_bubble_20,
                R.drawable.ic_bubble_21, R.drawable.ic_bubble_22};
        decorationRes = new int[] {R.drawable.ic_bubble_text, R.drawable.ic_decoration_00,
                R.drawable.ic_decoration_01, R.drawable.ic_decoration_02,
                R.drawable.ic_decoration_03, R.drawable.ic_decoration_04,
                R.drawable.ic_decoration_05, R.drawable.ic_decoration_06,
                R.drawable.ic_decoration_07, R.drawable.ic_decoration_08,
                R.drawable.ic_decoration_09, R.drawable.ic_decoration_10,
                R.drawable.ic_decoration_11, R.drawable.ic_decoration_12,
                R.drawable.ic_decoration_13, R.drawable.ic_decoration_14,
                R.drawable.ic_decoration_15, R.drawable.ic_decoration_16,
                R.drawable.ic_decoration_17, R.drawable.ic_decoration_18,
                R.drawable.ic_decoration_19, R.drawable.ic_decoration_20,
                R.drawable.ic_decoration_21, R.drawable.ic_decoration_22,
                R.drawable.ic_decoration_23, R.drawable.ic_decoration_24,
                R.drawable.ic_decoration_25, R.drawable.ic_decoration_26,
                R.drawable.ic_decoration_27, R.drawable.ic_decoration_28,
                R.drawable.ic_decoration_29, R.drawable.ic_decoration_30,
                R.drawable.ic_decoration_31, R.drawable.ic_decoration_32,
                R.drawable.ic_decoration_33, R.drawable.ic_decoration_34,
                R.drawable.ic_decoration_35, R.drawable.ic_decoration_36,
                R.drawable.ic_decoration_37, R.drawable.ic_decoration_38,
                R.drawable.ic_decoration_39};

        btnLeft = (Button) findViewById(R.id.btn_left);
        btnRight = (Button) findViewById(R.id.btn_right);
        btnLeft.setVisibility(View.VISIBLE);
        btnRight.setVisibility(View.VISIBLE);
        btnLeft.setText(R.string.btn_cancel);
        btnRight.setText(R.string.btn_ok);

        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);

        decorationView = (DecorationView) findViewById(R.id.decode_view);
        bubbleView = (TextBubbleView) findViewById(R.id.bubble_view);
        // Registers this activity as the OnTextCallback, so the bubble view can call onResult.
        bubbleView.setListener(this);
        decorationMenu = (RadioGroup) findViewById(R.id.decoration_menu);
        decorationGallery = (ReboundGallery) findViewById(R.id.decoration_gallery);
        galleryAdapter = new FrameGalleryAdapter(this);
        // The gallery starts on the bubble set to match the initial bubble mode.
        galleryAdapter.setFrameIds(bubbleRes);
        decorationGallery.setGalleryAdapter(galleryAdapter);
        galleryAdapter.notifyDataSetChanged();

        decorationMenu.setOnCheckedChangeListener(new DecorationModeListener(this));
        decorationGallery.setGalleryListener(new DecorationItemSelectListener(this));

        // Both views are given the same bitmap instance as their background.
        decorationView.setBackBitmap(bitmap);
        bubbleView.setBackBitmap(bitmap);
        // Initial text the bubble shows before the user types anything.
        bubbleView.setText("点击输入文字！");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_right:
                // Only the view for the active mode is rendered; if mode held any other value
                // nothing would be stored, but the screen would still close.
                if (mode.equals(modeBubble)) {
                    bitmap = bubbleView.render();
                    BitmapUtils.getInstance().setBitmap(bitmap);
                } else if (mode.equals(modeDecoration)) {
                    bitmap = decorationView.render();
                    BitmapUtils.getInstance().setBitmap(bitmap);
                }
                finish();
                break;
            default:
                break;
        }

    }

    /**
     * Shows an input dialog with the current bubble text. The EditText is prefilled with result
     * and the cursor is placed at its end, so result must not be null. The OK button hands the
     * EditText to BubbleTextConfirmListener, and the cancel button has no listener, so it only
     * closes the dialog.
     */
    @Override
    public final void onResult(String result) {
        // Inflated with no parent because the view becomes the content of the dialog.
        View entryView = getLayoutInflater().inflate(R.layout.input_text, null);
        final EditText et = (EditText) entryView.findViewById(R.id.input_text);
        et.setText(result);
        et.setSelection(result.length());
        new AlertDialog.Builder(this).setTitle("文字输入").setView(entryView)
                .setPositiveButton("确定", new BubbleTextConfirmListener(this, et))
                .setNegativeButton("取消", null).create().show();
    }
}
