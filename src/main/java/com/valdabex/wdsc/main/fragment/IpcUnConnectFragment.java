package com.valdabex.wdsc.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valdabex.wdsc.R;
import com.valdabex.wdsc.base.MFragment;

/**
 * Panel MainActivity shows while the phone is not on a camera's Wi-Fi: it asks to join one.
 */
public class IpcUnConnectFragment extends MFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return setContentView(R.layout.common_fragment_ipc_unconnect);
    }
}
