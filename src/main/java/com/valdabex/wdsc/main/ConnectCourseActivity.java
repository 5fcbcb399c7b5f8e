package com.valdabex.wdsc.main;

import android.content.Intent;
import android.os.Bundle;

import com.valdabex.wdsc.R;
import com.valdabex.wdsc.base.MActivity;
import com.valdabex.wdsc.frame.titlebar.TitleFragment;

/**
 * Help screen: how to connect the phone to a camera.
 */
public class ConnectCourseActivity extends MActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_connect_course);
        ((TitleFragment) getFragmentManager().findFragmentById(R.id.frTitle)).setTitleText(getString(R.string.common_help));
    }

    public static void getInstance(MActivity activity) {
        activity.startActivity(new Intent(activity, ConnectCourseActivity.class));
    }
}
