/*
 * Small replacement for ksoap2's SoapEnvelope (ksoap2 is served by no registry), written from this
 * app's calls: the SOAP version and envelope namespace, the header elements to send, the body to
 * send and the body read back. It writes and reads the Envelope/Header/Body frame; the subclass
 * writes and reads what is inside the Body.
 */
package org.ksoap2;

import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

public abstract class SoapEnvelope {
    public static final int VER11 = 110;
    public static final int VER12 = 120;

    public final int version;
    /** The envelope namespace of this version. */
    public final String env;
    public Element[] headerOut;
    public Object bodyOut;
    /** The reply body: a SoapObject, or a SoapFault when the reply is a fault. */
    public Object bodyIn;

    protected SoapEnvelope(int version) {
        this.version = version;
        this.env = version == VER12 ? "http://www.w3.org/2003/05/soap-envelope"
                : "http://schemas.xmlsoap.org/soap/envelope/";
    }

    public void write(XmlSerializer writer) throws IOException {
        writer.startDocument("UTF-8", null);
        writer.setPrefix("v", env);
        writer.startTag(env, "Envelope");
        writer.startTag(env, "Header");
        if (headerOut != null) {
            for (Element element : headerOut) {
                element.write(writer);
            }
        }
        writer.endTag(env, "Header");
        writer.startTag(env, "Body");
        writeBody(writer);
        writer.endTag(env, "Body");
        writer.endTag(env, "Envelope");
        writer.endDocument();
    }

    /** Reads a reply envelope; the first element inside Body becomes bodyIn. */
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, null, "Envelope");
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            if ("Body".equals(parser.getName())) {
                if (parser.nextTag() == XmlPullParser.START_TAG) {
                    parseBody(parser);
                    skipRest(parser);
                }
            } else {
                skipRest(parser);
            }
        }
    }

    /** Skips to the end tag of the element the parser is in. */
    protected static void skipRest(XmlPullParser parser) throws IOException, XmlPullParserException {
        int depth = 1;
        while (depth > 0) {
            int type = parser.next();
            if (type == XmlPullParser.START_TAG) {
                depth++;
            } else if (type == XmlPullParser.END_TAG) {
                depth--;
            } else if (type == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("unexpected end of document");
            }
        }
    }

    protected abstract void writeBody(XmlSerializer writer) throws IOException;

    /** Called at the start tag of the body's first element; leaves the parser at its end tag. */
    protected abstract void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException;
}
