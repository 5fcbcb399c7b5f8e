/*
 * Reads a media-profiles response with a pull parser and reduces it to one OnvifMediaProfile. It
 * walks every event once and keeps its running name, token, width, height and encoding in locals.
 * It switches a flag on inside each VideoEncoderConfiguration element so that Width, Height and
 * Encoding are read only there. With several profiles, later matches overwrite earlier ones, so
 * the result holds the last profile's name and token and the last sizes read after it.
 */
package com.valdabex.wdsc.frame.onvif.onvif_interface.getmediaprofiles;

import android.util.Log;

import com.valdabex.wdsc.frame.onvif.parsers.base.OnvifParser;
import com.valdabex.wdsc.frame.onvif.responses.OnvifResponse;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GetMediaProfilesParser extends OnvifParser<OnvifMediaProfile> {

    public static final String TAG = GetMediaProfilesParser.class.getSimpleName();

    private static final String KEY_PROFILES = "Profiles";
    private static final String ATTR_TOKEN = "token";
    private static final String ATTR_NAME = "Name";
    private static final String ENCODE = "Encoding" ;
    private static final String NAMEV = "VideoEncoder_1" ;
    private static final String WIDTH = "Width" ;
    private static final String HEIGHT = "Height" ;
    private static final String VIDEOENCODERCONFIGURATION = "VideoEncoderConfiguration" ;


    /**
     * Instance field, so it keeps the last encoder-configuration token after parse returns and
     * carries it into later calls on the same parser.
     */
    String videotoken = "";
    /**
     * Returns null if the XML cannot be read or pulled, since the catch leaves mediaProfile
     * unassigned; otherwise width and height are 0 when no encoder sizes were found.
     */
    @Override
    public OnvifMediaProfile parse(OnvifResponse response) {
        OnvifMediaProfile mediaProfile = null;
        boolean inVideoEncoderConfiguration =false ;
        boolean is265 =false ;
        try {
            getXpp().setInput(new StringReader(response.getXml()));
            eventType = getXpp().getEventType();

            String name = "";
            String token = "";
            String encode = "" ;
            int width =  0 ;
            int height =  0 ;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // eventType is tested first, so getName is only called on start tags.
                if (eventType == XmlPullParser.START_TAG &&
                        getXpp().getName().equals(KEY_PROFILES)) {
                    token = getXpp().getAttributeValue(null, ATTR_TOKEN);
                    // Assumes Name is the first child element of Profiles; any other first child
                    // leaves the name empty.
                    getXpp().nextTag();
                    if (getXpp().getName().equals(ATTR_NAME)) {
                        getXpp().next();
                        name = getXpp().getText();
                    } else name = "";
                    // Sizes are reset for each profile, but encode is not, so a profile without an
                    // encoder keeps the previous profile's encoding.
                    width = 0 ;
                    height = 0 ;
                }
                // After a branch has called next, the parser sits on a text event while eventType
                // still says START_TAG. getName then returns null, which is why the constant comes
                // first in these equals checks.
                if (eventType == XmlPullParser.START_TAG && VIDEOENCODERCONFIGURATION.equals(getXpp().getName())){
                    videotoken = getXpp().getAttributeValue(null, ATTR_TOKEN);
                    Log.w("ljhhh",VIDEOENCODERCONFIGURATION+" "+getXpp().getName() + "token "+videotoken );
                    // For this token the encoding is later forced to "H265" whatever the XML says;
                    // for any other token the text is taken as it stands.
                    if (videotoken.equals("VideoEncoderToken_1")) {
                        Log.w("ljhhh","VIDEOENCODER ");
                        inVideoEncoderConfiguration = true;
                        is265 = true;
                    }else{
                        inVideoEncoderConfiguration = true;
                        is265 = false;
                    }
                }
                if (eventType == XmlPullParser.START_TAG && ENCODE.equals(getXpp().getName()) && inVideoEncoderConfiguration){
                    getXpp().next();
                    // next moves onto the element's text, so getText returns the value and not the
                    // tag name.
                    encode = is265?"H265":getXpp().getText();
                    Log.w("ljhhh",ENCODE+" "+encode);
                }
                if (eventType == XmlPullParser.START_TAG && WIDTH.equals(getXpp().getName()) && inVideoEncoderConfiguration){
                    getXpp().next();
                    width = Integer.parseInt(getXpp().getText());
                }
                if (eventType == XmlPullParser.START_TAG && HEIGHT.equals(getXpp().getName()) && inVideoEncoderConfiguration){
                    getXpp().next();
                    height = Integer.parseInt(getXpp().getText());
                }
                // Leaving the encoder block stops stray Width or Height elements elsewhere from
                // overwriting the sizes.
                if (eventType == XmlPullParser.END_TAG && VIDEOENCODERCONFIGURATION.equals(getXpp().getName())){
                    inVideoEncoderConfiguration = false;
                }
                eventType = getXpp().next();
            }
            Log.w("ljhhh","name2 "+name + " token "+token+" width "+width + " height "+height+" Encode "+encode);

            mediaProfile = new OnvifMediaProfile(name, token,width,height,encode);

        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
        return mediaProfile;
    }
}
