/*
 * Pull-to-refresh layout that sets up its own default header. Each constructor defers to the
 * parent, then creates a PtrDefaultHeader, installs it as the header view and registers it as a UI
 * handler so it receives refresh state callbacks.
 */
package com.belrofen.chatinput.messages.ptr;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 刷新Header
 */
public class PtrDefaultLayout extends PullToRefreshLayout
{
	PtrDefaultHeader mPtrDefaultHeader;

	public PtrDefaultLayout(Context context)
	{
		super(context);
		initViews();
	}

	public PtrDefaultLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initViews();
	}

	public PtrDefaultLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initViews();
	}

	private void initViews()
	{
		mPtrDefaultHeader = new PtrDefaultHeader(getContext());
		setHeaderView(mPtrDefaultHeader);
		addPtrUIHandler(mPtrDefaultHeader);
	}

	public PtrDefaultHeader getHeader()
	{
		return mPtrDefaultHeader;
	}
}
