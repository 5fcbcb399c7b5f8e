package com.valdabex.wdsc.frame.soap.data.model;

/**
 * A camera that answered a probe: its service addresses (XAddrs) and the IPv4 address the
 * answer came from.
 */
public class CameraInfo {

    private String xAddrs;
    private String ivpv4;

    public void setXAddrs(String xAddrs) {
        this.xAddrs = xAddrs;
    }

    public void setIvpv4(String ivpv4) {
        this.ivpv4 = ivpv4;
    }
}
