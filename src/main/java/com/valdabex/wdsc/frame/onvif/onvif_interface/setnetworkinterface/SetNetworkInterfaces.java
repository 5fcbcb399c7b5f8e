/*
 * Serializable holder for IPv4 interface settings: an address, a dotted subnet mask, a prefix
 * length and a DHCP flag. All are set and read through plain accessors with no validation.
 * toString reports only the DHCP flag and the address.
 */
package com.valdabex.wdsc.frame.onvif.onvif_interface.setnetworkinterface;

import java.io.Serializable;

public class SetNetworkInterfaces implements Serializable {
    public static final String TAG = SetNetworkInterfaces.class.getSimpleName();

    //IPV4地址
    private String  ipAddresss;

    //IPV4子网掩码
    private String mask;

    /**
     * This is stored independently of the mask and nothing here derives one from the other, so
     * callers must keep the two consistent.
     */
    private int prefixLength;

    private boolean mDhcp;

    public int getPrefixLength() {
        return prefixLength;
    }

    public void setPrefixLength(int prefixLength) {
        this.prefixLength = prefixLength;
    }

    public String getMask() {
        return mask;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }

    public String getIpAddresss() {
        return ipAddresss;
    }

    public void setIpAddresss(String ipAddresss) {
        this.ipAddresss = ipAddresss;
    }

    public boolean ismDhcp() {
        return mDhcp;
    }

    public void setmDhcp(boolean mDhcp) {
        this.mDhcp = mDhcp;
    }

    @Override
    public String toString() {
        return "SetNetworkInterfaces{" +
                "DHCP='" + mDhcp + '\'' +
                "ipAddresss='" + ipAddresss + '\'' +
                '}';
    }
}
