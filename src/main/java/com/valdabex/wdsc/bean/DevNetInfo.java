package com.valdabex.wdsc.bean;

import com.valdabex.wdsc.common.uitls.IpV4Util;

import java.io.Serializable;

/**
 * Address, port and account used to log in to a Hikvision device.
 */
public class DevNetInfo implements Serializable {
    public String m_szIp;
    public String m_szPort;
    public String m_szUserName;
    public String m_szPassword;

    public DevNetInfo(String ip, String port, String userName, String password) {
        m_szIp = ip;
        m_szPort = port;
        m_szUserName = userName;
        m_szPassword = password;
    }

    public boolean checkIp() {
        return IpV4Util.ipV4Validate(m_szIp);
    }

    /**
     * A port is a whole number from 1 to 65535.
     */
    public boolean checkPort() {
        if (m_szPort == null || !m_szPort.matches("\\d{1,5}")) {
            return false;
        }
        int port = Integer.parseInt(m_szPort);
        return port > 0 && port <= 65535;
    }
}
