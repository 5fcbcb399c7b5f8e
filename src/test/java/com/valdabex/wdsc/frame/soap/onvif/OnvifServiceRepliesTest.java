package com.valdabex.wdsc.frame.soap.onvif;

import com.valdabex.wdsc.Wait;
import android.os.Looper;

import com.valdabex.wdsc.frame.onvif.onvif_interface.getOSD.OnvifOSd;
import com.valdabex.wdsc.frame.onvif.onvif_interface.networkinterfaces.OnvifNetworkInterfaces;
import com.valdabex.wdsc.frame.soap.Digests;
import com.burgstaller.okhttp.digest.Credentials;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicReference;

import standin.Cameras;
import standin.OnvifCameraServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * How OnvifService reads the stand-in camera's replies, on the branches the jobs' own runs do not take.
 */
@RunWith(RobolectricTestRunner.class)
public class OnvifServiceRepliesTest {

    private final OnvifService service = OnvifService.getInstance();
    private final Cameras.Camera cam = Cameras.of("onvif").get(1);
    private final String device = "http://127.0.0.22:18082/onvif/device_service";
    private final AtomicReference<Object> reply = new AtomicReference<>();

    @Before
    public void setUp() {
        OnvifCameraServer.start();
        service.setUserNameAndPsw("admin", "admin456");
    }

    @After
    public void tearDown() {
        OnvifCameraServer.stop();
        Cameras.reset();
    }

    @Test
    public void networkInterfacesFromDhcp() {
        cam.set("dhcp", true);
        cam.set("mask", "255.255.252.0");
        service.requestGetNetworkInterfaces(device, new OnvifService.OnGetNetworkInterfacesListener() {
            @Override
            public void onSuccess(OnvifNetworkInterfaces interfaces) {
                reply.set(interfaces);
            }

            @Override
            public void onFailure(String error) {
                reply.set(error);
            }
        });
        OnvifNetworkInterfaces interfaces = (OnvifNetworkInterfaces) await();
        assertEquals("eth0 127.0.0.22 255.255.252.0 true 00:11:22:33:44:02", interfaces.getToken() + " "
                + interfaces.getIpAddresss() + " " + interfaces.getMask() + " " + interfaces.ismDhcp() + " " + interfaces.getHwaddress());
    }

    @Test
    public void setNetworkInterfacesNeedsNoRebootWhenUnchangedAndReportsFaults() {
        OnvifNetworkInterfaces same = new OnvifNetworkInterfaces();
        same.setToken("eth0");
        same.setIpV4Enable(true);
        same.setIpAddresss("127.0.0.22");
        same.setMask("255.255.255.0");
        assertEquals(Boolean.FALSE, setInterfaces(same));

        service.setUserNameAndPsw("admin", "wrong");
        reply.set(null);
        assertTrue(String.valueOf(setInterfaces(same)).contains("Sender not Authorized"));
    }

    @Test
    public void capabilitiesGiveServiceAddresses() {
        HashMap<?, ?> map = (HashMap<?, ?>) capabilities(device);
        assertEquals(2, map.size());
        assertEquals("http://127.0.0.22:18082/onvif/media_service", map.get("media"));
    }

    @Test
    public void osdsKeepEveryTextKind() {
        service.requestGetOSDs("http://127.0.0.22:18082/onvif/media_service", new OnvifService.OnGetOSDListener() {
            @Override
            public void onSuccess(ArrayList<OnvifOSd> osds) {
                reply.set(osds);
            }

            @Override
            public void onFailure(String error) {
                reply.set(error);
            }
        });
        @SuppressWarnings("unchecked")
        ArrayList<OnvifOSd> osds = (ArrayList<OnvifOSd>) await();
        OnvifOSd text = osds.get(0);
        assertEquals("OSD_Text_1 VideoSourceConfig_1 Custom -0.9/0.9 Plain 32 Car park", text.getToken() + " "
                + text.getVideoSourceConfigurationToken() + " " + text.getPostionType() + " " + text.getX() + "/" + text.getY()
                + " " + text.getTextStringType() + " " + text.getFontSize() + " " + text.getPlainText());
        assertEquals("DateAndTime null", osds.get(1).getTextStringType() + " " + osds.get(1).getPlainText());
    }

    @Test
    public void snapshotUriAndMediaCapabilitiesAreAnswered() {
        service.requestGetSnapshotUri("http://127.0.0.22:18082/onvif/media_service", new OnvifService.OnGetSnapshotUriListener() {
            @Override
            public void onSuccess(String uri) {
                reply.set(uri);
            }

            @Override
            public void onFailure(String error) {
                reply.set(error);
            }
        });
        assertTrue(String.valueOf(await()).contains("GetSnapshotUri"));

        reply.set(null);
        service.requestGetServiceCapabilities("http://127.0.0.22:18082/onvif/media_service", new OnvifService.OnGetServiceCapabilitiesListener() {
            @Override
            public void onSuccess(boolean snapShotUri) {
                reply.set(snapShotUri);
            }

            @Override
            public void onFailure(String error) {
                reply.set(error);
            }
        });
        assertEquals(Boolean.FALSE, await());
    }

    @Test
    public void loginWorksOutsideUtcAndA401WithoutDigestRetryIsReported() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
        try {
            capabilitiesGiveServiceAddresses();
        } finally {
            TimeZone.setDefault(zone);
        }

        HttpServer basicOnly = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        basicOnly.createContext("/", exchange -> {
            exchange.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"camera\"");
            exchange.sendResponseHeaders(401, -1);
            exchange.close();
        });
        basicOnly.start();
        try {
            reply.set(null);
            assertTrue(String.valueOf(capabilities("http://127.0.0.1:" + basicOnly.getAddress().getPort() + "/onvif/device_service"))
                    .contains("401"));
        } finally {
            basicOnly.stop(0);
        }
    }

    @Test
    public void digestHeaderAnswersAChallengeOfferingAuthAndAuthInt() {
        HashMap<String, String> challenge = new HashMap<>();
        challenge.put("uri", device);
        challenge.put("realm", "onvif-standin");
        challenge.put("nonce", "abc");
        challenge.put("methodname", "POST");
        challenge.put("qop", "auth,auth-int");
        String header = new Digests().createDigestHeader(new Credentials("admin", "admin456"), challenge).getValue();
        assertTrue(header, header.contains("qop=auth, nc=00000001"));
    }

    private Object capabilities(String url) {
        service.requestGetCapabilities(url, new OnvifService.OnGetCapabilitiesListener() {
            @Override
            public void onSuccess(HashMap<String, String> capabilities) {
                reply.set(capabilities);
            }

            @Override
            public void onFailure(String error) {
                reply.set(error);
            }
        });
        return await();
    }

    private Object setInterfaces(OnvifNetworkInterfaces interfaces) {
        service.requestsetNetWorkInterFace(device, interfaces, new OnvifService.OnsetNetworkInterfacesListener() {
            @Override
            public void onSuccess(boolean rebootNeeded) {
                reply.set(rebootNeeded);
            }

            @Override
            public void onFailure(String error) {
                reply.set(error);
            }
        });
        return await();
    }

    private Object await() {
        Wait.until("a reply", () -> reply.get() != null);
        return reply.get();
    }
}
