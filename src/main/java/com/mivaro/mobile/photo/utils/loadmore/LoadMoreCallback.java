/*
 * LoadMoreListener calls this each time it wants the next page loaded.
 */
package com.mivaro.mobile.photo.utils.loadmore;

/**
 * ListView加载更多回调接口
 */
public interface LoadMoreCallback
{
	public abstract void onLoadMore();
}
