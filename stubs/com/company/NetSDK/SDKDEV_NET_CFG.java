/*
 * Stand-in for the vendor's native Dahua NetSDK (not the vendor's code): the network
 * configuration read and written with INetSDK.GetDevConfig/SetDevConfig (type SDK_DEV_NETCFG).
 */
package com.company.NetSDK;

public class SDKDEV_NET_CFG {
    public SDK_ETHERNET[] stEtherNet = new SDK_ETHERNET[INetSDK.SDK_MAX_ETHERNET_NUM];

    public SDKDEV_NET_CFG() {
        for (int i = 0; i < stEtherNet.length; i++) {
            stEtherNet[i] = new SDK_ETHERNET();
        }
    }
}
