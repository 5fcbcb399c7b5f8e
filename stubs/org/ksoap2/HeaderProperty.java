/*
 * Small replacement for ksoap2's HeaderProperty (ksoap2 is served by no registry), written from
 * this app's calls: one HTTP header, name and value, sent with a SOAP call or read from a reply.
 */
package org.ksoap2;

public class HeaderProperty {
    private final String key;
    private final String value;

    public HeaderProperty(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
