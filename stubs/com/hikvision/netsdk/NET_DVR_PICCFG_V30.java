/*
 * Stand-in for the vendor's native Hikvision network SDK (not a product part): a channel's
 * picture configuration (NET_DVR_GET_PICCFG_V30 / NET_DVR_SET_PICCFG_V30): the channel name (32
 * bytes, NUL-padded) and motion detection.
 */
package com.hikvision.netsdk;

public class NET_DVR_PICCFG_V30 extends NET_DVR_CONFIG {
    public byte[] sChanName = new byte[32];
    public NET_DVR_MOTION_V30 struMotion = new NET_DVR_MOTION_V30();
}
