package com.valdabex.wdsc.frame.onvif.models;

import java.util.ArrayList;
import java.util.List;

/**
 * Object-Representation of an ONVIF-packet
 */

public class OnvifPacket {
    public static final String TAG = OnvifPacket.class.getSimpleName();
    private String timestamp;
    private String name;
    private byte[] data;

    public OnvifPacket() {
        this("", new byte[0]);
    }

    public OnvifPacket(String name) {
        this(name, new byte[0]);
    }

    public OnvifPacket(String name, byte[] data) {
        this.name = name;
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }


    /***************************************************
     * Converts a string with ascii encoding into byte[]
     * @param str string with ascii encoding e.g. AB\0d\0aFF\00
     * @return array of raw bytes e.g. A, B, \r, \n, F, F, \0
     */
    public static byte[] asciiToBytes(String str) {
        // Collects bytes first because the output length is unknown until escapes are resolved.
        List<Byte> data = new ArrayList<>();

        final String crEscape = "\\r";
        final String crHex = "\\0d";
        final String lfEscape = "\\n";
        final String lfHex = "\\0a";

        // Rewrites the escapes \r and \n to \0d and \0a, so the loop only has to handle a
        // backslash plus two hex digits.
        String source = str.replace(crEscape, crHex).replace(lfEscape, lfHex);
        int c, next1, next2;
        for (int i = 0; i < source.length(); i++) {
            c = iAt(source, i);
            // Characters outside printable ASCII, such as real line breaks, are dropped.
            if (c < 0x20 || c > 0x7e) {
                continue; // skip invalid characters
            }
            if (c == '\\') {
                next1 = iAt(source, i + 1);
                next2 = iAt(source, i + 2);
                // A backslash with fewer than two characters after it is dropped, and the
                // remaining characters are read as plain text.
                if (next1 > -1 && next2 > -1) {
                    char high = source.charAt(i + 1);
                    char low = source.charAt(i + 2);

                    String hexDigits = "";
                    hexDigits += high;
                    hexDigits += low;

                    try {
                        // Two hex digits give one byte, e.g. "A\r\ff" becomes "A\0d\ff" and then
                        // 0x41, 0x0D, 0xFF.
                        int result = Integer.parseInt(hexDigits, 16);
                        c = (result & 0xff) + 0;

                        data.add((byte) c);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    i += 2; // ignore next two characters
                }
            } else {

                data.add((byte) iAt(source, i));
            }
        }
        return toByteArray(data);
    }

    /**
     * Returns -1 past the end, so callers can look ahead without a bounds check.
     */
    private static int iAt(String s, int n) {
        if (n < s.length()) {
            return (s.charAt(n) & 0xff);
        } else {
            return -1;
        }
    }

    private static byte[] toByteArray(List<Byte> list) {
        int size = list.size();
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++) {
            data[i] = list.get(i);
        }
        return data;
    }

    /**
     * Converts a byte[] into an ascii string. Non-ascii chars and the backslash are encoded.
     * @param data array of raw bytes, e.g. A, B, \r, \n, F, F, \0
     * @return string with ascii encoding, e.g. AB\r\nFF\00
     */
    public String toAscii(byte[] data) {
        StringBuilder str = new StringBuilder();
        for (byte b : data) {
            // Line breaks are written as \n and \r, which asciiToBytes reads back as 0x0a and
            // 0x0d.
            if (b == 0x0a) {
                str.append("\\n");
            } else if (b == 0x0d) {
                str.append("\\r");
            } else if (b < 0x20 || b > 0x7e || b == '\\') {

                // Masking undoes sign extension, e.g. byte -1 gives "ff" instead of "ffffffff".
                String hex = Integer.toHexString(b & 0xFF);
                // Pads to two digits, e.g. 0x00 becomes \00, because asciiToBytes always reads
                // exactly two.
                if (hex.length() == 1) {

                    hex = '0' + hex;
                }
                str.append("\\" + hex);
            } else {

                str.append((char) b);
            }
        }
        return str.toString();
    }
}
