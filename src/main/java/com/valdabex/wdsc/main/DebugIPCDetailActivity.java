package com.valdabex.wdsc.main;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import com.valdabex.wdsc.R;
import com.valdabex.wdsc.base.MActivity;
import com.valdabex.wdsc.frame.titlebar.TitleFragment;
import com.valdabex.wdsc.main.fragment.IpcDAHUADetailFragment;
import com.valdabex.wdsc.main.fragment.IpcDetailFragment;
import com.valdabex.wdsc.main.fragment.IpcHikDetailFragment;

/**
 * Hosts a logged-in camera's detail screen under the title bar. The "type" extra picks it, as in
 * OverViewDebugActivity: 0 ONVIF (IpcDetailFragment, "data" = rtsp URL with login), 1 Dahua,
 * 2 Hikvision.
 */
public class DebugIPCDetailActivity extends MActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onvif_activity_debug_ipc_detail);
        TitleFragment titleFragment = (TitleFragment) getFragmentManager().findFragmentById(R.id.frTitle);
        titleFragment.setTitleText(getString(R.string.onvif_ipc_detail));
        if (savedInstanceState == null) {
            int type = getIntent().getIntExtra("type", 0);
            Fragment fragment;
            if (type == 1) {
                fragment = new IpcDAHUADetailFragment();
            } else if (type == 2) {
                fragment = new IpcHikDetailFragment();
            } else {
                fragment = new IpcDetailFragment();
            }
            getFragmentManager().beginTransaction().replace(R.id.flDetail, fragment).commit();
        }
    }

    /**
     * ONVIF camera; rtspUrl carries the login ("rtsp://user:password@host/...").
     */
    public static void getInstance(MActivity mActivity, String rtspUrl) {
        getInstance(mActivity, rtspUrl, 0);
    }

    /**
     * Hikvision camera logged in under the given user id.
     */
    public static void getInstance(MActivity mActivity, int userId) {
        Intent intent = new Intent(mActivity, DebugIPCDetailActivity.class);
        intent.putExtra("data", userId);
        intent.putExtra("type", 2);
        mActivity.startActivity(intent);
    }

    public static void getInstance(MActivity mActivity, String data, int type) {
        Intent intent = new Intent(mActivity, DebugIPCDetailActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("type", type);
        mActivity.startActivity(intent);
    }
}
