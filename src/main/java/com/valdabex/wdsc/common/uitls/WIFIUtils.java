package com.valdabex.wdsc.common.uitls;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * Wi-Fi helper for the QR scanner: switches Wi-Fi on and adds the scanned network.
 */
public class WIFIUtils {
    /**
     * Network types of addNetworkCheck.
     */
    public static final int TYPE_NO_PASSWORD = 17;
    public static final int TYPE_WEP = 18;
    public static final int TYPE_WPA = 19;

    public WifiManager mWifiManager;
    private Context mContext;
    /**
     * SSID of the network the last addNetworkCheck added and enabled, null when that failed.
     */
    private String mSsid;

    public WIFIUtils(Context context) {
        mContext = context.getApplicationContext();
        mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
    }

    public void openWifi() {
        if (!mWifiManager.isWifiEnabled()) {
            mWifiManager.setWifiEnabled(true);
        }
    }

    /**
     * Replaces any saved network of the same SSID by a new one of the given type (17 open, 18 WEP,
     * 19 WPA) and enables it. Returns whether the network was added and enabled.
     */
    public boolean addNetworkCheck(String ssid, String password, int type) {
        mSsid = null;
        WifiConfiguration saved = getSavedConfig(ssid);
        if (saved != null) {
            mWifiManager.removeNetwork(saved.networkId);
        }
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        if (type == TYPE_WEP) {
            config.wepKeys[0] = "\"" + password + "\"";
            config.wepTxKeyIndex = 0;
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else if (type == TYPE_WPA) {
            config.preSharedKey = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        } else if (type == TYPE_NO_PASSWORD) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        int netId = mWifiManager.addNetwork(config);
        if (netId == -1 || !mWifiManager.enableNetwork(netId, true)) {
            return false;
        }
        mSsid = ssid;
        return true;
    }

    private WifiConfiguration getSavedConfig(String ssid) {
        List<WifiConfiguration> configs = mWifiManager.getConfiguredNetworks();
        if (configs != null) {
            for (WifiConfiguration config : configs) {
                if (("\"" + ssid + "\"").equals(config.SSID)) {
                    return config;
                }
            }
        }
        return null;
    }

    /**
     * True when the phone is connected over Wi-Fi to the network the last addNetworkCheck added.
     */
    public boolean getWifiConnectstate() {
        if (mSsid == null) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        WifiInfo info = mWifiManager.getConnectionInfo();
        return wifi != null && wifi.isConnected() && info != null && ("\"" + mSsid + "\"").equals(info.getSSID());
    }

    /**
     * The SSID the last addNetworkCheck added, or null when adding it failed.
     */
    public String getWifiSsid() {
        return mSsid;
    }
}
