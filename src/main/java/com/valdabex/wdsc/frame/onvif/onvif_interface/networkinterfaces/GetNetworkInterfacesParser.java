/*
 * Builds one OnvifNetworkInterfaces from GetNetworkInterfaces response XML in a single pull-parser
 * pass. Each START_TAG of a known element either sets a field or raises one of four section flags,
 * and the matching END_TAG lowers it, so shared child names land in the right field. Value
 * elements are read by stepping once to their text. Because there is only one result object, a
 * value that appears again later in the document overwrites the earlier one. A parse or read error
 * is printed, and the partly filled object is returned.
 */
package com.valdabex.wdsc.frame.onvif.onvif_interface.networkinterfaces;

import android.text.TextUtils;

import com.valdabex.wdsc.common.uitls.IPv4Utils;
import com.valdabex.wdsc.frame.onvif.parsers.base.OnvifParser;
import com.valdabex.wdsc.frame.onvif.responses.OnvifResponse;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A parser for a GetNetworkInterfaces response.
 */
public class GetNetworkInterfacesParser extends OnvifParser<OnvifNetworkInterfaces> {
    
    /**
     * Element and attribute names are compared with getName() and getAttributeValue() by exact,
     * case-sensitive string.
     */
    private static final String NETWORKINTERFACES = "NetworkInterfaces";
    private static final String TOKEN = "token";  
    private static final String ADMINSETTINGS = "AdminSettings";
    private static final String OPERSETTINGS = "OperSettings";
    private static final String ENABLED = "Enabled";
    private static final String AUTONEGOTIATION = "AutoNegotiation"; 
    private static final String SPEED = "Speed";
    private static final String DUPLEX = "Duplex";
    private static final String MTU = "MTU";
    private static final String INTERFACETYPE = "InterfaceType";
    private static final String HWADDRESS = "HwAddress";
    private static final String KEY_IPV4 = "IPv4";
    private static final String KEY_IPV6 = "IPv6";
    private static final String KEY_DHCP = "DHCP";
    private static final String KEY_ADDRESS = "Address";
    private static final String PREFIXLENGTH = "PrefixLength";
	
    public static final String TAG = GetNetworkInterfacesParser.class.getSimpleName();
    
    public GetNetworkInterfacesParser() {
        super();
    }

    @Override
    public OnvifNetworkInterfaces parse(OnvifResponse response) {
        OnvifNetworkInterfaces networkInterfaces = new OnvifNetworkInterfaces();
        // These flags mark whether the cursor is inside AdminSettings, OperSettings, IPv4 or IPv6.
        // Shared child names such as AutoNegotiation, Speed, Duplex and Enabled are routed by
        // them.
        boolean inAdminSettings=false,inOperSettings=false,inIPv4=false,inIPv6=false;
        try {
            getXpp().setInput(new StringReader(response.getXml()));

            // Iterate through the XML and look for specific tags.
            eventType = getXpp().getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
            	// Each test checks the event type before calling getName() and puts the constant
            	// first in equals, so a null name at a text event yields false rather than an
            	// exception.
            	if(eventType==XmlPullParser.START_TAG&&NETWORKINTERFACES.equals(getXpp().getName())){
            		// The token is an attribute of the start tag, so it is read before moving on.
            		networkInterfaces.setToken(getXpp().getAttributeValue(null, TOKEN));
            	}else if(eventType==XmlPullParser.START_TAG&&ADMINSETTINGS.equals(getXpp().getName())){
            		inAdminSettings=true;
            	}else if(eventType==XmlPullParser.START_TAG&&AUTONEGOTIATION.equals(getXpp().getName())&&inAdminSettings){
            		// Steps from the start tag to its text event, so getText() then holds the
            		// element content; Boolean.parseBoolean gives true only for "true" in any
            		// letter case and false for anything else.
            		getXpp().next();
            		networkInterfaces.setAdminsettingsAutonegotiation(Boolean.parseBoolean(getXpp().getText()));
            	}else if(eventType==XmlPullParser.START_TAG&&SPEED.equals(getXpp().getName())&&inAdminSettings){
            		getXpp().next();
            		// Speed text is converted with Integer.parseInt, so "100" becomes 100.
            		networkInterfaces.setAdminsettingsSpeed(Integer.parseInt(getXpp().getText()));
            	}else if(eventType==XmlPullParser.START_TAG&&DUPLEX.equals(getXpp().getName())&&inAdminSettings){
            		getXpp().next();
            		networkInterfaces.setAdminsettingsDuplex(getXpp().getText());
            	}else if(eventType==XmlPullParser.END_TAG&&ADMINSETTINGS.equals(getXpp().getName())){
            		inAdminSettings=false;
            	}else if(eventType==XmlPullParser.START_TAG&&OPERSETTINGS.equals(getXpp().getName())){
            		inOperSettings=true;
            	}else if(eventType==XmlPullParser.START_TAG&&AUTONEGOTIATION.equals(getXpp().getName())&&inOperSettings){
            		getXpp().next();
            		networkInterfaces.setOperSettingsAutonegotiation(Boolean.parseBoolean(getXpp().getText()));
            	}else if(eventType==XmlPullParser.START_TAG&&SPEED.equals(getXpp().getName())&&inOperSettings){
            		getXpp().next();
            		networkInterfaces.setOperSettingsSpeed(Integer.parseInt(getXpp().getText()));
            	}else if(eventType==XmlPullParser.START_TAG&&DUPLEX.equals(getXpp().getName())&&inOperSettings){
            		getXpp().next();
            		networkInterfaces.setOperSettingsDuplex(getXpp().getText());
            	}else if(eventType==XmlPullParser.END_TAG&&OPERSETTINGS.equals(getXpp().getName())){
            		inOperSettings=false;
            	}else if(eventType==XmlPullParser.START_TAG&&MTU.equals(getXpp().getName())){
            		getXpp().next();
            		networkInterfaces.setMtu(Integer.parseInt(getXpp().getText()));
            	}else if(eventType==XmlPullParser.START_TAG&&INTERFACETYPE.equals(getXpp().getName())){
            		getXpp().next();
            		networkInterfaces.setInterfaceType(Integer.parseInt(getXpp().getText()));
            	}else if(eventType==XmlPullParser.START_TAG&&KEY_IPV4.equals(getXpp().getName())){
            		inIPv4=true;
            	}else if(eventType==XmlPullParser.START_TAG&&KEY_DHCP.equals(getXpp().getName())&&inIPv4){
            		getXpp().next();
            		networkInterfaces.setmDhcp(Boolean.parseBoolean(getXpp().getText()));
            	}else if(eventType==XmlPullParser.START_TAG&&ENABLED.equals(getXpp().getName())&&inIPv4){
            		getXpp().next();
            		networkInterfaces.setIpV4Enable(Boolean.parseBoolean(getXpp().getText()));
            	}else if(eventType==XmlPullParser.START_TAG&&KEY_ADDRESS.equals(getXpp().getName())&&inIPv4){
            		getXpp().next();
            		networkInterfaces.setIpAddresss(getXpp().getText());
            	}else if(eventType==XmlPullParser.START_TAG&&PREFIXLENGTH.equals(getXpp().getName())&&inIPv4){
            		getXpp().next();
            		// Empty prefix text is skipped before parsing, and lengths outside 0 to 32 are
            		// dropped, leaving the mask null; for example, 24 is passed to
            		// IPv4Utils.getMask while 33 is ignored.
            		if (!TextUtils.isEmpty(getXpp().getText())) {
            			int leng = Integer.parseInt(getXpp().getText());
            			if (leng <= 32 && leng >= 0) {
            				networkInterfaces.setMask(IPv4Utils.getMask(leng));
            			}
            		}
            	}else if(eventType==XmlPullParser.START_TAG&&HWADDRESS.equals(getXpp().getName())){
            		getXpp().next();
            		networkInterfaces.setHwaddress(getXpp().getText());
            	}
            	// This chain runs after the one above. When an IPv4 Enabled was already consumed,
            	// the parser sits on its text, so getName() no longer matches and the
            	// interface-level flag is left alone; an IPv6 Enabled is skipped by its flag.
            	if(eventType==XmlPullParser.END_TAG&&KEY_IPV4.equals(getXpp().getName())){
            		inIPv4=false;
            	}else if(eventType==XmlPullParser.START_TAG&&KEY_IPV6.equals(getXpp().getName())){
            		inIPv6=true;
            	}else if(eventType==XmlPullParser.END_TAG&&KEY_IPV6.equals(getXpp().getName())){
            		inIPv6=false;
            	}else if(eventType==XmlPullParser.START_TAG&&ENABLED.equals(getXpp().getName())&&!inIPv6){
            		getXpp().next();
            		networkInterfaces.setNetworkInterfacesEnable(Boolean.parseBoolean(getXpp().getText()));
            	}
                // When a branch has already stepped to a text event, this call moves on to that
                // element's end tag, which no branch acts on.
                eventType = getXpp().next();
            }
        } catch (XmlPullParserException | IOException e) {
            // The exception is printed and not rethrown, so the caller receives the fields set
            // before the failure.
            e.printStackTrace();
        }
        return networkInterfaces;
    }
    

}
