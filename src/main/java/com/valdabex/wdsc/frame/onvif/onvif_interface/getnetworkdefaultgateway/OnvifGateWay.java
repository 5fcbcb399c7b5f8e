/*
 * Mutable, serializable holder for a gateway's IPv4 address, filled through the setter after
 * construction.
 */
package com.valdabex.wdsc.frame.onvif.onvif_interface.getnetworkdefaultgateway;

import java.io.Serializable;

public class OnvifGateWay implements Serializable {

    public static final String TAG = OnvifGateWay.class.getSimpleName();

    /**
     * Stays null until setIPv4Address is called.
     */
    private String IPv4Address;

    public String getIPv4Address() {
        return IPv4Address;
    }

    public void setIPv4Address(String IPv4Address) {
        this.IPv4Address = IPv4Address;
    }

    @Override
    public String toString() {
        return "OnvifDeviceInformation{" +
                "IPv4Address='" + IPv4Address + '\'' +
                '}';
    }
}
