/*
 * Stand-in for the vendor's native Hikvision network SDK (not a product part): size and quality
 * of a JPEG snapshot.
 */
package com.hikvision.netsdk;

public class NET_DVR_JPEGPARA {
    public short wPicSize;
    public short wPicQuality;
}
