/*
 * Small replacement for ksoap2's SoapSerializationEnvelope (ksoap2 is served by no registry),
 * written from this app's calls. It writes bodyOut, a SoapObject tree, as plain elements (no type
 * attributes, no id/root adornments: what this app asks for with dotNet, implicitTypes and
 * setAddAdornments(false); those flags are taken from the callers and not read). It reads the
 * reply body into a SoapObject tree: an element with child elements or attributes and no text
 * becomes a SoapObject, any other element a SoapPrimitive holding its text; a Fault becomes a
 * SoapFault.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

public class SoapSerializationEnvelope extends SoapEnvelope {
    public boolean dotNet;
    public boolean implicitTypes;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setAddAdornments(boolean addAdornments) {
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** The first property of the reply body, or null; throws the fault when the reply is one. */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        if (bodyIn instanceof SoapObject && ((SoapObject) bodyIn).getPropertyCount() > 0) {
            return ((SoapObject) bodyIn).getProperty(0);
        }
        return null;
    }

    @Override
    protected void writeBody(XmlSerializer writer) throws IOException {
        if (bodyOut instanceof SoapObject) {
            SoapObject body = (SoapObject) bodyOut;
            writeElement(writer, body.namespace, body.name, body);
        }
    }

    private void writeElement(XmlSerializer writer, String namespace, String name, Object value) throws IOException {
        String ns = namespace == null ? "" : namespace;
        writer.startTag(ns, name);
        if (value instanceof SoapObject) {
            SoapObject object = (SoapObject) value;
            for (int i = 0; i < object.attributeNames.size(); i++) {
                writer.attribute(null, object.attributeNames.get(i), String.valueOf(object.attributeValues.get(i)));
            }
            for (PropertyInfo info : object.properties) {
                writeElement(writer, info.namespace, info.name, info.value);
            }
        } else if (value != null) {
            writer.text(value.toString());
        }
        writer.endTag(ns, name);
    }

    @Override
    protected void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
        SoapObject element = (SoapObject) read(parser, true);
        if ("Fault".equals(element.name) && env.equals(element.namespace)) {
            if (version == VER12) {
                bodyIn = new SoapFault(childText(element, "Code", "Value"), childText(element, "Reason", "Text"));
            } else {
                bodyIn = new SoapFault(element.getPropertySafelyAsString("faultcode"),
                        element.getPropertySafelyAsString("faultstring"));
            }
        } else {
            bodyIn = element;
        }
    }

    private static String childText(SoapObject element, String child, String name) {
        Object value = element.getPropertySafely(child);
        return value instanceof SoapObject ? ((SoapObject) value).getPropertySafelyAsString(name) : "";
    }

    /** Reads the element at the parser's start tag, up to its end tag. */
    private Object read(XmlPullParser parser, boolean asObject) throws IOException, XmlPullParserException {
        SoapObject object = new SoapObject(parser.getNamespace(), parser.getName());
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            object.addAttribute(parser.getAttributeName(i), parser.getAttributeValue(i));
        }
        StringBuilder text = new StringBuilder();
        int type;
        while ((type = parser.next()) != XmlPullParser.END_TAG) {
            if (type == XmlPullParser.START_TAG) {
                object.addProperty(parser.getNamespace(), parser.getName(), read(parser, false));
            } else if (type == XmlPullParser.TEXT) {
                text.append(parser.getText());
            } else if (type == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("unexpected end of document");
            }
        }
        boolean complex = object.getPropertyCount() > 0
                || (!object.attributeNames.isEmpty() && text.toString().trim().isEmpty());
        if (asObject || complex) {
            return object;
        }
        return new SoapPrimitive(object.name, text.toString());
    }
}
