/*
 * Switches an activity's loading overlay between three states: loading, no content and offline.
 * bindViews must run first, after the activity's layout is set, because every other method uses
 * the views it looks up and fails on null before that. Each show method makes the overlay visible
 * along with exactly one of the three state layouts. hideLoading hides only the overlay and leaves
 * the state layouts as they were.
 */
package com.mivaro.mobile.photo.utils;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mivaro.mobile.photo.R;

/**
 * 用于控制界面加载中布局的显示
 */
public final class LoadingViewHelper {

	/**
	 * 等待层
	 */
	private View loadProgressView;

	/**
	 * 加载中layout
	 */
	private View loadLayout;

	/**
	 * 无内容layout
	 */
	private View noContentLayout;

	/**
	 * 离线layout
	 */
	private View offlineLayout;

	/**
	 * 离线刷新按钮
	 */
	private Button offlineRefreshButton;

	/**
	 * 无内容
	 */
	private TextView noContentText;

	private Activity activity;

	public LoadingViewHelper(Activity activity) {
		this.activity = activity;
	}

	public final void setCreateAlbumText() {
		// Replaces the no-content message with the create-album string; like setNoContentText, it
		// needs bindViews to have run.
		noContentText.setText(activity.getResources().getString(R.string.cloud_album_create));
	}

	public final void bindViews(View.OnClickListener reloadListener) {
		loadProgressView = activity.findViewById(R.id.load);
		loadLayout = activity.findViewById(R.id.load_layout);
		noContentLayout = activity.findViewById(R.id.no_content_layout);
		offlineLayout = activity.findViewById(R.id.offline_layout);
		offlineRefreshButton = (Button) activity.findViewById(R.id.btn_offline_refresh);
		// A null listener leaves the offline refresh button without a click handler.
		if (reloadListener != null) {
			offlineRefreshButton.setOnClickListener(reloadListener);
		}
		noContentText = (TextView) activity.findViewById(R.id.txt_no_content);
	}

	/**
	 * 设置NocontentText自定义的提示
	 */
	public final void setNoContentText(String text) {
		noContentText.setText(text);
	}

	/**
	 * 显示加载中
	 */
	public final void showLoading() {
		loadProgressView.setVisibility(View.VISIBLE);
		loadLayout.setVisibility(View.VISIBLE);
		noContentLayout.setVisibility(View.GONE);
		offlineLayout.setVisibility(View.GONE);
	}

	/**
	 * 显示无内容
	 */
	public final void showNoContent() {
		loadProgressView.setVisibility(View.VISIBLE);
		loadLayout.setVisibility(View.GONE);
		noContentLayout.setVisibility(View.VISIBLE);
		offlineLayout.setVisibility(View.GONE);
	}

	/**
	 * 显示离线
	 */
	public final void showOffline() {
		loadProgressView.setVisibility(View.VISIBLE);
		loadLayout.setVisibility(View.GONE);
		noContentLayout.setVisibility(View.GONE);
		offlineLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏加载层
	 */
	public final void hideLoading() {
		loadProgressView.setVisibility(View.GONE);
	}

}
