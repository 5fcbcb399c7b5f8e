/*
 * Stand-in for the vendor's native Hikvision network SDK (not a product part): the password that
 * activation gives a new camera (NUL-padded).
 */
package com.hikvision.netsdk;

public class NET_DVR_ACTIVATECFG {
    public byte[] sPassword = new byte[16];
}
