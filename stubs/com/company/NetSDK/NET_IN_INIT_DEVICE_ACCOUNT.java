/*
 * Stand-in for the vendor's native Dahua NetSDK (not the vendor's code): the account that
 * INetSDK.InitDevAccount/InitDevAccountByIP gives a device that is not initialised yet.
 */
package com.company.NetSDK;

public class NET_IN_INIT_DEVICE_ACCOUNT {
    public byte[] szMac = new byte[40];
    public byte[] szUserName = new byte[128];
    public byte[] szPwd = new byte[128];
    public byte[] szCellPhone = new byte[32];
    public byte[] szMail = new byte[64];
    public byte byPwdResetWay;
}
