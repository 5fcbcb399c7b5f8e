package com.valdabex.wdsc.frame.onvif.parsers;

import com.valdabex.wdsc.frame.onvif.DiscoveryMode;
import com.valdabex.wdsc.frame.onvif.models.Device;
import com.valdabex.wdsc.frame.onvif.models.OnvifDevice;
import com.valdabex.wdsc.frame.onvif.responses.OnvifResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
