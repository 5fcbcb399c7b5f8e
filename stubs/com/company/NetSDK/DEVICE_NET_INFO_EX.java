/*
 * Stand-in for the vendor's native Dahua NetSDK (not the vendor's code): what a device search
 * reports for one device. Strings are zero-padded byte buffers.
 */
package com.company.NetSDK;

public class DEVICE_NET_INFO_EX {
    public byte[] szIP = new byte[64];
    public byte[] szSubmask = new byte[64];
    public byte[] szGateway = new byte[64];
    public byte[] szMac = new byte[40];
    public int nPort;
    public boolean bDhcpEn;
    public byte[] szSerialNo = new byte[48];
    public byte[] szDevSoftVersion = new byte[128];
    public byte[] szDetailType = new byte[32];
    public byte[] szNewDetailType = new byte[64];
    /** Low two bits: 0 cannot be initialised, 1 not initialised, 2 initialised. */
    public byte byInitStatus;
    /** Bit 0: password reset by phone, bit 1: by e-mail. */
    public byte byPwdResetWay;
}
