/*
 * Stand-in for the vendor's native Hikvision network SDK (not a product part): motion detection
 * of a channel: the grid of marked cells and whether it is handled.
 */
package com.hikvision.netsdk;

public class NET_DVR_MOTION_V30 {
    public byte[][] byMotionScope = new byte[15][22];
    public byte byEnableHandleMotion;
}
