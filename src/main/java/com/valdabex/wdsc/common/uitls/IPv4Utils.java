package com.valdabex.wdsc.common.uitls;

/**
 * Converts between a subnet mask and its prefix length (ONVIF sends the length).
 */
public class IPv4Utils {

    /**
     * Prefix length to dotted mask, e.g. 24 gives "255.255.255.0".
     */
    public static String getMask(int length) {
        int mask = length <= 0 ? 0 : 0xFFFFFFFF << (32 - Math.min(length, 32));
        return ((mask >>> 24) & 0xFF) + "." + ((mask >>> 16) & 0xFF) + "."
                + ((mask >>> 8) & 0xFF) + "." + (mask & 0xFF);
    }

    /**
     * Dotted mask to prefix length, e.g. "255.255.255.0" gives 24.
     */
    public static int getMaskLength(String mask) {
        int length = 0;
        for (String part : mask.trim().split("\\.")) {
            length += Integer.bitCount(Integer.parseInt(part) & 0xFF);
        }
        return length;
    }
}
