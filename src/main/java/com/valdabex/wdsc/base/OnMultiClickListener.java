/*
 * Click listener that forwards to onMultiClick only when at least 1000 ms have passed since the
 * last accepted click.
 */
package com.valdabex.wdsc.base;

import android.view.View;

public abstract class OnMultiClickListener implements View.OnClickListener {
    // 两次点击按钮之间的点击间隔不能少于1000ms
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Static, so the delay spans all listeners: a click accepted at 5000 ms blocks every button,
     * this one included, until 6000 ms.
     */
    private static long lastClickTime;

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onMultiClick(v);
        }
    }

    public abstract void onMultiClick(View v);
}
