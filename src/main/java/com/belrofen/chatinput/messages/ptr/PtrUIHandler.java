/*
 * Callbacks through which a layout reports refresh stages (reset, prepare, begin, complete) and
 * pull position changes, with touch state and indicator.
 */
package com.belrofen.chatinput.messages.ptr;

/**
 * 刷新UI
 */
public interface PtrUIHandler
{
	void onUIReset(PullToRefreshLayout frame);

	void onUIRefreshPrepare(PullToRefreshLayout frame);

	void onUIRefreshBegin(PullToRefreshLayout frame);

	void onUIRefreshComplete(PullToRefreshLayout frame);

	void onUIPositionChange(PullToRefreshLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator);
}
