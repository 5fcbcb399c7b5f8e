/*
 * Stand-in for the vendor's native Dahua NetSDK (not the vendor's code): one network adapter
 * of SDKDEV_NET_CFG. Addresses are zero-padded byte buffers.
 */
package com.company.NetSDK;

public class SDK_ETHERNET {
    public byte[] sDevIPAddr = new byte[16];
    public byte[] sDevIPMask = new byte[16];
    public byte[] sGatewayIP = new byte[16];
    /** Bit 0: address valid, bit 1: DHCP on, bit 2: DHCP supported. */
    public int bValid;
    /** 1 for the adapter the device uses by default. */
    public int bDefaultEth;
}
