/*
 * Small replacement for ksoap2's PropertyInfo (ksoap2 is served by no registry), written from this
 * app's calls: the namespace, name and value of one property of a SoapObject.
 */
package org.ksoap2.serialization;

public class PropertyInfo {
    final String namespace;
    final String name;
    final Object value;

    PropertyInfo(String namespace, String name, Object value) {
        this.namespace = namespace;
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }
}
