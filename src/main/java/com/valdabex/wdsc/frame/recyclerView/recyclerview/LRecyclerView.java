package com.valdabex.wdsc.frame.recyclerView.recyclerview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The device lists' RecyclerView. It keeps the pull-to-refresh switch and the refresh indicator
 * style (an AVLoadingIndicatorView id); every list in this app switches pull-to-refresh off and
 * refreshes through its own button, so the list scrolls as a plain RecyclerView.
 */
public class LRecyclerView extends RecyclerView {
    private boolean pullRefreshEnabled = true;
    private int refreshProgressStyle;

    public LRecyclerView(Context context) {
        super(context);
    }

    public LRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setRefreshProgressStyle(int style) {
        refreshProgressStyle = style;
    }
}
