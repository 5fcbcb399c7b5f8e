/*
 * Builds the SOAP body for an ONVIF SetNetworkInterfaces call from an OnvifNetworkInterfaces
 * object passed in with the listener at construction. getXml reads that object's values at call
 * time and fills ten placeholders in template order, covering the interface token, link settings,
 * MTU and IPv4 settings. getType marks the request as SET_NETWORK_INTERFACE.
 */
package com.valdabex.wdsc.frame.onvif.onvif_interface.setnetworkinterface;

import com.valdabex.wdsc.common.uitls.IPv4Utils;
import com.valdabex.wdsc.frame.onvif.models.OnvifType;
import com.valdabex.wdsc.frame.onvif.onvif_interface.networkinterfaces.OnvifNetworkInterfaces;
import com.valdabex.wdsc.frame.onvif.requests.OnvifRequest;

public class SetNetworkInterfacesRequest implements OnvifRequest {

    public static final String TAG = SetNetworkInterfacesRequest.class.getSimpleName();

    private final SetOnvifNetworkInterfacesListener listener;
    /**
     * There is no setter, but the object's values are read only when getXml runs, so changes made
     * to it after construction still reach the XML.
     */
    private OnvifNetworkInterfaces mSetNetworkInterfaces;

    public SetNetworkInterfacesRequest(SetOnvifNetworkInterfacesListener listener, OnvifNetworkInterfaces networkInterfaces) {

        this.listener = listener;

        this.mSetNetworkInterfaces = networkInterfaces;
    }

    public SetOnvifNetworkInterfacesListener getListener() {
        return listener;
    }

    @Override
    public String getXml() {
        return String.format("    <tds:SetNetworkInterfaces>\n" +
                "      <tds:InterfaceToken>%s</tds:InterfaceToken>\n" +
                "      <tds:NetworkInterface>\n" +
                "        <tt:Enabled>%s</tt:Enabled>\n" +
                "        <tt:Link>\n" +
                "          <tt:AutoNegotiation>%s</tt:AutoNegotiation>\n" +
                "          <tt:Speed>%s</tt:Speed>\n" +
                "          <tt:Duplex>%s</tt:Duplex>\n" +
                "        </tt:Link>\n" +
                "        <tt:MTU>%s</tt:MTU>\n" +
                "        <tt:IPv4>\n" +
                "          <tt:Enabled>%s</tt:Enabled>\n" +
                "          <tt:Manual>\n" +
                "            <tt:Address>%s</tt:Address>\n" +
                "            <tt:PrefixLength>%s</tt:PrefixLength>\n" +
                "          </tt:Manual>\n" +
                "          <tt:DHCP>%s</tt:DHCP>\n" +
                "        </tt:IPv4>\n" +
                "      </tds:NetworkInterface>\n" +
                "    </tds:SetNetworkInterfaces>",
                mSetNetworkInterfaces.getToken(),
                mSetNetworkInterfaces.isNetworkInterfacesEnable(),
                mSetNetworkInterfaces.isAdminsettingsAutonegotiation(),
                mSetNetworkInterfaces.getAdminsettingsSpeed(),
                mSetNetworkInterfaces.getAdminsettingsDuplex(),
                mSetNetworkInterfaces.getMtu(),
                mSetNetworkInterfaces.isIpV4Enable(),
                mSetNetworkInterfaces.getIpAddresss().replace("http://",""),
                IPv4Utils.getMaskLength(mSetNetworkInterfaces.getMask()),
                mSetNetworkInterfaces.ismDhcp()

                );
    }

    @Override
    public OnvifType getType() {
        return OnvifType.SET_NETWORK_INTERFACE;
    }
}
