/*
 * ListView with a pull-down refresh header that sits hidden above the first row. The header is
 * inflated and measured once, hidden with a negative top padding equal to its height, and added as
 * a non-selectable header view. When refresh is enabled, onTouchEvent drives the header state from
 * the vertical drag, with the header following a third of the finger's travel, and
 * updateHeaderState restyles the header for each state. Releasing past the threshold enters
 * REFRESH and calls the listener. The caller must then call refreshComplete to return to DONE and
 * hide the header again. Setting a listener turns refresh on.
 */
package com.mivaro.mobile.photo.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivaro.mobile.photo.R;

import java.util.Date;

/**
 * 可进行下拉刷新的ListView
 * 
 */
public class MyRefreshListView extends ListView implements AbsListView.OnScrollListener {
	/**
	 * Header child views, found once in initView and restyled by updateHeaderState.
	 */
	private ImageView arrowImageView;
	private ProgressBar progressBar;
	private TextView tipsTextView;
	private TextView lastUpdatedTextView;

	/**
	 * Set only when moving from pull to release. Consumed when going back to pull so the arrow
	 * rotates down once. Cleared on ACTION_UP and ACTION_CANCEL.
	 */
	private boolean flipPending;// 从松开刷新回到下拉刷新时，箭头需要转回
	/**
	 * Refreshed from getFirstVisiblePosition at the start of every handled touch event; tracking
	 * starts only while it is 0.
	 */
	private int firstVisibleItem; // 用于监测ListView是否滑到第一行

	/**
	 * Drag distance is always curY - startY in pixels, so a drag upward past the start point is
	 * zero or negative.
	 */
	private int startY;//记录触摸事件起始点的Y坐标

	/**
	 * Header states, compared only for equality.
	 */
	private static final int REFRESH = 2;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 0;
	private static final int DONE = 3;


	private LayoutInflater inflater;
	private LinearLayout headView;
	private RotateAnimation rotateUpAnim;
	private RotateAnimation rotateDownAnim;
	
	/** 下拉菜单的宽度和高度尺寸*/
	private int headWidth;
	/**
	 * Used both as the hidden offset and as the threshold: entering RELEASE_TO_REFRESH needs drag
	 * / 3 >= headHeight, e.g. 180 px of finger travel for a 60 px header.
	 */
	private int headHeight;

	/** 为true时下拉刷新开启，否则不可用*/
	private boolean refreshEnabled;
	/**
	 * True from the first DOWN or MOVE at the top of the list until UP or CANCEL, so startY is
	 * recorded once per gesture.
	 */
	private boolean isTracking;

	/**
	 * Current header state; it starts at DONE.
	 */
	private int state;

	public MyRefreshListView(Context context) {
		super(context);
		initView(context);
	}

	public MyRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	/**
	 * The header must be measured here because it has no parent yet and its height is needed to
	 * hide it.
	 */
	private void initView(Context context){
		setCacheColorHint(context.getResources().getColor(R.color.transparent));
		inflater = LayoutInflater.from(context);
		headView = (LinearLayout) inflater.inflate(R.layout.head_to_refresh,
				null);

		arrowImageView = (ImageView) headView
				.findViewById(R.id.head_arrowImageView);
		// These minimums are raw pixels.
		arrowImageView.setMinimumWidth(70);
		arrowImageView.setMinimumHeight(50);
		progressBar = (ProgressBar) headView.findViewById(R.id.head_progressBar);
		tipsTextView = (TextView) headView.findViewById(R.id.head_tipsTextView);
		lastUpdatedTextView = (TextView) headView
				.findViewById(R.id.head_lastUpdatedTextView);

		// 动态计算刷新头部的大小
		measureView(headView);
		headHeight = headView.getMeasuredHeight();
		headWidth = headView.getMeasuredWidth();

		// A top padding of minus the header's height pushes it fully above the list; onTouchEvent
		// raises this padding as the user drags.
		headView.setPadding(0, headHeight * -1, 0, 0);
		headView.invalidate();

		Log.v("size", "width:" + headWidth + " height:" + headHeight);

		// The header is not selectable and carries no data object.
		addHeaderView(headView, null, false);
		// The view registers itself as scroll listener, but both scroll callbacks are empty.
		setOnScrollListener(this);

		//箭头旋转动画创建
		rotateUpAnim = new RotateAnimation(0.0f, -180.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		// FillAfter keeps the arrow at its end angle. Up spins 0 to -180 degrees in 250 ms and
		// down spins back in 200 ms, both about the arrow's centre.
		rotateUpAnim.setInterpolator(new LinearInterpolator());
		rotateUpAnim.setDuration(250);
		rotateUpAnim.setFillAfter(true);

		rotateDownAnim = new RotateAnimation(-180.0f, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateDownAnim.setInterpolator(new LinearInterpolator());
		rotateDownAnim.setDuration(200);
		rotateDownAnim.setFillAfter(true);

		state = DONE;	// 当前刷新头部状态为DONE, 也即关闭，松开
		// Refresh stays off until setOnRefreshListener or setRefreshEnabled(true) is called.
		refreshEnabled = false;
	}

	/**
	 * 进行刷新头部的测量
	 * @param child：传入刷新头部
	 */
	private void measureView(View child) {
		// Without layout params the header is treated as full width and wrap height.
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		// The width spec comes from an unspecified, zero-size parent spec.
		int childWidthSpec = ViewGroup
				.getChildMeasureSpec(0, 0 + 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		// A positive fixed height is measured exactly; otherwise the header picks its own height.
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * 根据具体状态切换刷新头部的样式
	 */
	private void updateHeaderState(){
		// Only REFRESH and DONE set the header padding; in the two drag states onTouchEvent sets
		// it from the finger position.
		switch (state) {
		case RELEASE_TO_REFRESH://当前状态，松开刷新
			arrowImageView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			tipsTextView.setVisibility(View.VISIBLE);
			lastUpdatedTextView.setVisibility(View.VISIBLE);

			arrowImageView.clearAnimation();
			arrowImageView.startAnimation(rotateUpAnim);
			tipsTextView.setText("松开刷新");
			Log.v("listview", "当前状态，松开刷新");
			break;

		case PULL_TO_REFRESH://当前状态，下拉刷新
			progressBar.setVisibility(View.GONE);
			tipsTextView.setVisibility(View.VISIBLE);
			lastUpdatedTextView.setVisibility(View.VISIBLE);
			// Clearing the animation snaps the arrow back to unrotated, unless flipPending then
			// plays rotateDownAnim.
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.VISIBLE);
			if (flipPending) {
				flipPending = false;
				arrowImageView.clearAnimation();
				arrowImageView.startAnimation(rotateDownAnim);
			}
			tipsTextView.setText("下拉刷新");
			Log.v("listview", "当前状态，下拉刷新");
			break;

		case REFRESH://当前状态,正在刷新...
			// Zero padding shows the whole header while the refresh runs.
			headView.setPadding(0, 0, 0, 0);
			progressBar.setVisibility(View.VISIBLE);
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.GONE);
			tipsTextView.setText("正在刷新...");
			lastUpdatedTextView.setVisibility(View.VISIBLE);
			Log.v("listview", "当前状态,正在刷新...");
			break;

		case DONE://当前状态，done
			// Hides the header again and resets the arrow image.
			headView.setPadding(0, headHeight * -1, 0, 0);
			progressBar.setVisibility(View.GONE);
			arrowImageView.clearAnimation();
			arrowImageView.setImageResource(R.drawable.ic_pulltorefresh_arrow);
			tipsTextView.setText("下拉刷新");
			lastUpdatedTextView.setVisibility(View.VISIBLE);
			Log.v("listview", "当前状态，done");
			break;
		}
	}

	public final void refreshComplete() {
		state = DONE;
		// toLocaleString formats the current time in the device locale.
		lastUpdatedTextView.setText("最近更新:" + new Date().toLocaleString());
		updateHeaderState();
	}
	
	public final void setAdapterAndUpdateTime(BaseAdapter adapter){
		// The update time is stamped before the adapter is set.
		lastUpdatedTextView.setText("最近更新:" + new Date().toLocaleString());
		super.setAdapter(adapter);
	
	}

	private RefreshListener listener;

	/**
	 * ListView的刷新监听事件
	 */
	public final void setOnRefreshListener(RefreshListener listener) {
		this.listener = listener;
		// Setting a listener also enables refresh; a later setRefreshEnabled(false) turns it off
		// again.
		refreshEnabled = true;
	}

	public final void setRefreshEnabled(boolean refreshEnabled) {
		this.refreshEnabled = refreshEnabled;
	}
	
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// When refresh is disabled, events go straight to ListView.
		if (refreshEnabled) {
			firstVisibleItem = getFirstVisiblePosition();
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				// A release during REFRESH changes nothing, so the listener is not called twice.
				if (state != REFRESH) {
					// The two checks are sequential, but PULL_TO_REFRESH becomes DONE, so at most
					// one transition happens per release.
					if (state == PULL_TO_REFRESH) {
						state = DONE;
						updateHeaderState();
						Log.v("listview", "由下拉刷新状态，到done状态");

					}
					if (state == RELEASE_TO_REFRESH) {
						state = REFRESH;
						updateHeaderState();
						if(listener != null){
							listener.onRefresh();
						}
						Log.v("listview", "由松开刷新状态，到done状态");
					}
				}
				// Reset so that the next gesture records a fresh startY.
				isTracking = false;
				flipPending = false;
				break;

			case MotionEvent.ACTION_CANCEL:
				// A parent took the gesture: the header closes without refreshing.
				if (state != REFRESH) {
					state = DONE;
					updateHeaderState();
				}
				isTracking = false;
				flipPending = false;
				break;
	
			case MotionEvent.ACTION_DOWN:
				// The start point is recorded only when the first row is showing.
				if (firstVisibleItem == 0 && !isTracking) {
					isTracking = true;
					startY = (int) event.getY();
					Log.v("listview", "在down时候记录当前位置‘");
				}
				break;
	
			case MotionEvent.ACTION_MOVE:
				final int curY = (int) event.getY();
				// Tracking can also start mid-gesture, once a drag has scrolled the list back to
				// its first row.
				if (!isTracking && firstVisibleItem == 0) {
					Log.v("listview", "在move时候记录下位置");
					isTracking = true;
					startY = curY;
				}
	
				// While refreshing, moves only scroll the list.
				if (state != REFRESH && isTracking) {
					// 保证在设置padding的过程中，当前的位置一直是在head，否则如果当列表超出屏幕的话，当在上推的时候，列表会同时进行滚动
					if (state == RELEASE_TO_REFRESH) {
						setSelection(0);
						// 往上推了，推到了屏幕足够掩盖head的程度，但是还没有推到全部掩盖的地步
						if (((curY - startY) / 3) < headHeight
								&& (curY - startY) > 0) {
							state = PULL_TO_REFRESH;
							updateHeaderState();
							Log.v("listview", "由松开刷新状态转变到下拉刷新状态");
						}
						// 一下子推到顶了
						else if (curY - startY <= 0) {
							state = DONE;
							updateHeaderState();
							Log.v("listview", "由松开刷新状态转变到done状态");
						}
					}
					// 还没有到达显示松开刷新的时候,DONE或者是PULL_To_Refresh状态
					if(state == PULL_TO_REFRESH) {
						setSelection(0);
						// 下拉到可以进入RELEASE_TO_REFRESH的状态
						if ((curY - startY) / 3 >= headHeight) {
							state = RELEASE_TO_REFRESH;
							flipPending = true;
							updateHeaderState();
							Log.v("listview", "由done或者下拉刷新状态转变到松开刷新");
						}
						// 上推到顶了
						else if (curY - startY <= 0) {
							state = DONE;
							updateHeaderState();
							Log.v("listview", "由DOne或者下拉刷新状态转变到done状态");
						}

					}

					// done状态下
					if (state == DONE) {
						// Any downward drag at the top starts the pull.
						if ((curY - startY) > 0 && firstVisibleItem == 0) {
							state = PULL_TO_REFRESH;
							updateHeaderState();
						}
					}

					// 更新headView的size
					if (state == PULL_TO_REFRESH) {
						// Padding grows from -headHeight, e.g. a 90 px drag on a 60 px header
						// gives -30, so half the header shows.
						headView
								.setPadding(0, -1 * headHeight
										+ (curY - startY) / 3, 0, 0);
					} 
					if(state == RELEASE_TO_REFRESH) 
					{

						// Past the threshold the padding turns positive and pulls the header below
						// its natural height, e.g. a 240 px drag gives 80 - 60 = 20.
						headView.setPadding(0, (curY - startY) / 3 - headHeight,
								0, 0);
					}
				}
				break;
			}
		}
		// Every event is also passed to ListView, so normal scrolling goes on during a pull.
		return super.onTouchEvent(event);
	}
}
