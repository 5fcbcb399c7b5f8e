package com.valdabex.wdsc.frame.dahua.module;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.company.NetSDK.CB_fSearchDevicesCB;
import com.company.NetSDK.INetSDK;
import com.valdabex.wdsc.frame.dahua.common.ToolKits;

/**
 * Searches the local network for Dahua devices; each answer reaches the callback on the SDK's
 * thread. The Wi-Fi multicast lock is held while a search runs, so the answers get through.
 */
public class DeviceSearchModule {
    private final WifiManager.MulticastLock mMulticastLock;
    private long mSearchHandle;

    public DeviceSearchModule(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        mMulticastLock = wifiManager.createMulticastLock("DeviceSearchModule");
        mMulticastLock.setReferenceCounted(false);
    }

    /** Starts a new search; a running one is stopped first. */
    public synchronized void startSearchDevices(CB_fSearchDevicesCB callback) {
        stopSearchDevices();
        mMulticastLock.acquire();
        mSearchHandle = INetSDK.StartSearchDevices(callback);
        if (mSearchHandle == 0) {
            ToolKits.writeErrorLog("StartSearchDevices Failed!" + INetSDK.GetLastError());
            mMulticastLock.release();
        }
    }

    public synchronized void stopSearchDevices() {
        if (mSearchHandle != 0) {
            INetSDK.StopSearchDevices(mSearchHandle);
            mSearchHandle = 0;
        }
        if (mMulticastLock.isHeld()) {
            mMulticastLock.release();
        }
    }
}
