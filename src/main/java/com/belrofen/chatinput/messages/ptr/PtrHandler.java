/*
 * Callback run with the layout when a pull-to-refresh begins.
 */
package com.belrofen.chatinput.messages.ptr;

/**
 * 下拉刷新Handler
 */
public interface PtrHandler
{
	void onRefreshBegin(final PullToRefreshLayout frame);
}
