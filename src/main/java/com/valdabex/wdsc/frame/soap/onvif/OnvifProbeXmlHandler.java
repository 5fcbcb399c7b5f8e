/*
 * SAX calls startDocument first, then the element and text events, then endDocument. The handler
 * makes a fresh CameraInfo at the start, buffers text only between an XAddrs start tag and its end
 * tag, and delivers the result once at the end.
 */
package com.valdabex.wdsc.frame.soap.onvif;

import com.valdabex.wdsc.frame.soap.data.model.CameraInfo;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for a WS-Discovery ProbeMatches reply: collects the XAddrs into a CameraInfo and
 * hands it to the completion listener at the end of the document.
 */
public class OnvifProbeXmlHandler extends DefaultHandler {

    public interface OnCompletionListener {
        void onCompletion(Object object);
    }

    private OnCompletionListener onCompletionListener;
    private CameraInfo cameraInfo;
    private StringBuilder text;

    public void setOnCompletionListener(OnCompletionListener onCompletionListener) {
        this.onCompletionListener = onCompletionListener;
    }

    @Override
    public void startDocument() {
        cameraInfo = new CameraInfo();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if ("XAddrs".equals(localName(localName, qName))) {
            // Each XAddrs element gets a new buffer; a non-null buffer means text is being
            // collected.
            text = new StringBuilder();
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        if (text != null) {
            // SAX may split one element's text over several calls, so each piece is appended.
            text.append(ch, start, length);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if (text != null && "XAddrs".equals(localName(localName, qName))) {
            // When there are several XAddrs elements, the last one wins.
            cameraInfo.setXAddrs(text.toString().trim());
            text = null;
        }
    }

    @Override
    public void endDocument() {
        if (onCompletionListener != null) {
            onCompletionListener.onCompletion(cameraInfo);
        }
    }

    private static String localName(String localName, String qName) {
        if (localName != null && localName.length() > 0) {
            return localName;
        }
        // A parser without namespace support gives an empty localName, so the prefix is cut from
        // qName: "d:XAddrs" gives "XAddrs", and a name with no colon gets indexOf -1 and stays
        // whole through substring(0).
        return qName.substring(qName.indexOf(':') + 1);
    }
}
