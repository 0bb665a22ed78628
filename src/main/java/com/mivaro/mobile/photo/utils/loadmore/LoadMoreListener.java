/*
 * Drives paged loading for a ListView. A footer view is added at construction, and when scrolling
 * reaches the last position the callback is asked for another page. The caller answers through
 * setTotalCount, onPageLoaded or showRetry, which update the counts, the requesting flag and the
 * footer's loading or hint layout. RemoveFooterTask and RetryClickListener change this state
 * through the package-private fields. setCallback must come before reset or any scroll to the end,
 * since the callback is used without a null check.
 */
package com.mivaro.mobile.photo.utils.loadmore;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.mobile.photo.R;

/**
 * ListView加载更多监听者
 */
public final class LoadMoreListener implements AbsListView.OnScrollListener
{
	private Context context;
	// 带加载更多功能的ListView
	ListView listView;
	// 加载更多回调
	private LoadMoreCallback callback;
	// 加载更多
	View footerView;
	// 显示加载更多Layout
	View loadLayout;
	// 显示加载提示
	private TextView hintText;
	// 没有内容显示Layout
	View notRecordLayout;
	// 总请求接口页数
	int pageIndex;
	//请求接口每页数量
	private int pageSize;
	// 总数
	private int totalCount;
	// 是否已返回过数据
	private boolean dataReturned;
	// 请求中
	boolean requesting;
	// 当前Listview已显示当数量
	private int currentCount;
	// 加载更多将要显示 --- 首次加载
	private boolean pendingPost;
	// 加载更多是否显示
	boolean footerRemoved;
	
	public LoadMoreListener(Context context, ListView listView)
	{
		this.context = context;
		this.footerRemoved = false;
		this.listView = listView;
		this.footerView = LayoutInflater.from(this.context).inflate(
				R.layout.footview_loading,null);
		this.notRecordLayout = footerView.findViewById(R.id.not_record_layout);
		this.loadLayout = footerView.findViewById(R.id.loadLayout);
		this.hintText = (TextView) footerView.findViewById(R.id.hint_text);
		if (footerView != null) 
		{
			this.listView.addFooterView(footerView);
		}
		// 每页请求9条
		this.pageSize = 9;
		// 尚未返回数据
		this.dataReturned = false;
		// 当前Listview已显示当数量
		this.currentCount = 0;
		// 总数
		this.totalCount = 0;
		// 总请求接口页数
		this.pageIndex = 0;
		// 加载更多将要显示
		this.pendingPost = false;
		// 请求中
		this.requesting = false;
	}
	
	/**
	 * 设置显示加载更多页面Layout
	 * @param message
	 * @param retryable
	 */
	private void showHint(String message,boolean retryable)
	{
		hintText.setText(message);
		notRecordLayout.setVisibility(View.VISIBLE);
		loadLayout.setVisibility(View.GONE);
		// A non-retryable listener ignores clicks, so the empty-data hint cannot restart loading.
		footerView.setOnClickListener(new RetryClickListener(this,retryable));
	}
	
	@Override
	public final void onScrollStateChanged(AbsListView view,int scrollState){}
	
	@Override
	public final void onScroll(AbsListView view,int firstVisibleItem,
			int visibleItemCount,int totalItemCount)
	{
		Log.e("debug", "onScroll");
		// The footer is part of the list, so the last position is reached when the footer comes
		// into view. This fires on every scroll event there, and the requesting flag in
		// checkLoadMore stops repeated requests.
		boolean checkMore = view.getLastVisiblePosition() == view.getCount() - 1;
		if(checkMore)
		{
			checkLoadMore();
		}
	};
	
	/**
	 * 点击加载更多执行操作
	 */
	final void checkLoadMore()
	{
		if(!requesting)
		{
			Log.i("debug","totalCount:" + totalCount + ";currentCount:" + currentCount);
			//加载更多  尚未返回过数据 || 当前显示总数小于后台总数
			boolean loadMore = !dataReturned || totalCount > currentCount;
			// Example: totalCount 20 with pages of 9 gives currentCount 9, 18 and then 20. After
			// the third page this is false and the footer is removed.
			if(loadMore)
			{
				requesting = true;
				//页数
				pageIndex++;
				//加载更多回调
				callback.onLoadMore();
			}
			else
			{
				if(pendingPost)
				{
					Log.i("debug", Thread.currentThread().getName());
					// Posting runs the removal later on the list's thread, and clearing
					// pendingPost means the removal is posted only once per total.
					listView.post(new RemoveFooterTask(this));
					pendingPost = false;
				}
			}
		}
	}
	
	/**
	 * 重置到初始状态
	 */
	public final void reset()
	{
		dataReturned = false;
		currentCount = 0;
		totalCount = 0;
		pageIndex = 0;
		pendingPost = false;
		requesting = false;
		if(footerRemoved)
		{
			listView.addFooterView(footerView);
			footerRemoved = false;
		}
		// Requests page 1 at once, since pageIndex goes from 0 to 1.
		checkLoadMore();
	}
	
	/**
	 * 设置接口返回数据总数
	 * @param totalCount
	 */
	public final void setTotalCount(int totalCount)
	{
		this.totalCount = totalCount;
		if(this.totalCount == 0)
		{
			showHint("暂无数据",false);
		}
		else
		{
			pendingPost = true;
		}
	}
	
	/**
	 * 设置回调对象
	 * @param callback
	 */
	public final void setCallback(LoadMoreCallback callback)
	{
		this.callback = callback;
	}

	
	/**
	 * 网络错误 显示加载更多部分未重试
	 */
	public final void showRetry()
	{
		showHint("重试",true);
		
	}

	/**
	 * 根据接口总页数加载更多
	 * @param count
	 */
	public final void onPageLoaded(int count)
	{
		currentCount += count;
		requesting = false;
		// An empty page while items remain offers a retry instead of further loading.
		if(totalCount != 0 && count == 0)
		{
			showHint("重试", true);
		}
		if(!dataReturned)
		{
			dataReturned = true;
		}
	}
	
	/**
	 * 设置每次显示总数量
	 */
	public final void setPageSize()
	{
		this.pageSize = 30;
	}
	
	/**
	 * 获取每次显示总数量
	 */
	public final int getPageSize()
	{
		return pageSize;
	}

	/**
	 * 获取重试页数
	 */
	public final int getPageIndex()
	{
		return pageIndex;
	}
}
