/*
 * Shows three help pages in a ViewPager, each an inflated item_help layout whose image gets its
 * own background drawable. The page listener keeps currentPage and the scroll-state fields up to
 * date. On the third page, a tap on the image or a drag that goes straight back to idle either
 * starts MainActivity or just finishes, depending on turnMode. turnMode comes from the intent
 * extra and is true when the extra is absent.
 */
package com.mivaro.mobile.photo.activity.setting;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.mivaro.mobile.photo.BaseActivity;
import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.adapter.PhotoPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class HelpActivity extends BaseActivity
{
    private PhotoPagerAdapter adapter;
    boolean launchedMain;			
    private List pages;
    int firstScrollState;
    private ViewPager pager;
    int secondScrollState;
    boolean awaitingFirstState;
    private LayoutInflater inflater;
    private View firstPage;
    private View secondPage;
    private View thirdPage;	
    int currentPage;	
    boolean awaitingSecondState;
    boolean turnMode;

    public HelpActivity()
    {
        // Both flags start true so that the first scroll-state change of the first gesture is
        // stored as firstScrollState.
        awaitingFirstState = true;
        awaitingSecondState = true;
    }

    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_help);
        pages = new ArrayList();
        inflater = getLayoutInflater();
        pager = (ViewPager)findViewById(R.id.viewpagerLayout);
        firstPage = inflater.inflate(R.layout.item_help, null);
        secondPage = inflater.inflate(R.layout.item_help, null);
        thirdPage = inflater.inflate(R.layout.item_help, null);
        pages.add(firstPage);
        pages.add(secondPage);
        pages.add(thirdPage);
        ImageView firstImage = (ImageView)firstPage.findViewById(R.id.itro_help_img);
        ImageView secondImage = (ImageView)secondPage.findViewById(R.id.itro_help_img);
        ImageView thirdImage = (ImageView)thirdPage.findViewById(R.id.itro_help_img);
        firstImage.setBackgroundResource(R.drawable.bg_help_1);
        secondImage.setBackgroundResource(R.drawable.bg_help_2);
        thirdImage.setBackgroundResource(R.drawable.bg_help_3);
        // Only the third image takes clicks, and the click listener also checks that the third
        // page is current.
        thirdImage.setFocusable(true);
        thirdImage.setClickable(true);
        thirdImage.setLongClickable(true);
        thirdImage.setOnClickListener(new HelpFinishClickListener(this));
        pager.setOnPageChangeListener(new HelpPageChangeListener(this));
        turnMode = getIntent().getBooleanExtra("turnMode", true);
        adapter = new PhotoPagerAdapter(pages);
        pager.setAdapter(adapter);
        pager.setCurrentItem(0);
    }
}
