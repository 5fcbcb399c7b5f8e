/*
 * Small replacement for ksoap2's SoapPrimitive (ksoap2 is served by no registry), written from this
 * app's calls: a reply element that holds text only; its value is that text.
 */
package org.ksoap2.serialization;

public class SoapPrimitive {
    private final String name;
    private final String value;

    public SoapPrimitive(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
