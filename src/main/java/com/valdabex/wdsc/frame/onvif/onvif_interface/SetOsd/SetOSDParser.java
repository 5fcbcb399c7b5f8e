/*
 * Typed as an OnvifParser producing OnvifOSd for SetOSD replies, with tag names for OSD elements
 * defined as constants.
 */
package com.valdabex.wdsc.frame.onvif.onvif_interface.SetOsd;

import com.valdabex.wdsc.frame.onvif.onvif_interface.getOSD.OnvifOSd;
import com.valdabex.wdsc.frame.onvif.parsers.base.OnvifParser;
import com.valdabex.wdsc.frame.onvif.responses.OnvifResponse;

/****************************************************************************************
 * Parser für SetOSD-Antworten.
 ***************************************************************************************/

public class SetOSDParser extends OnvifParser<OnvifOSd> {

    public static final String TAG = SetOSDParser.class.getSimpleName();

    private static final String KEY_OSDS = "OSDs";
    private static final String KEY_VIDEOSOURCECONFIGURATIONTOKEN = "VideoSourceConfigurationToken";
    private static final String KEY_POSITION = "Position";
    private static final String KEY_POS = "Pos";
    private static final String KEY_PLAINTEXT = "PlainText";
    private static final String KEY_FONTSIZE = "FontSize";

    @Override
    public OnvifOSd parse(OnvifResponse response) {

        return null;
    }



}
