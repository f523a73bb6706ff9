package com.belrofen.chatinput.messages.ptr;

/**
 * Position of a PullToRefreshLayout's content: how far it is pulled down, and how far it must be
 * pulled to refresh (the header's height).
 */
public class PtrIndicator {
    int mCurrentPos;
    int mHeaderHeight;

    public int getCurrentPosY() {
        return mCurrentPos;
    }

    public boolean isOverOffsetToRefresh() {
        return mHeaderHeight > 0 && mCurrentPos >= mHeaderHeight;
    }
}
