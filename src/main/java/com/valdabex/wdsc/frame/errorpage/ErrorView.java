package com.valdabex.wdsc.frame.errorpage;

import com.valdabex.wdsc.base.MActivity;

/**
 * The error page of an activity (MActivity.setErrorView).
 */
public class ErrorView {
    private MActivity activity;

    public ErrorView(MActivity activity) {
        this.activity = activity;
    }
}
