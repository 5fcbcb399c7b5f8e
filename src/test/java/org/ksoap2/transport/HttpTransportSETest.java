package org.ksoap2.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;

import standin.Cameras;
import standin.OnvifCameraServer;

/**
 * The SOAP transport rules OnvifService rests on, against the stand-in ONVIF camera: a reply read
 * into SoapObject/SoapPrimitive with attributes, a fault into SoapFault, a 401 into
 * HttpResponseException with the challenge header.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpTransportSETest {

    /**
     * Namespace of the OASIS WS-Security secext 1.0 schema; the Security element and each of its
     * children are created in it.
     */
    private static final String WSSE = "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd";
    private Cameras.Camera camera;

    @Before
    public void setUp() {
        camera = Cameras.of("onvif").get(0);
        OnvifCameraServer.start();
    }

    @After
    public void tearDown() {
        // Stopping the server after each test frees it for the next setUp, and the reset undoes
        // any camera changes.
        OnvifCameraServer.stop();
        Cameras.reset();
    }

    @Test
    public void replyBecomesTreeOfObjectsAndPrimitivesWithAttributes() throws Exception {
        SoapSerializationEnvelope envelope = call("http://www.onvif.org/ver10/media/wsdl", "GetOSDs", camera.get("password"));

        // bodyIn holds the parsed response element; its first child property is taken to be the
        // first OSD.
        SoapObject osd = (SoapObject) ((SoapObject) envelope.bodyIn).getProperty(0);
        // Reading the attribute by name and by index 0 must give the same value, so token is
        // expected to be the OSD element's first attribute.
        assertEquals(osd.getAttribute("token"), osd.getAttribute(0));
        SoapObject pos = (SoapObject) ((SoapObject) osd.getProperty("Position")).getProperty("Pos");
        // parseDouble throws NumberFormatException when x is not numeric, which fails the test
        // without an explicit assertion.
        Double.parseDouble(pos.getAttribute("x").toString());
        Object plainText = ((SoapObject) osd.getProperty("TextString")).getProperty("PlainText");
        // A leaf element with only text is parsed into a SoapPrimitive, whose toString gives that
        // text.
        assertTrue(plainText instanceof SoapPrimitive);
        assertEquals(camera.get("channelName"), plainText.toString());
    }

    @Test
    public void faultReplyBecomesSoapFault() throws Exception {
        // A digest made with the wrong password still reaches the server, which answers with a
        // SOAP fault rather than an HTTP error.
        SoapSerializationEnvelope envelope = call("http://www.onvif.org/ver10/device/wsdl", "GetServices", "wrong");

        SoapFault fault = (SoapFault) envelope.bodyIn;
        assertTrue(fault.faultstring.toLowerCase().contains("authorized"));
        try {
            // getResponse must throw the same SoapFault object that bodyIn holds; returning
            // normally reaches fail().
            envelope.getResponse();
            fail();
        } catch (SoapFault expected) {
            assertEquals(fault, expected);
        }
    }

    @Test
    public void status401ThrowsWithStatusAndHeaders() throws Exception {
        try {
            // A null password means no Security header at all, which the server answers with HTTP
            // 401 instead of a fault.
            call("http://www.onvif.org/ver10/device/wsdl", "GetServices", null);
            fail();
        } catch (HttpResponseException e) {
            assertEquals(401, e.getStatusCode());
            String challenge = null;
            // If the header repeats, the last WWW-Authenticate value is kept; the challenge itself
            // is the assertion message, so a failure shows what came back.
            for (HeaderProperty header : e.getResponseHeaders()) {
                if ("WWW-Authenticate".equals(header.getKey())) {
                    challenge = header.getValue();
                }
            }
            assertTrue(challenge, challenge.startsWith("Digest ") && challenge.contains("nonce="));
        }
    }

    /** One call to the camera, with a UsernameToken digest of password unless it is null. */
    private SoapSerializationEnvelope call(String namespace, String method, String password) throws Exception {
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.bodyOut = new SoapObject(namespace, method);
        if (password != null) {
            // headerOut is left unset when password is null, so the request carries no Security
            // header.
            envelope.headerOut = new Element[]{security(camera.get("user"), password)};
        }
        // A namespace containing "media" selects the media service and any other selects the
        // device service; for example ver10/device/wsdl gives /onvif/device_service.
        String service = namespace.contains("media") ? "media_service" : "device_service";
        // The URL is built from the camera's ip and port with a 5000 ms timeout, and the SOAP
        // action is the namespace joined to the method, e.g. ".../device/wsdl/GetServices".
        new HttpTransportSE("http://" + camera.get("ip") + ":" + camera.get("port") + "/onvif/" + service, 5000)
                .call(namespace + "/" + method, envelope, new ArrayList<HeaderProperty>());
        return envelope;
    }

    private static Element security(String user, String password) throws Exception {
        // A fixed Base64 nonce; its decoded bytes, not the Base64 text, are fed to the digest,
        // while the Nonce element carries the Base64 text.
        String nonce = "c3RhbmRpbi10ZXN0LW5vbmNl";
        // Instant.toString gives the current UTC time in ISO-8601 form, the Created value that
        // also goes into the digest.
        String created = Instant.now().toString();
        // Password digest = Base64(SHA-1(nonce bytes + Created text + password)), hashed in that
        // order; changing the order or the encoding gives a digest the server will not match.
        MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
        sha1.update(Base64.getDecoder().decode(nonce));
        sha1.update(created.getBytes(StandardCharsets.UTF_8));
        sha1.update(password.getBytes(StandardCharsets.UTF_8));
        Element token = new Element().createElement(WSSE, "UsernameToken");
        token.addChild(Node.ELEMENT, text("Username", user));
        token.addChild(Node.ELEMENT, text("Password", Base64.getEncoder().encodeToString(sha1.digest())));
        token.addChild(Node.ELEMENT, text("Nonce", nonce));
        token.addChild(Node.ELEMENT, text("Created", created));
        // The UsernameToken is wrapped in a Security element, which call() sends as the only
        // header entry.
        Element security = new Element().createElement(WSSE, "Security");
        security.addChild(Node.ELEMENT, token);
        return security;
    }

    /**
     * Builds an element in the WSSE namespace whose only child is a text node holding value.
     */
    private static Element text(String name, String value) {
        Element element = new Element().createElement(WSSE, name);
        element.addChild(Node.TEXT, value);
        return element;
    }
}
