package com.valdabex.wdsc.frame.dahua.common;

import com.company.NetSDK.INetSDK;

/**
 * The Dahua NetSDK is initialised once per process, by the first list that needs it.
 */
public class NetSDKLib {
    private static NetSDKLib instance;
    private boolean mInit;

    private NetSDKLib() {
    }

    public static synchronized NetSDKLib getInstance() {
        if (instance == null) {
            instance = new NetSDKLib();
        }
        return instance;
    }

    public synchronized void init() {
        if (mInit) {
            return;
        }
        mInit = INetSDK.Init();
        if (!mInit) {
            ToolKits.writeErrorLog("INetSDK Init Failed!");
        }
    }
}
