/*
 * Small replacement for ksoap2's SoapObject (ksoap2 is served by no registry), written from this
 * app's calls: an element with attributes and ordered properties. A property's value is a
 * SoapObject (an element with child elements or attributes), a SoapPrimitive (a text element of a
 * reply) or a plain value to be written as text. Lookups by name take the first property or
 * attribute with that local name.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
    final String namespace;
    final String name;
    final List<PropertyInfo> properties = new ArrayList<>();
    final List<String> attributeNames = new ArrayList<>();
    final List<Object> attributeValues = new ArrayList<>();

    /** An element whose name comes from the property it is added as. */
    public SoapObject() {
        this(null, null);
    }

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public SoapObject addProperty(String name, Object value) {
        return addProperty(null, name, value);
    }

    public SoapObject addProperty(String namespace, String name, Object value) {
        properties.add(new PropertyInfo(namespace, name, value));
        return this;
    }

    /** Adds the object as a property under its own namespace and name. */
    public SoapObject addSoapObject(SoapObject soapObject) {
        return addProperty(soapObject.namespace, soapObject.name, soapObject);
    }

    public int getPropertyCount() {
        return properties.size();
    }

    public Object getProperty(int index) {
        return properties.get(index).value;
    }

    public PropertyInfo getPropertyInfo(int index) {
        return properties.get(index);
    }

    private PropertyInfo find(String name) {
        for (PropertyInfo info : properties) {
            if (name.equals(info.name)) {
                return info;
            }
        }
        return null;
    }

    public boolean hasProperty(String name) {
        return find(name) != null;
    }

    /** Throws when there is no such property. */
    public Object getProperty(String name) {
        PropertyInfo info = find(name);
        if (info == null) {
            throw new RuntimeException("illegal property: " + name);
        }
        return info.value;
    }

    /** The property, or an empty string when there is none. */
    public Object getPropertySafely(String name) {
        PropertyInfo info = find(name);
        return info == null ? "" : info.value;
    }

    public String getPropertySafelyAsString(String name) {
        Object value = getPropertySafely(name);
        return value == null ? "" : value.toString();
    }

    /** The text of a text property, an empty string for a complex one; throws when there is none. */
    public Object getPrimitiveProperty(String name) {
        Object value = getProperty(name);
        return value instanceof SoapObject || value == null ? "" : value.toString();
    }

    /** As getPrimitiveProperty, but an empty string when there is no such property. */
    public Object getPrimitivePropertySafely(String name) {
        return hasProperty(name) ? getPrimitiveProperty(name) : "";
    }

    public void addAttribute(String name, Object value) {
        attributeNames.add(name);
        attributeValues.add(value);
    }

    public Object getAttribute(int index) {
        return attributeValues.get(index);
    }

    public boolean hasAttribute(String name) {
        return attributeNames.contains(name);
    }

    /** Throws when there is no such attribute. */
    public Object getAttribute(String name) {
        int index = attributeNames.indexOf(name);
        if (index < 0) {
            throw new RuntimeException("illegal attribute: " + name);
        }
        return attributeValues.get(index);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(String.valueOf(name)).append('{');
        for (PropertyInfo info : properties) {
            sb.append(info.name).append('=').append(info.value).append("; ");
        }
        return sb.append('}').toString();
    }
}
