/*
 * Walks the reply once with the base class's pull parser. It keeps the urn and address list of the
 * ProbeMatch being read and turns them into a device at that match's end tag. hostName must be set
 * before parse, because every device of one reply gets that name. A parse error stops the walk,
 * and parse then returns the devices finished so far.
 */
package com.valdabex.wdsc.frame.onvif.parsers;

import com.valdabex.wdsc.frame.onvif.DiscoveryMode;
import com.valdabex.wdsc.frame.onvif.models.Device;
import com.valdabex.wdsc.frame.onvif.models.OnvifDevice;
import com.valdabex.wdsc.frame.onvif.parsers.base.OnvifParser;
import com.valdabex.wdsc.frame.onvif.responses.OnvifResponse;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads a WS-Discovery ProbeMatches reply: one OnvifDevice per ProbeMatch, named after the host
 * the reply came from, with its endpoint urn and every address listed in XAddrs.
 */
public class DiscoveryParser extends OnvifParser<List<Device>> {

    private static final String KEY_PROBE_MATCH = "ProbeMatch";
    private static final String KEY_ADDRESS = "Address";
    private static final String KEY_XADDRS = "XAddrs";

    private final DiscoveryMode mode;
    private String hostName;

    public DiscoveryParser(DiscoveryMode mode) {
        this.mode = mode;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    @Override
    public List<Device> parse(OnvifResponse response) {
        List<Device> devices = new ArrayList<>();
        // ONVIF is the only mode, so this early return happens only for a null mode.
        if (mode != DiscoveryMode.ONVIF) {
            return devices;
        }
        try {
            getXpp().setInput(new StringReader(response.getXml()));
            eventType = getXpp().getEventType();
            String urn = "";
            List<String> addresses = new ArrayList<>();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG && KEY_PROBE_MATCH.equals(getXpp().getName())) {
                    // Reset at each ProbeMatch, so an Address read earlier, such as one in the
                    // header, or the previous match's data does not leak into this device.
                    urn = "";
                    addresses = new ArrayList<>();
                } else if (eventType == XmlPullParser.START_TAG && KEY_ADDRESS.equals(getXpp().getName())) {
                    urn = getXpp().nextText().trim();
                } else if (eventType == XmlPullParser.START_TAG && KEY_XADDRS.equals(getXpp().getName())) {
                    for (String xAddr : getXpp().nextText().trim().split("\\s+")) {
                        if (!xAddr.isEmpty()) {
                            addresses.add(xAddr);
                        }
                    }
                } else if (eventType == XmlPullParser.END_TAG && KEY_PROBE_MATCH.equals(getXpp().getName())) {
                    OnvifDevice device = new OnvifDevice(hostName, addresses.isEmpty() ? "" : addresses.get(0), urn);
                    for (String address : addresses) {
                        device.addAddress(address);
                    }
                    devices.add(device);
                }
                // nextText leaves the parser on the element's end tag, so next moves past that tag
                // to the following event.
                eventType = getXpp().next();
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
        return devices;
    }
}
