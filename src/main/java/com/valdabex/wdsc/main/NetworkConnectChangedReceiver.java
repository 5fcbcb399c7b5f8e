/*
 * Turns Wi-Fi broadcasts into calls on an optional WifiChangeListener. Only the network-state
 * action reaches the listener: the DISCONNECTED state calls disable, and the CONNECTED state calls
 * connected with the current SSID. Signal-strength and Wi-Fi on/off broadcasts are only logged,
 * and intermediate states cause no callback.
 */
package com.valdabex.wdsc.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.valdabex.wdsc.base.MLog;

/**
 *自定义一个BroadcastReceiver，监听wifi状态
 */

public class NetworkConnectChangedReceiver extends BroadcastReceiver {
    private static final String TAG = "NetworkConnectChangedReceiver";

    public WifiChangeListener getmWifiChangeListener() {
        return mWifiChangeListener;
    }

    public void setmWifiChangeListener(WifiChangeListener mWifiChangeListener) {
        this.mWifiChangeListener = mWifiChangeListener;
    }

    /**
     * Optional listener; while it is null, broadcasts are only logged.
     */
    private WifiChangeListener mWifiChangeListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        //wifi信号强度变化
        if(intent.getAction().equals(WifiManager.RSSI_CHANGED_ACTION)) {
            MLog.i(TAG,"wifi信号强度变化");
        }
        //wifi连接上与否
        if(intent.getAction().equals("android.net.wifi.STATE_CHANGE")) {
            // States other than DISCONNECTED and CONNECTED, such as CONNECTING, match neither
            // branch and produce no callback.
            NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if(info.getState().equals(NetworkInfo.State.DISCONNECTED)) {
                //断开
                MLog.i(TAG,"wifi断开");
                if (mWifiChangeListener != null) {
                    mWifiChangeListener.disable();
                }
            } else if(info.getState().equals(NetworkInfo.State.CONNECTED)) {
                //连接上
                WifiManager mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                // The SSID comes from the WifiManager at the time of the broadcast, not from the
                // intent, and may still carry surrounding quotes.
                WifiInfo mWifiInfo = mWifiManager.getConnectionInfo();
                MLog.i(TAG, "连接到网络 " + mWifiInfo.getSSID());
                if (mWifiChangeListener != null) {
                    mWifiChangeListener.connected(mWifiInfo.getSSID());
                }

            }
        }


        //wifi打开与否
        if(intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
            // A missing extra defaults to DISABLED and is logged as Wi-Fi being switched off. The
            // enabling, disabling and unknown states log nothing.
            int wifristate = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED);
            if(wifristate == WifiManager.WIFI_STATE_DISABLED) {
                MLog.i(TAG, "系统关闭wifi");
            } else if(wifristate == WifiManager.WIFI_STATE_ENABLED) {
                MLog.i(TAG, "系统开启wifi");
            }
        }

    }

    public interface WifiChangeListener {
        void connected(String ssid);
        void disable();
    }


}
