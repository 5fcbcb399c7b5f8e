/*
 * Reads a GetServices response with the pull parser inherited from OnvifParser and records service
 * paths in an OnvifServices. parse walks the events up to END_DOCUMENT. At each Namespace start
 * tag it steps to the tag's text and compares it with the namespace of OnvifType entries. On a
 * match it passes the parser to OnvifUtils.retrieveXAddr, and OnvifUtils.getPathFromURL turns that
 * address into the stored path. A parse or read error is printed, and the object is returned with
 * whatever was set before it.
 */
package com.valdabex.wdsc.frame.onvif.onvif_interface.getservices;

import com.valdabex.wdsc.frame.onvif.OnvifUtils;
import com.valdabex.wdsc.frame.onvif.models.OnvifType;
import com.valdabex.wdsc.frame.onvif.parsers.base.OnvifParser;
import com.valdabex.wdsc.frame.onvif.responses.OnvifResponse;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A parser for a GetServices response.
 */
public class GetServicesParser extends OnvifParser<OnvifServices> {

    public GetServicesParser() {
        super();
    }

    @Override
    public OnvifServices parse(OnvifResponse response) {
        OnvifServices services = new OnvifServices();

        try {
            getXpp().setInput(new StringReader(response.getXml()));

            // Iterate through the XML and look for specific tags.
            eventType = getXpp().getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {

                if (eventType == XmlPullParser.START_TAG && getXpp().getName().equals("Namespace")) {

                    // Moves from the Namespace start tag to its text event, so getText returns the
                    // namespace string.
                    getXpp().next();
                    String namespace = getXpp().getText();
                    if (namespace.equals(OnvifType.GET_DEVICE_INFORMATION.namespace)) {
                        services.setDeviceInformationPath(OnvifUtils.getPathFromURL(OnvifUtils.retrieveXAddr(getXpp())));
                    } else if (namespace.equals(OnvifType.GET_MEDIA_PROFILES.namespace)
                            || namespace.equals(OnvifType.GET_STREAM_URI.namespace)) {
                        // Media profiles and stream URIs share one service address, so a match on
                        // either namespace sets both paths from the same XAddr.
                        String xAddr = OnvifUtils.retrieveXAddr(getXpp());
                        services.setProfilesPath(OnvifUtils.getPathFromURL(xAddr));
                        services.setStreamURIPath(OnvifUtils.getPathFromURL(xAddr));
                    }
                }
                eventType = getXpp().next();
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
        return services;
    }

}
