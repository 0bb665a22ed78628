/*
 * On a retryable footer click, restores the loading layout and asks for the same page again.
 */
package com.mivaro.mobile.photo.utils.loadmore;

import android.view.View;

/**
 *  点击重试
 */
final class RetryClickListener implements View.OnClickListener
{
	final LoadMoreListener owner;
	private final boolean retry;
	
	RetryClickListener(LoadMoreListener owner,boolean retry)
	{
		this.owner = owner;
		this.retry = retry;
	}

	@Override
	public final void onClick(View v)
	{
		if(retry)
		{
			owner.notRecordLayout.setVisibility(View.GONE);
			owner.loadLayout.setVisibility(View.VISIBLE);
			owner.requesting = false;
			if(owner.pageIndex > 0)
			{
				// checkLoadMore increments again, so a failed page 3 goes to 2 and back to 3.
				owner.pageIndex--;
			}
			//刷新
			owner.checkLoadMore();
		}
	}
}
