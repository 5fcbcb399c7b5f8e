package com.valdabex.wdsc.frame.onvif.parsers;

import com.valdabex.wdsc.frame.onvif.DiscoveryMode;
import com.valdabex.wdsc.frame.onvif.models.Device;
import com.valdabex.wdsc.frame.onvif.models.OnvifDevice;
import com.valdabex.wdsc.frame.onvif.models.OnvifPacket;
import com.valdabex.wdsc.frame.onvif.onvif_interface.getOSD.GetOSDParser;
import com.valdabex.wdsc.frame.onvif.onvif_interface.getOSD.OnvifOSd;
import com.valdabex.wdsc.frame.onvif.onvif_interface.getmediaprofiles.GetMediaProfilesParser;
import com.valdabex.wdsc.frame.onvif.onvif_interface.networkinterfaces.GetNetworkInterfacesParser;
import com.valdabex.wdsc.frame.onvif.onvif_interface.networkinterfaces.OnvifNetworkInterfaces;
import com.valdabex.wdsc.frame.onvif.responses.OnvifResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DiscoveryParserTest {

    @Test
    public void oneDevicePerProbeMatchWithEveryXAddr() {
        DiscoveryParser parser = new DiscoveryParser(DiscoveryMode.ONVIF);
        parser.setHostName("192.168.1.20");
        List<Device> devices = parser.parse(new OnvifResponse<>("<s:Envelope xmlns:s=\"http://www.w3.org/2003/05/soap-envelope\""
                + " xmlns:a=\"http://schemas.xmlsoap.org/ws/2004/08/addressing\" xmlns:d=\"http://schemas.xmlsoap.org/ws/2005/04/discovery\">"
                + "<s:Header><a:RelatesTo>uuid:1</a:RelatesTo></s:Header><s:Body><d:ProbeMatches>"
                + "<d:ProbeMatch><a:EndpointReference><a:Address>urn:uuid:a</a:Address></a:EndpointReference>"
                + "<d:XAddrs>http://192.168.1.20/onvif/device_service http://[fe80::1]/onvif/device_service</d:XAddrs></d:ProbeMatch>"
                + "<d:ProbeMatch><d:XAddrs> http://192.168.1.21:8080/onvif/device_service </d:XAddrs></d:ProbeMatch>"
                + "</d:ProbeMatches></s:Body></s:Envelope>"));

        assertEquals(2, devices.size());
        assertEquals("192.168.1.20", devices.get(0).getHostName());
        assertEquals(Arrays.asList("http://192.168.1.20/onvif/device_service", "http://[fe80::1]/onvif/device_service"),
                ((OnvifDevice) devices.get(0)).getAddresses());
        assertEquals(Arrays.asList("http://192.168.1.21:8080/onvif/device_service"), ((OnvifDevice) devices.get(1)).getAddresses());
    }

    private static final String ENVELOPE = "<s:Envelope xmlns:s=\"http://www.w3.org/2003/05/soap-envelope\""
            + " xmlns:tt=\"http://www.onvif.org/ver10/schema\" xmlns:tds=\"http://www.onvif.org/ver10/device/wsdl\""
            + " xmlns:trt=\"http://www.onvif.org/ver10/media/wsdl\"><s:Body>%s</s:Body></s:Envelope>";

    @Test
    public void repliesOfProfilesInterfacesAndOsdsKeepTheirValues() {
        assertEquals("H264", new GetMediaProfilesParser().parse(new OnvifResponse<>(String.format(ENVELOPE,
                "<trt:GetProfilesResponse><trt:Profiles token=\"Profile_1\"><tt:Name>MainStream</tt:Name>"
                        + "<tt:VideoEncoderConfiguration token=\"Profile_1_Encoder\"><tt:Encoding>H264</tt:Encoding>"
                        + "</tt:VideoEncoderConfiguration></trt:Profiles></trt:GetProfilesResponse>"))).getEncode());

        OnvifNetworkInterfaces eth0 = new GetNetworkInterfacesParser().parse(new OnvifResponse<>(String.format(ENVELOPE,
                "<tds:GetNetworkInterfacesResponse><tds:NetworkInterfaces token=\"eth0\"><tt:Enabled>true</tt:Enabled>"
                        + "<tt:Link><tt:InterfaceType>6</tt:InterfaceType></tt:Link>"
                        + "<tt:IPv4><tt:Enabled>true</tt:Enabled></tt:IPv4><tt:IPv6><tt:Enabled>false</tt:Enabled></tt:IPv6>"
                        + "</tds:NetworkInterfaces></tds:GetNetworkInterfacesResponse>")));
        assertEquals("6 true true", eth0.getInterfaceType() + " " + eth0.isNetworkInterfacesEnable() + " " + eth0.isIpV4Enable());

        OnvifOSd osd = new GetOSDParser().parse(new OnvifResponse<>(String.format(ENVELOPE,
                "<trt:GetOSDsResponse><trt:OSDs token=\"OSD_1\"><tt:Position><tt:Type>Custom</tt:Type><tt:Pos x=\"0.5\"/>"
                        + "</tt:Position><tt:TextString><tt:PlainText>Gate</tt:PlainText></tt:TextString></trt:OSDs></trt:GetOSDsResponse>")));
        assertEquals("0.5 Gate", osd.getX() + " " + osd.getPlainText());
    }

    @Test
    public void packetDataWithABackslashComesBackFromAscii() {
        byte[] data = "C:\\41\r\n".getBytes(StandardCharsets.US_ASCII);
        assertEquals(Arrays.toString(data), Arrays.toString(OnvifPacket.asciiToBytes(new OnvifPacket().toAscii(data))));
    }
}
