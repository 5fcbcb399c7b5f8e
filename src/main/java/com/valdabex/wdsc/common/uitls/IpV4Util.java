package com.valdabex.wdsc.common.uitls;

import java.util.regex.Pattern;

/**
 * Checks dotted IPv4 addresses and whether two addresses share a subnet under a given mask.
 */
public class IpV4Util {
    private static final String PART = "(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)";
    private static final Pattern IPV4 = Pattern.compile(PART + "(\\." + PART + "){3}");

    private final String mask;

    public IpV4Util(String mask) {
        this.mask = mask;
    }

    /**
     * True for four decimal parts from 0 to 255, e.g. "192.168.1.64".
     */
    public static boolean ipV4Validate(String ip) {
        return ip != null && IPV4.matcher(ip).matches();
    }

    /**
     * True when both addresses give the same network under the mask; false if any of the three
     * is not a valid address.
     */
    public boolean checkSameSegment(String ip1, String ip2) {
        if (!ipV4Validate(ip1) || !ipV4Validate(ip2) || !ipV4Validate(mask)) {
            return false;
        }
        int m = toInt(mask);
        return (toInt(ip1) & m) == (toInt(ip2) & m);
    }

    private static int toInt(String ip) {
        int value = 0;
        for (String part : ip.split("\\.")) {
            value = (value << 8) | Integer.parseInt(part);
        }
        return value;
    }
}
