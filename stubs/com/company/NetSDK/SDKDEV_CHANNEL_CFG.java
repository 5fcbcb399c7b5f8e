/*
 * Stand-in for the vendor's native Dahua NetSDK (not the vendor's code): one channel's name
 * (type SDK_DEV_CHANNELCFG of INetSDK.GetDevConfig/SetDevConfig).
 */
package com.company.NetSDK;

public class SDKDEV_CHANNEL_CFG {
    public byte[] szChannelName = new byte[64];
}
