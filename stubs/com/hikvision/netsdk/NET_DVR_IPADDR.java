/*
 * Stand-in for the vendor's native Hikvision network SDK (not a product part): an IPv4 address as
 * a NUL-padded string.
 */
package com.hikvision.netsdk;

public class NET_DVR_IPADDR {
    public byte[] sIpV4 = new byte[16];
}
