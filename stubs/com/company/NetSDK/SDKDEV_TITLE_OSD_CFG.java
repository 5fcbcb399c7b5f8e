/*
 * Stand-in for the vendor's native Dahua NetSDK (not the vendor's code): whether a channel's
 * name is drawn on its picture (type SDK_DEV_TITLEOSDCFG of INetSDK.GetDevConfig/SetDevConfig).
 */
package com.company.NetSDK;

public class SDKDEV_TITLE_OSD_CFG {
    public boolean bShow;
}
