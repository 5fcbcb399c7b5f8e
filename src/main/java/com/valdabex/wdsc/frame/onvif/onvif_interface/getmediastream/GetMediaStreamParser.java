/*
 * Pulls the stream address out of a media-stream response by scanning events until the first Uri
 * start tag and reading the text that follows it.
 */
package com.valdabex.wdsc.frame.onvif.onvif_interface.getmediastream;

import com.valdabex.wdsc.frame.onvif.parsers.base.OnvifParser;
import com.valdabex.wdsc.frame.onvif.responses.OnvifResponse;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GetMediaStreamParser extends OnvifParser<String> {

    public static final String TAG = GetMediaStreamParser.class.getSimpleName();

    private static final String KEY_URI = "Uri";

    /**
     * Returns "" when no Uri element exists or when parsing fails before one is reached; a failure
     * after the match is impossible because the loop breaks right after reading it.
     */
    @Override
    public String parse(OnvifResponse response) {
        String mediaStreamUri = "";

        try {
            getXpp().setInput(new StringReader(response.getXml()));
            eventType = getXpp().getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG &&
                        getXpp().getName().equals(KEY_URI)) {
                    // next moves onto the text node; an empty Uri element would yield an end tag
                    // and its null text.
                    getXpp().next();
                    mediaStreamUri = getXpp().getText();
                    // Stops at the first Uri, so any later Uri elements are ignored.
                    break;
                }
                eventType = getXpp().next();
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
        return mediaStreamUri;
    }
}
