/*
 * Stand-in for the vendor's native Hikvision network SDK (not a product part): one network
 * interface of the camera: its address and subnet mask.
 */
package com.hikvision.netsdk;

public class NET_DVR_ETHERNET_V30 {
    public NET_DVR_IPADDR struDVRIP = new NET_DVR_IPADDR();
    public NET_DVR_IPADDR struDVRIPMask = new NET_DVR_IPADDR();
}
