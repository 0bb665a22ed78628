/*
 * Removes the footer and sets footerRemoved so that reset adds it back.
 */
package com.mivaro.mobile.photo.utils.loadmore;

/**
 * 加载更多隐藏步断
 */
final class RemoveFooterTask implements Runnable
{
	final LoadMoreListener owner;
	
	RemoveFooterTask(LoadMoreListener owner)
	{
		this.owner = owner;
	}
	@Override
	public void run()
	{
		owner.listView.removeFooterView(owner.footerView);
		owner.footerRemoved = true;
	}
}
