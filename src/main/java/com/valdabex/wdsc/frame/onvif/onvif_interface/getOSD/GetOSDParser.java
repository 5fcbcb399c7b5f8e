/*
 * Reads a GetOSDs XML reply with the parser's pull parser and builds an OnvifOSd from it. Each
 * OSDs start tag opens a fresh object; the child elements fill in its token, video source token,
 * position type, x/y coordinates, plain text and font size. Parsing stops at the first OSDs end
 * tag whose object has non-empty plain text. If no OSD has text, or reading the XML fails, the
 * result is null.
 */
package com.valdabex.wdsc.frame.onvif.onvif_interface.getOSD;

import android.text.TextUtils;

import com.valdabex.wdsc.frame.onvif.parsers.base.OnvifParser;
import com.valdabex.wdsc.frame.onvif.responses.OnvifResponse;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/****************************************************************************************
 * Parser für GetOSDs-Antworten.
 ***************************************************************************************/

public class GetOSDParser extends OnvifParser<OnvifOSd> {

    public static final String TAG = GetOSDParser.class.getSimpleName();

    private static final String KEY_OSDS = "OSDs";
    private static final String KEY_VIDEOSOURCECONFIGURATIONTOKEN = "VideoSourceConfigurationToken";
    private static final String KEY_POSITION = "Position";
    private static final String KEY_TYPE = "Type";
    private static final String KEY_POS= "Pos";
    private static final String KEY_PLAINTEXT= "PlainText";
    private static final String KEY_FONTSIZE = "FontSize";

    @Override
    public OnvifOSd parse(OnvifResponse response) {
        try {
            // Feeds the reply text to the shared pull parser and reads its first event into the
            // inherited eventType field, which the loop then advances.
            getXpp().setInput(new StringReader(response.getXml()));
            eventType = getXpp().getEventType();
            // Tracks whether the parser is inside a Position element, so that only a Type tag
            // nested there counts as the position type.
            boolean inPosition = false;
            // Each OSDs element starts a new object, so no field of an earlier OSD without text
            // carries into a later one.
            OnvifOSd onvifOSd = new OnvifOSd();


            while (eventType != XmlPullParser.END_DOCUMENT) {
                if(eventType == XmlPullParser.START_TAG && getXpp().getName().equals(KEY_OSDS)){
                    onvifOSd = new OnvifOSd();

                    // Only the first attribute is checked, and only when it is named token.
                    String attributeName = getXpp().getAttributeName(0);
                    if ("token".equals(attributeName))
                        onvifOSd.setToken(getXpp().getAttributeValue(0));

                }else if(eventType == XmlPullParser.START_TAG &&  getXpp().getName().equals(KEY_VIDEOSOURCECONFIGURATIONTOKEN)){

                    // Steps from the start tag onto its text content. The loop's own next() then
                    // moves on from there.
                    getXpp().next();
                    onvifOSd.setVideoSourceConfigurationToken(getXpp().getText());

                }else if(eventType == XmlPullParser.START_TAG && KEY_POSITION.equals(getXpp().getName())){

                    inPosition=true;

                }else if(eventType == XmlPullParser.START_TAG && KEY_TYPE.equals(getXpp().getName()) && inPosition){
                        getXpp().next();
                        onvifOSd.setPostionType(getXpp().getText());

                }else if(eventType == XmlPullParser.END_TAG && KEY_POSITION.equals(getXpp().getName())){
                    inPosition = false;

                }else if(eventType == XmlPullParser.START_TAG && getXpp().getName().equals(KEY_POS)){

                    // Attributes are matched by name. Either may be missing, and that coordinate
                    // then stays unset.
                    String attributeX = getXpp().getAttributeValue(null, "x");
                    String attributeY = getXpp().getAttributeValue(null, "y");

                    if (attributeX != null)
                        onvifOSd.setX(Double.parseDouble(attributeX));
                    if (attributeY != null)
                        onvifOSd.setY(Double.parseDouble(attributeY));

                }else if(eventType == XmlPullParser.START_TAG &&  getXpp().getName().equals(KEY_PLAINTEXT)){

                    getXpp().next();
                    onvifOSd.setPlainText(getXpp().getText());

                }else if(eventType == XmlPullParser.START_TAG &&  getXpp().getName().equals(KEY_FONTSIZE)){

                    getXpp().next();
                    // Font size must be an integer string such as 32; the text is parsed directly.
                    onvifOSd.setFontSize(Integer.parseInt(getXpp().getText()));

                }else if(eventType == XmlPullParser.END_TAG && KEY_OSDS.equals(getXpp().getName()) && !TextUtils.isEmpty(onvifOSd.getPlainText())){

                    // first OSD with plain text wins
                    return onvifOSd;
                }
                eventType = getXpp().next();
            }

        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }

        // Reached when the document ends with no OSD holding text, or after an XML or IO error has
        // been printed.
        return null;
    }


}
