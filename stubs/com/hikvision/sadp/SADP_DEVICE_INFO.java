/*
 * Stand-in for the vendor's native SADP SDK (not a product part): what the search reports of
 * one camera. Strings are NUL-padded byte arrays as the native SDK hands them over.
 */
package com.hikvision.sadp;

public class SADP_DEVICE_INFO {
    /** 1: the camera is on line (the only result the stand-in reports). */
    public int iResult;
    public byte[] szIPv4Address = new byte[16];
    public byte[] szIPv4SubnetMask = new byte[16];
    public byte[] szIPv4Gateway = new byte[16];
    public byte[] szMAC = new byte[20];
    public byte[] szSerialNO = new byte[48];
    public byte[] szDeviceSoftwareVersion = new byte[48];
    public byte[] szDSPVersion = new byte[48];
    public byte[] szDevDesc = new byte[24];
    public int dwPort;
    public byte byDhcpEnabled;
    /** 0: activated, 1: not activated yet (no password set). */
    public byte byActivated;
}
