/*
 * Stand-in for the vendor's native Dahua NetSDK (not the vendor's code): the facts a login
 * returns about the device.
 */
package com.company.NetSDK;

public class NET_DEVICEINFO_Ex {
    public byte[] sSerialNumber = new byte[48];
}
