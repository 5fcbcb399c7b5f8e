/*
 * Small replacement for ksoap2's HttpTransportSE (ksoap2 is served by no registry), written from
 * this app's calls: POSTs the envelope to the service URL with HttpURLConnection (connect and read
 * timeout as given, the caller's headers added) and reads the reply into envelope.bodyIn. A 2xx
 * reply is read as is; a 400 or 500 reply that carries a SOAP envelope (a fault, as the SOAP HTTP
 * binding sends it) is read too; any other status throws HttpResponseException.
 */
package org.ksoap2.transport;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Serializes the envelope into memory with kXML before it opens a new connection, and disconnects
 * that connection after every call. Each named reply header is copied into the list that
 * HttpResponseException carries, one HeaderProperty per value. A 2xx reply with no body leaves
 * envelope.bodyIn as it was. A 400 or 500 body that does not parse is reported as that HTTP error,
 * not as the parse error.
 */
public class HttpTransportSE {
    private final String url;
    private final int timeout;
    /** Kept for the callers; this transport keeps no request or reply dumps. */
    public boolean debug;

    public HttpTransportSE(String url) {
        this(url, 20000);
    }

    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        call(soapAction, envelope, null);
    }

    public void call(String soapAction, SoapEnvelope envelope, List<HeaderProperty> headers)
            throws IOException, XmlPullParserException {
        ByteArrayOutputStream request = new ByteArrayOutputStream();
        KXmlSerializer writer = new KXmlSerializer();
        writer.setOutput(request, "UTF-8");
        envelope.write(writer);
        writer.flush();

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            if (envelope.version == SoapEnvelope.VER12) {
                connection.setRequestProperty("Content-Type", "application/soap+xml;charset=utf-8;action=\"" + soapAction + "\"");
            } else {
                connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
                connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
            }
            if (headers != null) {
                for (HeaderProperty header : headers) {
                    if (header.getKey() != null) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
            }
            try (OutputStream out = connection.getOutputStream()) {
                request.writeTo(out);
            }

            int status = connection.getResponseCode();
            List<HeaderProperty> responseHeaders = new ArrayList<>();
            for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
                if (field.getKey() != null) {
                    for (String value : field.getValue()) {
                        responseHeaders.add(new HeaderProperty(field.getKey(), value));
                    }
                }
            }
            byte[] reply = readAll(status < 400 ? connection.getInputStream() : connection.getErrorStream());
            HttpResponseException error = new HttpResponseException("HTTP request failed, HTTP status: " + status,
                    status, responseHeaders);
            if (status / 100 == 2) {
                if (reply.length > 0) {
                    envelope.parse(parser(reply));
                }
            } else if ((status == 400 || status == 500) && reply.length > 0) {
                try {
                    envelope.parse(parser(reply));
                } catch (XmlPullParserException notSoap) {
                    throw error;
                }
            } else {
                throw error;
            }
        } finally {
            connection.disconnect();
        }
    }

    private static XmlPullParser parser(byte[] reply) throws XmlPullParserException {
        XmlPullParser parser = new KXmlParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(new ByteArrayInputStream(reply), null);
        return parser;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            try (InputStream input = in) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = input.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
        }
        return out.toByteArray();
    }
}
