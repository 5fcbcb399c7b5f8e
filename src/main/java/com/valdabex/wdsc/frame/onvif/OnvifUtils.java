package com.valdabex.wdsc.frame.onvif;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Helpers shared by the ONVIF parsers.
 */
public class OnvifUtils {

    /**
     * "http://192.168.1.10:80/onvif/device_service" gives "/onvif/device_service"; text that is
     * no URL is returned as it is.
     */
    public static String getPathFromURL(String url) {
        if (url == null) {
            return "";
        }
        try {
            String path = new URI(url.trim()).getRawPath();
            return path == null ? "" : path;
        } catch (URISyntaxException e) {
            return url;
        }
    }

    /**
     * Moves the parser on to the next XAddr element and returns its text ("" at the end of the
     * document).
     */
    public static String retrieveXAddr(XmlPullParser xpp) throws XmlPullParserException, IOException {
        int eventType = xpp.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG && "XAddr".equals(xpp.getName())) {
                return xpp.nextText();
            }
            eventType = xpp.next();
        }
        return "";
    }
}
