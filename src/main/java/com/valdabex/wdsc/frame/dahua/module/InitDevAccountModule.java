/*
 * Builds an account-initialisation request from a found device's MAC address and reset-way bits,
 * plus the entered name, password and contact. It then sends the request either addressed by MAC
 * or to the device's IP, each with a 5000 ms wait. Failures are logged with the SDK's last error
 * and returned as false.
 */
package com.valdabex.wdsc.frame.dahua.module;

import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_IN_INIT_DEVICE_ACCOUNT;
import com.valdabex.wdsc.frame.dahua.common.ToolKits;

/**
 * Gives a device that is not initialised its first account. The phone number or e-mail goes
 * where the device's password-reset way (bit 0 phone, bit 1 e-mail) says.
 */
public class InitDevAccountModule {
    /**
     * Milliseconds the SDK waits for the device in both calls.
     */
    private static final int WAIT_TIME = 5000;

    /** Reaches the device by its MAC address. */
    public boolean initDevAccount(DEVICE_NET_INFO_EX deviceInfo, String userName, String password, String phoneOrMail) {
        boolean bRet = INetSDK.InitDevAccount(account(deviceInfo, userName, password, phoneOrMail), WAIT_TIME);
        if (!bRet) {
            ToolKits.writeErrorLog("InitDevAccount Failed!" + INetSDK.GetLastError());
        }
        return bRet;
    }

    /** Reaches the device at its IP address. */
    public boolean initDevAccountByIP(DEVICE_NET_INFO_EX deviceInfo, String userName, String password, String phoneOrMail) {
        String ip = new String(deviceInfo.szIP).trim();
        boolean bRet = INetSDK.InitDevAccountByIP(account(deviceInfo, userName, password, phoneOrMail), ip, WAIT_TIME);
        if (!bRet) {
            ToolKits.writeErrorLog("InitDevAccountByIP Failed!" + INetSDK.GetLastError());
        }
        return bRet;
    }

    private NET_IN_INIT_DEVICE_ACCOUNT account(DEVICE_NET_INFO_EX deviceInfo, String userName, String password, String phoneOrMail) {
        NET_IN_INIT_DEVICE_ACCOUNT in = new NET_IN_INIT_DEVICE_ACCOUNT();
        copy(new String(deviceInfo.szMac).trim(), in.szMac);
        copy(userName, in.szUserName);
        copy(password, in.szPwd);
        // Bit 1 set means e-mail, and it wins when both bits are set: a value of 3 or 2 sends the
        // contact as mail, a value of 1 or 0 sends it as a phone number.
        if (((deviceInfo.byPwdResetWay >> 1) & 0x01) == 1) {
            in.byPwdResetWay = 2;
            copy(phoneOrMail, in.szMail);
        } else {
            in.byPwdResetWay = 1;
            copy(phoneOrMail, in.szCellPhone);
        }
        return in;
    }

    /**
     * At most dst.length-1 bytes are copied, so longer input is cut and the last byte of the
     * buffer is left as it was; the platform's default charset encodes the text.
     */
    private static void copy(String src, byte[] dst) {
        byte[] bytes = src.getBytes();
        System.arraycopy(bytes, 0, dst, 0, Math.min(bytes.length, dst.length - 1));
    }
}
