/*
 * Runs ONVIF camera operations from an Android app: SOAP 1.2 calls to a device's service URL, and
 * WS-Discovery probes sent over UDP multicast. Each public request method packs the service URL,
 * namespace, SOAP action and method name into a Message bundle and queues it 200 ms later on one
 * background HandlerThread, so requests run one at a time. The handler either sends probes through
 * broadcastProbeMessage, or builds, sends and parses a SOAP call through postRequest,
 * packageRequest and parseResponse. Results return through the listener carried in Message.obj.
 * The stored user name and password feed both the WS-Security header and the HTTP Digest retry.
 */
package com.valdabex.wdsc.frame.soap.onvif;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.burgstaller.okhttp.digest.Credentials;
import com.burgstaller.okhttp.digest.fromhttpclient.NameValuePair;
import com.valdabex.wdsc.base.MLog;
import com.valdabex.wdsc.common.uitls.IPv4Utils;
import com.valdabex.wdsc.frame.onvif.models.OnvifDeviceInformation;
import com.valdabex.wdsc.frame.onvif.models.SoapOnvifMediaProfile;
import com.valdabex.wdsc.frame.onvif.onvif_interface.getOSD.OnvifOSd;
import com.valdabex.wdsc.frame.onvif.onvif_interface.getnetworkdefaultgateway.OnvifGateWay;
import com.valdabex.wdsc.frame.onvif.onvif_interface.networkinterfaces.OnvifNetworkInterfaces;
import com.valdabex.wdsc.frame.soap.Digests;
import com.valdabex.wdsc.frame.soap.data.model.CameraInfo;
import com.valdabex.wdsc.frame.soap.data.model.PtzNode;
import com.valdabex.wdsc.frame.soap.data.model.PtzSpaceInfo;
import com.valdabex.wdsc.frame.soap.data.model.ServiceInfo;
import com.valdabex.wdsc.frame.soap.data.model.StreamInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpResponseException;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;
import org.xml.sax.SAXException;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * One shared instance owns the worker thread, the probe socket and the credentials, so callers
 * reach it through getInstance rather than constructing it.
 */
@SuppressWarnings("FieldCanBeLocal")
public class OnvifService {
    /**
     * WS-Discovery Probe envelope with two %s slots, filled in order: the MessageID UUID, then the
     * Types list. broadcastProbeMessage fills them in two separate format passes so that the Types
     * slot can vary between sends while the MessageID stays fixed.
     */
    private static final String WS_DISCOVERY_PROBE_MESSAGE =
            "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n\n" +
                    "<Envelope xmlns=\"http://www.w3.org/2003/05/soap-envelope\" xmlns:dn=\"http://www.onvif.org/ver10/network/wsdl\" xmlns:tds=\"http://www.onvif.org/ver10/device/wsdl\">\n" +
                    "    <Header>\n" +
                    "        <wsa:MessageID xmlns:wsa=\"http://schemas.xmlsoap.org/ws/2004/08/addressing\">uuid:%s</wsa:MessageID>\n" +
                    "        <wsa:To xmlns:wsa=\"http://schemas.xmlsoap.org/ws/2004/08/addressing\">urn:schemas-xmlsoap-org:ws:2005:04:discovery</wsa:To>\n" +
                    "        <wsa:Action xmlns:wsa=\"http://schemas.xmlsoap.org/ws/2004/08/addressing\">http://schemas.xmlsoap.org/ws/2005/04/discovery/Probe</wsa:Action>\n" +
                    "    </Header>\n" +
                    "    <Body>\n" +
                    "        <Probe xmlns=\"http://schemas.xmlsoap.org/ws/2005/04/discovery\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">\n" +
                    "            <Types>%s</Types>\n" +
                    "            <Scopes/>\n" +
                    "        </Probe>\n" +
                    "    </Body>\n" +
                    "</Envelope>";
    private final String tag = this.getClass().getSimpleName();
    /**
     * Created lazily by getInstance and then kept, so the worker thread it starts is not
     * recreated.
     */
    private static OnvifService instance;
    /**
     * Bound to the HandlerThread's looper. Every request and probe message is handled on that one
     * thread in queue order, so a slow call delays all later ones: up to the 5000 ms transport
     * timeout for SOAP, or several seconds of listening for probes.
     */
    private final Handler mHandler;
    /**
     * Standard WS-Discovery IPv4 multicast group and UDP port; every probe goes here, whichever
     * local address the sending socket is bound to.
     */
    private static final String WS_DISCOVERY_ADDRESS_IPv4 = "239.255.255.250";
    private static final int WS_DISCOVERY_PORT = 3702;
    /**
     * Picks the local UDP port for each probe socket; getNonce uses its own SecureRandom instead.
     */
    private static final Random random = new SecureRandom();
    /**
     * The probe socket in use. The previous socket is closed before a new one opens, and each
     * listening loop closes its socket at the end, so only one probe socket is open at a time.
     */
    private DatagramSocket udpSocket = null;
    /**
     * Read on the worker thread when a request is actually sent, not when it is queued, so
     * credentials changed between queueing and sending apply to the pending request.
     */
    private String userName;
    private String pwd;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    /**
     * Creates the instance, and with it the worker thread, on the first call; later calls return
     * that same object.
     */
    public static OnvifService getInstance() {
        if (instance == null) {
            instance = new OnvifService();
        }
        return instance;
    }

    /**
     * Message.what codes. Each request type has its own code, so removeMessages in a request
     * method drops only pending messages of the same type. The values carry no meaning beyond
     * being distinct.
     */
    private static final int MSG_GETSNAPSHOTURI = 113;
    private static final int MSG_GETCAPABILITIES = 114;
    private static final int MSG_GETSERVICECAPABILITIES = 112;
    private static final int MSG_CREATE_OSD = 115;
    private static final int MSG_SYSTEMREBOOT = 116;
    private static final int MSG_SETNETWORKINTERFACES = 109;
    private static final int MSG_SETNETWORKDEFAULTGATEWAY = 110;
    private static final int MSG_SET_OSD = 111;
    private static final int MSG_GET_OSD = 108;
    private static final int MSG_GET_MEDIA_SERVICE = 102;
    private static final int MSG_GET_SERVICES = 101;
    private static final int MSG_PROBE_WEB_SERVICE = 100;
    private static final int MSG_GET_PTZ_SERVICE = 103;
    /**
     * All four move codes send the same ContinuousMove action; packageRequest tells them apart by
     * code to choose the pan/tilt direction.
     */
    private static final int MSG_SET_PTZ_CONTINUOUS_MOVE_UP = 200;
    private static final int MSG_SET_PTZ_CONTINUOUS_MOVE_DOWN = 201;
    private static final int MSG_SET_PTZ_CONTINUOUS_MOVE_LEFT = 202;
    private static final int MSG_SET_PTZ_CONTINUOUS_MOVE_RIGHT = 203;
    private static final int MSG_STOP_PTZ_CONTINUOUS_MOVE = 301;
    private static final int MSG_PTZ_GOTO_HOME_POSITION = 300;
    private static final int MSG_GET_PROFILES = 104;
    private static final int MSG_GET_DEVICEINFORMATION = 105;
    private static final int MSG_GET_NETWORKDEFAULTGATEWAY = 106;
    private static final int MSG_GET_NETWORKINTERFACES = 107;

    /**
     * Starts the worker thread once. Its callback routes each known what code either to the SOAP
     * path or to probing, and drops codes it does not list.
     */
    private OnvifService() {
        // The random suffix only makes the thread name distinct. The thread must be started before
        // getLooper is called below, since the Handler needs its looper.
        HandlerThread handlerThread = new HandlerThread("HandlerThread_" + new Random().nextInt(Integer.MAX_VALUE));
        handlerThread.start();
        Handler.Callback callback = new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                Log.i(tag, "what==" + msg.what);
                switch (msg.what) {
                    // Every code listed here takes the same SOAP path: postRequest builds the body
                    // from the what code, sends it, and dispatches the parsed result.
                    case MSG_GET_NETWORKINTERFACES:
                    case MSG_GET_NETWORKDEFAULTGATEWAY:
                    case MSG_GET_DEVICEINFORMATION:
                    case MSG_GET_MEDIA_SERVICE:
                    case MSG_GET_SERVICES:
                    case MSG_GET_PROFILES:
                    case MSG_GET_OSD:
                    case MSG_GET_PTZ_SERVICE:
                    case MSG_SET_PTZ_CONTINUOUS_MOVE_UP:
                    case MSG_SET_PTZ_CONTINUOUS_MOVE_DOWN:
                    case MSG_SET_PTZ_CONTINUOUS_MOVE_LEFT:
                    case MSG_SET_PTZ_CONTINUOUS_MOVE_RIGHT:
                    case MSG_STOP_PTZ_CONTINUOUS_MOVE:
                    case MSG_PTZ_GOTO_HOME_POSITION:
                    case MSG_SET_OSD:
                    case MSG_CREATE_OSD:
                    case MSG_SYSTEMREBOOT:
                    case MSG_SETNETWORKINTERFACES:
                    case MSG_SETNETWORKDEFAULTGATEWAY:
                    case MSG_GETCAPABILITIES:
                    case MSG_GETSERVICECAPABILITIES:
                    case MSG_GETSNAPSHOTURI:
                        postRequest(msg);
                        break;
                    case MSG_PROBE_WEB_SERVICE:
                        // Probing runs once per local IPv4 address, three times each, with the
                        // Types lists that broadcastProbeMessage selects. Each call blocks until
                        // it gets a reply or about 3 s of silence pass, so two IPv4 interfaces
                        // mean six calls, run one after another on this thread.
                        for (InetAddress address : getLocalAddresses()) {
                            if (address instanceof Inet4Address) {
                                broadcastProbeMessage(msg, address, 0);
                                broadcastProbeMessage(msg, address, 1);
                                broadcastProbeMessage(msg, address, 2);
                            }
                        }
                        break;
                    default:
                        break;
                }
                // Returning false lets the Handler also call its own handleMessage, which is not
                // overridden here, so nothing further happens.
                return false;
            }
        };
        mHandler = new Handler(handlerThread.getLooper(), callback);
    }

    /**
     * Does one SOAP 1.2 round trip for a queued request and reports through the listener in
     * msg.obj. It builds the body, adds a WS-Security UsernameToken header, and sends with an
     * empty Authorization header. On HTTP 401 it retries once with an HTTP Digest header. It then
     * hands the parsed body to parseResponse, or reports a fault through errorMsdg. Listener
     * callbacks from here run on the worker thread, not the main thread.
     */
    private void postRequest(Message msg) {
        // Every SOAP request must carry a bundle with service_url, name_space, soap_action and
        // method_name; an empty bundle throws here on the worker thread.
        if (msg == null || msg.getData().isEmpty()) {
            throw new NullPointerException("message is null");
        }
        Bundle data = msg.getData();
        String serviceUrl = data.getString("service_url");
        String soapAction = "";
        String nameSpace = "";
        String methodName = "";
        nameSpace = data.getString("name_space");
        soapAction = data.getString("soap_action");
        methodName = data.getString("method_name");
        Log.e(tag, "soapAction=" + soapAction + "\n" + "nameSpace=" + nameSpace + "\n" + "methodName" + methodName);
        // The body element is named after method_name in name_space, for example GetProfiles in
        // the media namespace; packageRequest then adds its children.
        SoapObject request = new SoapObject(nameSpace, methodName);
        packageRequest(request, msg, nameSpace);
        // SOAP 1.2 envelope. With implicitTypes set and adornments turned off, ksoap2 writes plain
        // elements, without xsi:type attributes or id/root adornments.
        SoapSerializationEnvelope soapSerializationEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        soapSerializationEnvelope.bodyOut = request;
        soapSerializationEnvelope.dotNet = true;
        soapSerializationEnvelope.implicitTypes = true;
        soapSerializationEnvelope.setAddAdornments(false);
        // The first attempt authenticates at the SOAP level, using a WS-Security UsernameToken
        // built from the stored credentials.
        soapSerializationEnvelope.headerOut = new Element[1];
        soapSerializationEnvelope.headerOut[0] = createHeader(soapSerializationEnvelope, userName, pwd);
        String authorization = "";
        String algorithm = "";
        String qop = "";
        String realm = "";
        String nonce = "";
        final List<HeaderProperty> headerList = new ArrayList<>();
        // The first attempt carries an Authorization header with an empty value. The list is final
        // so that the 401 handler below can clear it and refill it for the retry.
        final HeaderProperty authorizationHp = new HeaderProperty("Authorization", authorization);
        headerList.add(authorizationHp);
        // Uses a 5000 ms timeout for this attempt; the retry below uses its own transport with the
        // same timeout.
        HttpTransportSE httpTransportSE = new HttpTransportSE(serviceUrl, 5000);
        try {
            httpTransportSE.call(soapAction, soapSerializationEnvelope, headerList);
        } catch (HttpResponseException e) {
            MLog.i("-------------1-----------------");
            // Only a 401 starts the digest retry; any other HTTP status is reported as a failure
            // with fault code "0".
            if (e.getStatusCode() == 401) {
                List<HeaderProperty> headProperties = e.getResponseHeaders();
                for (HeaderProperty headProperty : headProperties) {
                    if (!TextUtils.isEmpty(headProperty.getKey())) {
                        if (headProperty.getKey().equals("WWW-Authenticate")) {
                            String authenticate = headProperty.getValue();
                            // Strips the scheme word and all quotes, then splits on commas.
                            // Example: Digest realm="cam", qop="auth", nonce="ab==", algorithm=MD5
                            // becomes the pieces realm=cam, " qop=auth", " nonce=ab==" and "
                            // algorithm=MD5". The leading spaces stay in the key part and do not
                            // reach the values.
                            String authenticateStr = authenticate.replace("Digest ", "").replace("\"", "");
                            String[] pieces = authenticateStr.split(",");
                            for (String piece : pieces) {
                                // Pieces are matched by substring in this order, so the first name
                                // found in a piece decides which value it sets. Unknown pieces
                                // such as stale=false are ignored. A quoted list like
                                // qop="auth,auth-int" is split by its comma, leaving qop=auth.
                                if (piece.contains("qop")) {
                                    qop = piece.split("=")[1];
                                } else if (piece.contains("nonce")) {
                                    // The limit of 2 keeps '=' padding inside the nonce: "
                                    // nonce=ab==" gives ab==. A plain split would drop the
                                    // trailing empty parts and give only ab.
                                    nonce = piece.split("=", 2)[1];
                                } else if (piece.contains("algorithm")) {
                                    algorithm = piece.split("=")[1];
                                } else if (piece.contains("realm")) {
                                    realm = piece.split("=")[1];
                                }
                            }
                            Digests digests = new Digests();
                            Credentials credentials = new Credentials(userName, pwd);
                            Map<String, String> parameters = new HashMap<>();
                            // The retry happens only when qop is exactly auth. With no qop, or any
                            // other value, nothing more is sent, and the 401 is reported below.
                            if (!TextUtils.isEmpty(qop)) {
                                if ("auth".equals(qop)) {
                                    headerList.clear();
                                    // Parameters handed to the Digests helper: the full service
                                    // URL serves as the digest uri and POST as the method,
                                    // together with the challenge values parsed above.
                                    parameters.put("uri", serviceUrl);
                                    parameters.put("qop", qop);
                                    parameters.put("realm", realm);
                                    parameters.put("nonce", nonce);
                                    parameters.put("methodname", "POST");
                                    parameters.put("algorithm", algorithm);
                                    NameValuePair header = digests.createDigestHeader(credentials, parameters);
                                    headerList.add(new HeaderProperty(header.getName(), header.getValue()));
                                    // Retries with the same envelope, so its response lands where
                                    // the code after the try reads it. headerOut is cleared first,
                                    // so the retry authenticates only through the HTTP Digest
                                    // header.
                                    HttpTransportSE retryHttpTransportSE = new HttpTransportSE(serviceUrl, 5000);
                                    try {
                                        retryHttpTransportSE.debug = true;
                                        soapSerializationEnvelope.headerOut = null;
                                        retryHttpTransportSE.call(soapAction, soapSerializationEnvelope, headerList);
                                    } catch (Exception e1) {
                                        // Reports the message of the original 401 exception, not
                                        // the retry's exception, with fault code "0".
                                        errorMsdg(msg, e.getMessage(), "0");
                                        e1.printStackTrace();
                                    }
                                }
                            }
                            // Stops scanning after the first WWW-Authenticate header, so a second
                            // challenge is never used.
                            break;
                        }
                    }
                }
                // No retry was sent (no qop=auth challenge, or none at all), so the 401 itself is
                // the answer the listener gets.
                if (!"auth".equals(qop)) {
                    errorMsdg(msg, e.getMessage(), "0");
                }
            } else {
                errorMsdg(msg, e.getMessage(), "0");
            }
        } catch (Exception e) {
            // Any other failure of the first call, such as a timeout or a connection or XML error,
            // is reported with fault code "0"; the response handling below still runs afterwards.
            MLog.i("-------------2-----------------");
            String message = e.getMessage();
            e.printStackTrace();

            Throwable cause = e.getCause();
            errorMsdg(msg, e.getMessage(), "0");
        }
        // Runs after every outcome above, including ones already reported. Which branch below
        // fires depends only on what the envelope now holds.
        Object response = null;
        try {
            // ksoap2's getResponse throws SoapFault when the body is a fault. That exception is
            // only printed here; the fault itself is reported by the bodyIn check further down.
            response = soapSerializationEnvelope.getResponse();
        } catch (SoapFault e2) {
            e2.printStackTrace();
        }
        String faultString;
        if (response instanceof SoapFault) {
            SoapFault soapFault = (SoapFault) response;
            faultString = soapFault.faultstring;
            String faultCode = soapFault.faultcode;
            errorMsdg(msg, "Request fault:" + new Exception(faultString).getMessage() + ", fault code:" + faultCode, faultCode);
        } else if (response instanceof SoapPrimitive) {
            SoapPrimitive soapPrimitive = (SoapPrimitive) response;
            MLog.e(tag, "soapPrimitive=" + soapPrimitive.getName());
        }
        // A SoapObject body goes to parseResponse whatever its child count, so command responses
        // with no children still reach their listener as a success.
        if (soapSerializationEnvelope.bodyIn instanceof SoapObject) {
            SoapObject result = (SoapObject) soapSerializationEnvelope.bodyIn;
            if (result.getPropertyCount() <= 0) {
                parseResponse(result, msg);
            } else if (result.getPropertyCount() > 0) {
                Log.w(tag, "result getName: " + result.getName()
                        + ", getPropertyCount=" + result.getPropertyCount()
                        + ", result=\n" + result.toString());
                parseResponse(result, msg);
            } else {
                Log.e(tag, "soapSerializationEnvelope.bodyIn is empty.");
            }
        } else if (soapSerializationEnvelope.bodyIn instanceof SoapFault) {
            // A fault body is reported together with its own faultcode, which only
            // OnGetServicesListener receives.
            SoapFault bodyIn = (SoapFault) soapSerializationEnvelope.bodyIn;
            MLog.e(bodyIn.faultstring);
            errorMsdg(msg, "Request fault:" + new Exception(bodyIn.faultstring).getMessage() + ", fault code:" + bodyIn.faultcode,bodyIn.faultcode);
        }
    }

    /**
     * Routes a failure to the listener in msg.obj by testing its type in this order. The first
     * interface the object implements wins, and an object implementing none, or a null obj, gets
     * nothing. Only OnGetServicesListener also receives faultCode, which is "0" for transport
     * errors. For SOAP requests this runs on the worker thread.
     */
    public void errorMsdg(Message msg, String error, String faultCode) {
        if (msg.obj instanceof OnGetMediaServiceListener) {
            ((OnGetMediaServiceListener) msg.obj).onFailure(error);
        } else if (msg.obj instanceof OnGetServicesListener) {
            ((OnGetServicesListener) msg.obj).onFailure(error, faultCode);
        } else if (msg.obj instanceof OnProbeListener) {
            ((OnProbeListener) msg.obj).onFailure(error);
        } else if (msg.obj instanceof OnSoapGetDeviceInformationListener) {
            ((OnSoapGetDeviceInformationListener) msg.obj).onFailure(error);
        } else if (msg.obj instanceof OnSoapGetNetworkDefaultGatewayListener) {
            ((OnSoapGetNetworkDefaultGatewayListener) msg.obj).onFailure(error);
        } else if (msg.obj instanceof OnGetGetProfilesListener) {
            ((OnGetGetProfilesListener) msg.obj).onFailure(error);
        } else if (msg.obj instanceof OnGetOSDListener) {
            ((OnGetOSDListener) msg.obj).onFailure(error);
        } else if (msg.obj instanceof OnSetOSDListener) {
            ((OnSetOSDListener) msg.obj).onFailure(error);
        } else if (msg.obj instanceof OnGetCreateOsdListener) {
            ((OnGetCreateOsdListener) msg.obj).onFailure(error);
        } else if (msg.obj instanceof OnGetPtzServiceListener) {
            ((OnGetPtzServiceListener) msg.obj).onFailure(error);
        } else if (msg.obj instanceof OnGetServiceCapabilitiesListener) {
            ((OnGetServiceCapabilitiesListener) msg.obj).onFailure(error);
        } else if (msg.obj instanceof OnGetSnapshotUriListener) {
            ((OnGetSnapshotUriListener) msg.obj).onFailure(error);
        } else if (msg.obj instanceof OnGetNetworkInterfacesListener) {
            ((OnGetNetworkInterfacesListener) msg.obj).onFailure(error);
        } else if (msg.obj instanceof onSystemRebootListener) {
            ((onSystemRebootListener) msg.obj).onFailure(error);
        } else if (msg.obj instanceof OnGetCapabilitiesListener) {
            ((OnGetCapabilitiesListener) msg.obj).onFailure(error);
        } else if (msg.obj instanceof OnsetNetworkInterfacesListener) {
            ((OnsetNetworkInterfacesListener) msg.obj).onFailure(error);
        }
    }

    /**
     * Adds the request-specific children to the body element, chosen by msg.what; request types
     * without arguments add nothing. nameSpace is the service namespace from the bundle, and
     * nested values use the ONVIF schema namespace.
     */
    private void packageRequest(SoapObject result, Message msg, String nameSpace) {
        switch (msg.what) {
            case MSG_GET_MEDIA_SERVICE:
                // GetStreamUri: asks for an RTP unicast stream over TCP transport, for the profile
                // token passed to requestMediaService.
                SoapObject streamSetup = new SoapObject(nameSpace, "StreamSetup");
                SoapObject transport = new SoapObject();
                transport.addProperty("http://www.onvif.org/ver10/schema", "Protocol", "TCP");
                streamSetup.addProperty("http://www.onvif.org/ver10/schema", "Transport", transport);
                streamSetup.addProperty("http://www.onvif.org/ver10/schema", "Stream", "RTP-Unicast");
                result.addSoapObject(streamSetup);
                result.addProperty(nameSpace, "ProfileToken", msg.getData().getString("token"));
                break;
            case MSG_GET_SERVICES:
                // Asks GetServices to leave out per-service capabilities; parseResponse reads only
                // Namespace and XAddr from each service anyway.
                result.addProperty(nameSpace, "IncludeCapability", "false");
                break;
            case MSG_GETCAPABILITIES:
                // Category All asks for every capability group; parseResponse keeps the XAddr of
                // five of them.
                result.addProperty(nameSpace, "Category", "All");
                break;
            case MSG_SET_PTZ_CONTINUOUS_MOVE_UP:
                // ProfileToken is fixed to PROFILE_000 for every PTZ command, whatever profiles
                // requestMediaGetProfiles returned.
                result.addProperty(nameSpace, "ProfileToken", "PROFILE_000");

                // Velocity is given as attributes on PanTilt in the generic velocity space, where
                // each axis runs from -1 to 1. Up is y=0.5, down y=-0.5, left x=-0.5 and right
                // x=0.5, each half of full speed on one axis.
                SoapObject panTilt = new SoapObject();
                panTilt.addAttribute("space", "http://www.onvif.org/ver10/tptz/PanTiltSpaces/VelocityGenericSpace");
                panTilt.addAttribute("y", "0.5");
                panTilt.addAttribute("x", "0");
                SoapObject velocity = new SoapObject(nameSpace, "Velocity");
                velocity.addProperty("http://www.onvif.org/ver10/schema", "PanTilt", panTilt);
                result.addSoapObject(velocity);
                break;
            case MSG_SET_PTZ_CONTINUOUS_MOVE_DOWN:
                result.addProperty(nameSpace, "ProfileToken", "PROFILE_000");
                SoapObject panTilt1 = new SoapObject();
                panTilt1.addAttribute("space", "http://www.onvif.org/ver10/tptz/PanTiltSpaces/VelocityGenericSpace");
                panTilt1.addAttribute("y", "-0.5");
                panTilt1.addAttribute("x", "0");
                SoapObject velocity1 = new SoapObject(nameSpace, "Velocity");
                velocity1.addProperty("http://www.onvif.org/ver10/schema", "PanTilt", panTilt1);
                result.addSoapObject(velocity1);
                break;
            case MSG_SET_PTZ_CONTINUOUS_MOVE_LEFT:
                result.addProperty(nameSpace, "ProfileToken", "PROFILE_000");
                SoapObject panTilt2 = new SoapObject();
                panTilt2.addAttribute("space", "http://www.onvif.org/ver10/tptz/PanTiltSpaces/VelocityGenericSpace");
                panTilt2.addAttribute("x", "-0.5");
                panTilt2.addAttribute("y", "0");
                SoapObject velocity2 = new SoapObject(nameSpace, "Velocity");
                velocity2.addProperty("http://www.onvif.org/ver10/schema", "PanTilt", panTilt2);
                result.addSoapObject(velocity2);
                break;
            case MSG_SET_PTZ_CONTINUOUS_MOVE_RIGHT:
                result.addProperty(nameSpace, "ProfileToken", "PROFILE_000");
                SoapObject panTilt3 = new SoapObject();
                panTilt3.addAttribute("space", "http://www.onvif.org/ver10/tptz/PanTiltSpaces/VelocityGenericSpace");
                panTilt3.addAttribute("x", "0.5");
                panTilt3.addAttribute("y", "0");
                SoapObject velocity3 = new SoapObject(nameSpace, "Velocity");
                velocity3.addProperty("http://www.onvif.org/ver10/schema", "PanTilt", panTilt3);
                result.addSoapObject(velocity3);
                break;

            // GotoHomePosition carries a Speed element with x and y both 0, tagged with the
            // velocity space URI.
            case MSG_PTZ_GOTO_HOME_POSITION:
                result.addProperty(nameSpace, "ProfileToken", "PROFILE_000");
                SoapObject panTilt4 = new SoapObject();
                panTilt4.addAttribute("space", "http://www.onvif.org/ver10/tptz/PanTiltSpaces/VelocityGenericSpace");
                panTilt4.addAttribute("y", "0");
                panTilt4.addAttribute("x", "0");
                SoapObject velocity4 = new SoapObject(nameSpace, "Speed");
                velocity4.addProperty("http://www.onvif.org/ver10/schema", "PanTilt", panTilt4);
                result.addSoapObject(velocity4);

                break;
            case MSG_STOP_PTZ_CONTINUOUS_MOVE:
                // Stop halts pan/tilt (PanTilt true) and leaves zoom alone (Zoom false).
                result.addProperty(nameSpace, "ProfileToken", "PROFILE_000");
                result.addProperty(nameSpace, "PanTilt", "true");
                result.addProperty(nameSpace, "Zoom", "false");
                break;
            case MSG_GET_PROFILES:
                break;
            case MSG_GET_DEVICEINFORMATION:
                break;
            case MSG_GET_NETWORKDEFAULTGATEWAY:
                break;
            case MSG_GET_NETWORKINTERFACES:
                break;
            case MSG_GET_OSD:
                break;
            case MSG_SET_OSD:
                setOsd(result, msg, "http://www.onvif.org/ver10/schema", nameSpace);
                break;
            case MSG_CREATE_OSD:
                createOsd(result, msg, "http://www.onvif.org/ver10/schema", nameSpace);
                break;
            case MSG_SYSTEMREBOOT:
                break;
            case MSG_SETNETWORKINTERFACES:
                // SetNetworkInterfaces: with a null data object, no arguments are added at all.
                // With DHCP on, only Enabled and DHCP=true are sent. Otherwise a Manual block
                // holds the address and the prefix length that IPv4Utils.getMaskLength derives
                // from the stored mask, followed by DHCP=false.
                OnvifNetworkInterfaces onvifNetworkInterfaces = (OnvifNetworkInterfaces) msg.getData().getSerializable("data");
                if (onvifNetworkInterfaces != null) {
                    result.addProperty(nameSpace, "InterfaceToken", onvifNetworkInterfaces.getToken());
                    SoapObject ipV4 = new SoapObject();
                    ipV4.addProperty("http://www.onvif.org/ver10/schema", "Enabled", onvifNetworkInterfaces.isIpV4Enable());
                    if (onvifNetworkInterfaces.ismDhcp()) {
                        ipV4.addProperty("http://www.onvif.org/ver10/schema", "DHCP", onvifNetworkInterfaces.ismDhcp());
                    } else {
                        SoapObject manual = new SoapObject();
                        manual.addProperty("http://www.onvif.org/ver10/schema", "Address", onvifNetworkInterfaces.getIpAddresss());
                        manual.addProperty("http://www.onvif.org/ver10/schema", "PrefixLength", IPv4Utils.getMaskLength(onvifNetworkInterfaces.getMask()));
                        ipV4.addProperty("http://www.onvif.org/ver10/schema", "Manual", manual);
                        ipV4.addProperty("http://www.onvif.org/ver10/schema", "DHCP", onvifNetworkInterfaces.ismDhcp());
                    }
                    SoapObject soapObject = new SoapObject();
                    soapObject.addProperty("http://www.onvif.org/ver10/schema", "IPv4", ipV4);
                    // The interface itself is always sent as Enabled, whatever the IPv4 Enabled
                    // value above.
                    soapObject.addProperty("http://www.onvif.org/ver10/schema", "Enabled", true);
                    result.addProperty(nameSpace, "NetworkInterface", soapObject);
                }
                break;
            case MSG_SETNETWORKDEFAULTGATEWAY:
                // The gateway is sent only when a non-empty address was passed; otherwise the
                // SetNetworkDefaultGateway body has no children.
                String ipAddress = msg.getData().getString("data");
                if (!TextUtils.isEmpty(ipAddress)) {
                    result.addProperty(nameSpace, "IPv4Address", ipAddress);
                }
                break;
            case MSG_GETSERVICECAPABILITIES:

                break;
            case MSG_GETSNAPSHOTURI:
                break;
            default:
                break;
        }
    }

    /**
     * 创建文字水印
     */
    private void createOsd(SoapObject result, Message msg, String nameSpace, String parentNamespace) {
        // Builds one OSD element for CreateOSD. nameSpace is the ONVIF schema namespace used for
        // the nested fields, and parentNamespace is the media namespace of the outer OSD element.
        // Nothing is added when the bundle holds no OnvifOSd.
        SoapObject osdSoapObject = new SoapObject();
        Bundle bundle = msg.getData();
        final OnvifOSd onvifOSd = (OnvifOSd) bundle.getSerializable("data");
        if (onvifOSd != null) {

            osdSoapObject.addProperty(nameSpace, "VideoSourceConfigurationToken", onvifOSd.getVideoSourceConfigurationToken());
            osdSoapObject.addProperty(nameSpace, "Type", "Text");
            // The OSD token goes in as an attribute, while the video source configuration token is
            // a child element.
            osdSoapObject.addAttribute("token", onvifOSd.getToken());

            SoapObject positionSoapObject = new SoapObject();
            positionSoapObject.addProperty(nameSpace, "Type", onvifOSd.getPostionType());

            SoapObject posSoapObject = new SoapObject();
            // x and y are attributes of Pos, taken exactly as stored in the OnvifOSd.
            posSoapObject.addAttribute("x", onvifOSd.getX());
            posSoapObject.addAttribute("y", onvifOSd.getY());

            positionSoapObject.addProperty(nameSpace, "Pos", posSoapObject);

            osdSoapObject.addProperty(nameSpace, "Position", positionSoapObject);

            SoapObject textStringSoapObject = new SoapObject();
            // An empty or null text is sent as a single space, so a PlainText element with content
            // is always present.
            if (!TextUtils.isEmpty(onvifOSd.getPlainText())) {
                textStringSoapObject.addProperty(nameSpace, "PlainText", onvifOSd.getPlainText());
            } else {
                textStringSoapObject.addProperty(nameSpace, "PlainText", " ");
            }

            textStringSoapObject.addProperty(nameSpace, "FontSize", onvifOSd.getFontSize());

            textStringSoapObject.addProperty(nameSpace, "Type", "Plain");

            osdSoapObject.addProperty(nameSpace, "TextString", textStringSoapObject);

            result.addProperty(parentNamespace, "OSD", osdSoapObject);
        }
    }

    /**
     * Builds the same OSD element as createOsd, field for field; only the request it ends up in,
     * SetOSD, differs.
     */
    private void setOsd(SoapObject result, Message msg, String nameSpace, String parentNamespace) {
        SoapObject osdSoapObject = new SoapObject();
        Bundle bundle = msg.getData();
        final OnvifOSd onvifOSd = (OnvifOSd) bundle.getSerializable("data");
        if (onvifOSd != null) {
            osdSoapObject.addProperty(nameSpace, "VideoSourceConfigurationToken", onvifOSd.getVideoSourceConfigurationToken());
            osdSoapObject.addProperty(nameSpace, "Type", "Text");
            osdSoapObject.addAttribute("token", onvifOSd.getToken());

            SoapObject positionSoapObject = new SoapObject();
            positionSoapObject.addProperty(nameSpace, "Type", onvifOSd.getPostionType());

            SoapObject posSoapObject = new SoapObject();
            posSoapObject.addAttribute("x", onvifOSd.getX());
            posSoapObject.addAttribute("y", onvifOSd.getY());

            positionSoapObject.addProperty(nameSpace, "Pos", posSoapObject);

            osdSoapObject.addProperty(nameSpace, "Position", positionSoapObject);

            SoapObject textStringSoapObject = new SoapObject();
            if (!TextUtils.isEmpty(onvifOSd.getPlainText())) {
                textStringSoapObject.addProperty(nameSpace, "PlainText", onvifOSd.getPlainText());
            } else {
                textStringSoapObject.addProperty(nameSpace, "PlainText", " ");
            }

            textStringSoapObject.addProperty(nameSpace, "FontSize", onvifOSd.getFontSize());

            textStringSoapObject.addProperty(nameSpace, "Type", "Plain");

            osdSoapObject.addProperty(nameSpace, "TextString", textStringSoapObject);

            result.addProperty(parentNamespace, "OSD", osdSoapObject);
        }
    }

    /**
     * Turns a successful body into model objects and calls the listener's onSuccess, chosen by
     * msg.what. Each case casts msg.obj to its own listener type and expects a particular response
     * layout. A missing element, or a primitive where a complex element is expected, ends in an
     * exception on the worker thread instead of a callback.
     */
    private void parseResponse(SoapObject result, Message msg) {
        switch (msg.what) {
            case MSG_GET_MEDIA_SERVICE:
                // GetStreamUri: each child of the body becomes one StreamInfo, with Namespace,
                // XAddr and Uri read by name.
                List<StreamInfo> streamInfoList = new ArrayList<>();
                StreamInfo streamInfo;
                for (int i = 0; i < result.getPropertyCount(); i++) {
                    SoapObject service = (SoapObject) result.getProperty(i);
                    streamInfo = new StreamInfo();
                    streamInfo.setNamespace(service.getPropertySafely("Namespace").toString());
                    streamInfo.setUri(service.getPropertySafely("XAddr").toString());
                    streamInfo.setStreamUri(service.getPropertySafely("Uri").toString());
                    streamInfoList.add(streamInfo);
                }
                OnGetMediaServiceListener listener = (OnGetMediaServiceListener) msg.obj;
                if (listener != null) {
                    listener.onSuccess(streamInfoList);
                }
                break;
            case MSG_GET_SERVICES:
                List<ServiceInfo> serviceList = new ArrayList<>();
                ServiceInfo serviceInfo;
                for (int i = 0; i < result.getPropertyCount(); i++) {
                    SoapObject service = (SoapObject) result.getProperty(i);
                    serviceInfo = new ServiceInfo();
                    serviceInfo.setNamespace(service.getPropertySafely("Namespace").toString());
                    serviceInfo.setUri(service.getPropertySafely("XAddr").toString());
                    serviceList.add(serviceInfo);
                }
                OnGetServicesListener onGetServicesListener = (OnGetServicesListener) msg.obj;
                if (onGetServicesListener != null) {
                    onGetServicesListener.onSuccess(serviceList);
                }
                break;
            // Movement and stop commands produce no callback on success; their listener hears only
            // of failures, through errorMsdg.
            case MSG_SET_PTZ_CONTINUOUS_MOVE_UP:
            case MSG_SET_PTZ_CONTINUOUS_MOVE_DOWN:
            case MSG_SET_PTZ_CONTINUOUS_MOVE_LEFT:
            case MSG_SET_PTZ_CONTINUOUS_MOVE_RIGHT:
            case MSG_PTZ_GOTO_HOME_POSITION:
            case MSG_STOP_PTZ_CONTINUOUS_MOVE:
                break;
            case MSG_GET_PTZ_SERVICE:
                PtzNode ptzService;
                List<PtzNode> ptzServiceList = new ArrayList<>();
                // For GetNodes, every child of SupportedPTZSpaces is read as a space with a URI and
                // optional X and Y ranges, into its own PtzNode that also carries the node's
                // HomeSupported and MaximumNumberOfPresets.
                for (int i = 0; i < result.getPropertyCount(); i++) {
                    SoapObject service = (SoapObject) result.getProperty(i);
                    SoapObject supportedPTZSpaces = (SoapObject) service.getPropertySafely("SupportedPTZSpaces");
                    for (int j = 0; j < supportedPTZSpaces.getPropertyCount(); j++) {
                        ptzService = new PtzNode();
                        ptzService.setHomeSupported(Boolean.parseBoolean(service.getPrimitivePropertySafely("HomeSupported").toString()));
                        ptzService.setMaximumNumberOfPresets(Integer.parseInt(service.getPropertySafely("MaximumNumberOfPresets").toString()));
                        // The j-th child itself, so spaces sharing a name each keep their own data.
                        SoapObject ptzSpace = (SoapObject) supportedPTZSpaces.getProperty(j);

                        PtzSpaceInfo ptzSpaceInfo = new PtzSpaceInfo();
                        ptzSpaceInfo.setUri((String) ptzSpace.getPrimitivePropertySafely("URI"));
                        if (ptzSpace.hasProperty("XRange")) {
                            SoapObject xRange = (SoapObject) ptzSpace.getPropertySafely("XRange");
                            ptzSpaceInfo.setMinXRange(Float.parseFloat(xRange.getPrimitivePropertySafely("Min").toString()));
                            ptzSpaceInfo.setMaxXRange(Float.parseFloat(xRange.getPrimitivePropertySafely("Max").toString()));
                        }

                        if (ptzSpace.hasProperty("YRange")) {
                            SoapObject yRange = (SoapObject) ptzSpace.getPropertySafely("YRange");
                            ptzSpaceInfo.setMinYRange(Float.parseFloat(yRange.getPrimitivePropertySafely("Min").toString()));
                            ptzSpaceInfo.setMaxYRange(Float.parseFloat(yRange.getPrimitivePropertySafely("Max").toString()));
                        }
                        // A node with three spaces yields three list entries, one per space.
                        ptzService.setPtzSpaceInfo(ptzSpaceInfo);
                        ptzServiceList.add(ptzService);
                    }
                }
                MLog.w(tag, "ptzServiceList size=" + ptzServiceList.size());
                OnGetPtzServiceListener onGetPtzServiceListener = (OnGetPtzServiceListener) msg.obj;
                if (onGetPtzServiceListener != null) {
                    onGetPtzServiceListener.onSuccess(ptzServiceList);
                }
                break;
            case MSG_GET_PROFILES:
                // Profiles without a VideoEncoderConfiguration are left out of the list; the
                // profile token comes from the token attribute.
                ArrayList<SoapOnvifMediaProfile> mProfiles = new ArrayList<>();
                for (int i = 0; i < result.getPropertyCount(); i++) {
                    SoapObject profile = (SoapObject) result.getProperty(i);
                    SoapOnvifMediaProfile mProfile = new SoapOnvifMediaProfile(
                            profile.getPropertySafely("Name").toString(),
                            profile.getAttribute("token").toString()
                    );
                    if (profile.hasProperty("VideoEncoderConfiguration")) {
                        SoapObject VideoEncoderConfiguration = (SoapObject) profile.getPropertySafely("VideoEncoderConfiguration");
                        mProfile.setEncoding(VideoEncoderConfiguration.getPropertySafely("Encoding").toString());
                        mProfiles.add(mProfile);
                    }
                }
                OnGetGetProfilesListener onGetGetProfilesListener = (OnGetGetProfilesListener) msg.obj;
                if (onGetGetProfilesListener != null) {
                    onGetGetProfilesListener.onSuccess(mProfiles);
                }
                break;
            case MSG_GET_DEVICEINFORMATION:
                OnvifDeviceInformation mOnvifDeviceInformation = new OnvifDeviceInformation();
                // Fields are matched by position, not by name: children 0 to 4 become
                // manufacturer, model, firmware version, serial number and hardware id, in that
                // order. A non-primitive child at one of those positions leaves that field unset.
                for (int i = 0; i < result.getPropertyCount(); i++) {
                    if (result.getProperty(i) instanceof SoapPrimitive) {
                        SoapPrimitive soapPrimitive = (SoapPrimitive) result.getProperty(i);
                        if (i == 0) {
                            mOnvifDeviceInformation.setManufacturer(soapPrimitive.getValue().toString());
                        }
                        if (i == 1) {
                            mOnvifDeviceInformation.setModel(soapPrimitive.getValue().toString());
                        }
                        if (i == 2) {
                            mOnvifDeviceInformation.setFirmwareVersion(soapPrimitive.getValue().toString());
                        }
                        if (i == 3) {
                            mOnvifDeviceInformation.setSerialNumber(soapPrimitive.getValue().toString());
                        }
                        if (i == 4) {
                            mOnvifDeviceInformation.setHardwareId(soapPrimitive.getValue().toString());
                        }
                    }
                }
                OnSoapGetDeviceInformationListener onSoapGetDeviceInformationListener = (OnSoapGetDeviceInformationListener) msg.obj;
                if (onSoapGetDeviceInformationListener != null) {
                    onSoapGetDeviceInformationListener.onSuccess(mOnvifDeviceInformation);
                }
                break;
            case MSG_GET_NETWORKDEFAULTGATEWAY:
                OnvifGateWay gateWay = new OnvifGateWay();
                // Only the first IPv4Address under NetworkGateway is read.
                SoapObject networkGateway = (SoapObject) result.getPropertySafely("NetworkGateway");
                gateWay.setIPv4Address(networkGateway.getPropertySafely("IPv4Address").toString());
                OnSoapGetNetworkDefaultGatewayListener onSoapGetNetworkDefaultGatewayListener = (OnSoapGetNetworkDefaultGatewayListener) msg.obj;
                if (onSoapGetNetworkDefaultGatewayListener != null) {
                    onSoapGetNetworkDefaultGatewayListener.onSuccess(gateWay);
                }
                break;
            case MSG_GET_NETWORKINTERFACES:
                OnvifNetworkInterfaces onvifNetworkInterfaces = new OnvifNetworkInterfaces();
                // Looking up by name returns the first NetworkInterfaces element, so on a device
                // with several interfaces only the first is reported.
                SoapObject networkInterfaces = (SoapObject) result.getProperty("NetworkInterfaces");

                if (networkInterfaces.hasAttribute("token")) {
                    onvifNetworkInterfaces.setToken(networkInterfaces.getAttribute("token").toString());
                }

                if (networkInterfaces.hasProperty("Info")) {
                    SoapObject info_soap_object = (SoapObject) networkInterfaces.getProperty("Info");

                    if (info_soap_object.hasProperty("MTU")) {
                        onvifNetworkInterfaces.setMtu(Integer.parseInt(info_soap_object.getPrimitiveProperty("MTU").toString()));
                    }

                    if (info_soap_object.hasProperty("HwAddress")) {
                        onvifNetworkInterfaces.setHwaddress(info_soap_object.getPrimitiveProperty("HwAddress").toString());
                    }
                }

                if (networkInterfaces.hasProperty("Link")) {
                    SoapObject link_soap_object = (SoapObject) networkInterfaces.getProperty("Link");
                    if (link_soap_object.hasProperty("AdminSettings")) {
                        SoapObject adminSettings_soap_object = (SoapObject) link_soap_object.getProperty("AdminSettings");

                        if (adminSettings_soap_object.hasProperty("Duplex")) {
                            onvifNetworkInterfaces.setAdminsettingsDuplex(adminSettings_soap_object.getPrimitiveProperty("Duplex").toString());
                        }

                        if (adminSettings_soap_object.hasProperty("AutoNegotiation")) {
                            onvifNetworkInterfaces.setAdminsettingsAutonegotiation(Boolean.parseBoolean(adminSettings_soap_object.getPrimitiveProperty("AutoNegotiation").toString()));
                        }

                        if (adminSettings_soap_object.hasProperty("Speed")) {
                            onvifNetworkInterfaces.setAdminsettingsSpeed(Integer.parseInt(adminSettings_soap_object.getPrimitiveProperty("Speed").toString()));
                        }

                    }
                }

                if (networkInterfaces.hasProperty("IPv4")) {
                    SoapObject ipv4_soap_object = (SoapObject) networkInterfaces.getProperty("IPv4");
                    if (ipv4_soap_object.hasProperty("Config")) {
                        SoapObject config_soap_object = (SoapObject) ipv4_soap_object.getProperty("Config");
                        // DHCP is read from Config in every case. The address then comes from the
                        // first of FromDHCP, Manual or LinkLocal that exists, and
                        // IPv4Utils.getMask turns the prefix length into a mask.
                        onvifNetworkInterfaces.setmDhcp(Boolean.parseBoolean(config_soap_object.getPrimitiveProperty("DHCP").toString()));

                        if (config_soap_object.hasProperty("FromDHCP")) {
                            SoapObject fromDHCP_soap_object = (SoapObject) config_soap_object.getProperty("FromDHCP");

                            if (fromDHCP_soap_object.hasProperty("Address")) {
                                onvifNetworkInterfaces.setIpAddresss(fromDHCP_soap_object.getPrimitiveProperty("Address").toString());
                            }

                            if (fromDHCP_soap_object.hasProperty("PrefixLength")) {
                                onvifNetworkInterfaces.setMask(IPv4Utils.getMask(Integer.parseInt(fromDHCP_soap_object.getPrimitiveProperty("PrefixLength").toString())));
                            }

                        } else if (config_soap_object.hasProperty("Manual")) {
                            SoapObject config_manual_soap_object = (SoapObject) config_soap_object.getProperty("Manual");
                            if (config_manual_soap_object.hasProperty("Address")) {
                                onvifNetworkInterfaces.setIpAddresss(config_manual_soap_object.getPrimitiveProperty("Address").toString());
                            }
                            if (config_manual_soap_object.hasProperty("PrefixLength")) {
                                onvifNetworkInterfaces.setMask(IPv4Utils.getMask(Integer.parseInt(config_manual_soap_object.getPrimitiveProperty("PrefixLength").toString())));
                            }
                        } else if (config_soap_object.hasProperty("LinkLocal")) {
                            SoapObject config_LinkLocal_soap_object = (SoapObject) config_soap_object.getProperty("LinkLocal");
                            if (config_LinkLocal_soap_object.hasProperty("Address")) {
                                onvifNetworkInterfaces.setIpAddresss(config_LinkLocal_soap_object.getPrimitiveProperty("Address").toString());
                            }
                            if (config_LinkLocal_soap_object.hasProperty("PrefixLength")) {
                                onvifNetworkInterfaces.setMask(IPv4Utils.getMask(Integer.parseInt(config_LinkLocal_soap_object.getPrimitiveProperty("PrefixLength").toString())));
                            }
                        }
                    }
                }

                if (networkInterfaces.hasProperty("IPv6")) {
                    SoapObject ipv6_soap_object = (SoapObject) networkInterfaces.getProperty("IPv6");
                }

                // The interface-level Enabled flag is what fills ipV4Enable.
                if (networkInterfaces.hasProperty("Enabled")) {
                    onvifNetworkInterfaces.setIpV4Enable(Boolean.parseBoolean(networkInterfaces.getPrimitiveProperty("Enabled").toString()));
                }

                OnGetNetworkInterfacesListener onGetNetworkInterfacesListener = (OnGetNetworkInterfacesListener) msg.obj;
                if (onGetNetworkInterfacesListener != null) {
                    onGetNetworkInterfacesListener.onSuccess(onvifNetworkInterfaces);
                }
                break;
            case MSG_GET_OSD:
                ArrayList<OnvifOSd> onvifOsdList = new ArrayList<>();

                // Each OSD child becomes one OnvifOSd. The Pos coordinates and the text fields are
                // optional, but these reads require VideoSourceConfigurationToken, Position/Type
                // and TextString/Type.
                for (int i = 0; i < result.getPropertyCount(); i++) {
                    OnvifOSd onvifOSd = new OnvifOSd();
                    SoapObject soapObject = (SoapObject) result.getProperty(i);
                    onvifOSd.setVideoSourceConfigurationToken(soapObject.getPrimitiveProperty("VideoSourceConfigurationToken").toString());

                    // The OSD token is the element's first attribute.
                    onvifOSd.setToken(soapObject.getAttribute(0).toString());

                    SoapObject soPosition = (SoapObject) soapObject.getProperty("Position");
                    onvifOSd.setPostionType(soPosition.getPrimitiveProperty("Type").toString());
                    if (soPosition.hasProperty("Pos")) {
                        SoapObject soPos = (SoapObject) soPosition.getProperty("Pos");
                        onvifOSd.setX(Double.parseDouble(soPos.getAttribute("x").toString()));
                        onvifOSd.setY(Double.parseDouble(soPos.getAttribute("y").toString()));
                    }

                    SoapObject soTextString = (SoapObject) soapObject.getProperty("TextString");
                    onvifOSd.setTextStringType(soTextString.getPrimitiveProperty("Type").toString());

                    // FontSize is read only when PlainText is present too, so an OSD with a font
                    // size but no text leaves the size unset in the model.
                    if (soTextString.hasProperty("PlainText")) {
                        if (soTextString.hasProperty("FontSize")) {
                            onvifOSd.setFontSize(Integer.parseInt(soTextString.getPrimitiveProperty("FontSize").toString()));
                        }
                        if (soTextString.hasProperty("PlainText")) {
                            onvifOSd.setPlainText(soTextString.getPrimitiveProperty("PlainText").toString());
                        }
                    }
                    onvifOsdList.add(onvifOSd);
                }
                OnGetOSDListener onGetOSDListener = (OnGetOSDListener) msg.obj;
                if (onGetOSDListener != null) {
                    onGetOSDListener.onSuccess(onvifOsdList);
                }
                break;
            case MSG_SET_OSD:
                // SetOSD, CreateOSD and SystemReboot report success, with no data, as soon as a
                // body arrives.
                OnSetOSDListener onSetOSDListener = (OnSetOSDListener) msg.obj;
                if (onSetOSDListener != null) {
                    onSetOSDListener.onSuccess();
                }
                break;
            case MSG_PROBE_WEB_SERVICE:
                break;
            case MSG_GETSERVICECAPABILITIES:
                // The SnapshotUri capability, an attribute of the reply's Capabilities element, is
                // parsed as a boolean: "true" in any case gives true, and anything else gives
                // false. When the attribute is absent, no callback is made at all.
                OnGetServiceCapabilitiesListener onGetServiceCapabilitiesListener = (OnGetServiceCapabilitiesListener) msg.obj;
                SoapObject mediaCapabilities = (SoapObject) result.getProperty("Capabilities");
                if (mediaCapabilities.hasAttribute("SnapshotUri")) {
                    String snapshotUri = mediaCapabilities.getAttribute("SnapshotUri").toString();
                    boolean snapshotUriBoolean = Boolean.parseBoolean(snapshotUri);
                    if (onGetServiceCapabilitiesListener != null) {
                        onGetServiceCapabilitiesListener.onSuccess(snapshotUriBoolean);
                    }
                }
                break;
            case MSG_GETSNAPSHOTURI:
                // The address is the Uri of the reply's MediaUri.
                if (result.hasProperty("MediaUri")) {
                    OnGetSnapshotUriListener onGetSnapshotUriListener = (OnGetSnapshotUriListener) msg.obj;
                    if (onGetSnapshotUriListener != null) {
                        onGetSnapshotUriListener.onSuccess(((SoapObject) result.getProperty("MediaUri")).getPropertySafelyAsString("Uri"));
                    }
                }
                break;
            case MSG_SYSTEMREBOOT:
                onSystemRebootListener mOnSystemRebootListener = (onSystemRebootListener) msg.obj;
                if (mOnSystemRebootListener != null) {
                    mOnSystemRebootListener.onSuccess();
                }
                break;
            case MSG_GETCAPABILITIES:
                // Collects the XAddr of five capability groups under the lower-case keys
                // analytics, device, events, imaging and media; groups the device does not return
                // are simply missing from the map.
                HashMap<String,String> capabilitieHashMap = new HashMap<>();
                SoapObject capabilities_soap_object = (SoapObject)result.getProperty("Capabilities");
                if (capabilities_soap_object.hasProperty("Analytics")){
                    SoapObject analytics_soap_object = (SoapObject)capabilities_soap_object.getProperty("Analytics");
                    analytics_soap_object.getPropertySafelyAsString("XAddr");
                    capabilitieHashMap.put("analytics",analytics_soap_object.getPropertySafelyAsString("XAddr"));
                }
                if (capabilities_soap_object.hasProperty("Device")){
                    SoapObject device_soap_object = (SoapObject)capabilities_soap_object.getProperty("Device");
                    device_soap_object.getPropertySafelyAsString("XAddr");
                    capabilitieHashMap.put("device",device_soap_object.getPropertySafelyAsString("XAddr"));
                }
                if (capabilities_soap_object.hasProperty("Events")){
                    SoapObject events_soap_object = (SoapObject)capabilities_soap_object.getProperty("Events");
                    events_soap_object.getPropertySafelyAsString("XAddr");
                    capabilitieHashMap.put("events",events_soap_object.getPropertySafelyAsString("XAddr"));
                }
                if (capabilities_soap_object.hasProperty("Imaging")){
                    SoapObject imaging_soap_object = (SoapObject)capabilities_soap_object.getProperty("Imaging");
                    imaging_soap_object.getPropertySafelyAsString("XAddr");
                    capabilitieHashMap.put("imaging",imaging_soap_object.getPropertySafelyAsString("XAddr"));
                }
                if (capabilities_soap_object.hasProperty("Media")){
                    SoapObject media_soap_object = (SoapObject)capabilities_soap_object.getProperty("Media");
                    media_soap_object.getPropertySafelyAsString("XAddr");
                    capabilitieHashMap.put("media",media_soap_object.getPropertySafelyAsString("XAddr"));
                }
                OnGetCapabilitiesListener onGetCapabilitiesListener = (OnGetCapabilitiesListener) msg.obj;
                if (onGetCapabilitiesListener != null) {
                    onGetCapabilitiesListener.onSuccess(capabilitieHashMap);
                }
                break;
            case MSG_CREATE_OSD:
                OnGetCreateOsdListener onGetCreateOsdListener = (OnGetCreateOsdListener) msg.obj;
                if (onGetCreateOsdListener != null) {
                    onGetCreateOsdListener.onSuccess();
                }
                break;
            case MSG_SETNETWORKINTERFACES:
                // RebootNeeded defaults to false when missing; only the text true, ignoring case,
                // gives true.
                Boolean rebootNeeded = false;
                if (result.hasProperty("RebootNeeded")) {
                    rebootNeeded = Boolean.parseBoolean(result.getPropertySafelyAsString("RebootNeeded"));
                }
                OnsetNetworkInterfacesListener onsetNetworkInterfacesListener = (OnsetNetworkInterfacesListener) msg.obj;
                if (onsetNetworkInterfacesListener != null) {
                    onsetNetworkInterfacesListener.onSuccess(rebootNeeded);
                }
                break;
            case MSG_SETNETWORKDEFAULTGATEWAY:
                // Setting the gateway reuses the get-gateway listener and reports success with a
                // null gateway.
                OnSoapGetNetworkDefaultGatewayListener onSoapGetNetworkDefaultGatewayListener1 = (OnSoapGetNetworkDefaultGatewayListener) msg.obj;
                if (onSoapGetNetworkDefaultGatewayListener1 != null) {
                    onSoapGetNetworkDefaultGatewayListener1.onSuccess(null);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the WS-Security Security header with mustUnderstand set. It holds a UsernameToken
     * made of Username, a digest Password, the Nonce and a wsu:Created time. Nonce and created are
     * generated once here, so the digest and the elements sent carry the same values.
     */
    private Element createHeader(SoapSerializationEnvelope soapSerializationEnvelope, String username, String password) {
        //Create Header.
        String wsseNamespace = "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd";
        Element head = new Element().createElement(wsseNamespace, "Security");
        head.setPrefix("wsse", "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd");
        head.setAttribute(soapSerializationEnvelope.env, "mustUnderstand", "true");

        String created = getCreated();
        String nonce = getNonce();

        Element usernameToken = new Element().createElement(wsseNamespace, "UsernameToken");
        Element usernameElement = new Element().createElement(wsseNamespace, "Username");
        if (!TextUtils.isEmpty(username)) {
            usernameElement.addChild(Node.TEXT, username);
        }
        usernameToken.addChild(Node.ELEMENT, usernameElement);

        // The Password element is added only when the pwd field is non-empty. postRequest passes
        // that same field as password, so the check and the digest use the same value.
        if (!TextUtils.isEmpty(pwd)) {
            Element passwordElement = new Element().createElement(wsseNamespace, "Password");
            passwordElement.setAttribute(null, "Type", "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-username-token-profile-1.0#PasswordDigest");
            passwordElement.addChild(Node.TEXT, getPasswordEncode(nonce, password, created));
            usernameToken.addChild(Node.ELEMENT, passwordElement);
        }

        // The nonce is sent as the 24-character text from getNonce, while getPasswordEncode hashes
        // its Base64-decoded bytes.
        Element nonceElement = new Element().createElement(wsseNamespace, "Nonce");
        nonceElement.addChild(Node.TEXT, nonce);
        usernameToken.addChild(Node.ELEMENT, nonceElement);

        Element createdElement = new Element().createElement("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd", "Created");
        createdElement.setPrefix("wsu", "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd");
        createdElement.addChild(Node.TEXT, created);
        usernameToken.addChild(Node.ELEMENT, createdElement);

        head.addChild(Node.ELEMENT, usernameToken);
        return head;
    }

    /**
     * Same effect as calling both setters; takes effect for every request sent afterwards.
     */
    public void setUserNameAndPsw(String userName, String pwd) {
        this.userName = userName;
        this.pwd = pwd;
    }

    /**
     * Queues one discovery run 200 ms later, dropping any run still waiting. The listener gets
     * onSuccess on the main thread for each reply to a probe send, or onFailure when a receive
     * times out.
     */
    public void probeDeviceService(OnProbeListener onProbeListener) {
        mHandler.removeMessages(MSG_PROBE_WEB_SERVICE);
        Message msg = Message.obtain();
        msg.what = MSG_PROBE_WEB_SERVICE;
        msg.obj = onProbeListener;
        mHandler.sendMessageDelayed(msg, 200);
    }

    /**
     * Like every request method below: removeMessages drops a same-type request still waiting, and
     * the new one is sent after 200 ms. Calls of one type within 200 ms therefore collapse to the
     * last, and the earlier listeners get no callback; a request already running is not affected.
     * This one targets GetSnapshotUri in the media namespace.
     */
    public void requestGetSnapshotUri(String serviceUrl, OnGetSnapshotUriListener listener) {
        mHandler.removeMessages(MSG_GETSNAPSHOTURI);
        Message msg = Message.obtain();
        msg.what = MSG_GETSNAPSHOTURI;
        msg.obj = listener;
        Bundle bundle = new Bundle();
        bundle.putString("service_url", serviceUrl);
        bundle.putString("name_space", "http://www.onvif.org/ver10/media/wsdl");
        bundle.putString("soap_action", "http://www.onvif.org/ver10/media/wsdl/GetSnapshotUri");
        bundle.putString("method_name", "GetSnapshotUri");
        msg.setData(bundle);
        mHandler.sendMessageDelayed(msg, 200);
    }

    /**
     * GetCapabilities on the device service; the reply is reduced to a map of service addresses.
     */
    public void requestGetCapabilities(String serviceUrl,OnGetCapabilitiesListener listener) {
        mHandler.removeMessages(MSG_GETCAPABILITIES);
        Message msg = Message.obtain();
        msg.what = MSG_GETCAPABILITIES;
        msg.obj = listener;
        Bundle bundle = new Bundle();
        bundle.putString("service_url", serviceUrl);
        bundle.putString("name_space", "http://www.onvif.org/ver10/device/wsdl");
        bundle.putString("soap_action", "http://www.onvif.org/ver10/device/wsdl/GetCapabilities");
        bundle.putString("method_name", "GetCapabilities");
        msg.setData(bundle);
        mHandler.sendMessageDelayed(msg, 200);
    }

    /**
     * GetServiceCapabilities of the media service; the reply is read only for its SnapshotUri
     * flag.
     */
    public void requestGetServiceCapabilities(String serviceUrl, OnGetServiceCapabilitiesListener listener) {
        mHandler.removeMessages(MSG_GETSERVICECAPABILITIES);
        Message msg = Message.obtain();
        msg.what = MSG_GETSERVICECAPABILITIES;
        msg.obj = listener;
        Bundle bundle = new Bundle();
        bundle.putString("service_url", serviceUrl);
        bundle.putString("name_space", "http://www.onvif.org/ver10/media/wsdl");
        bundle.putString("soap_action", "http://www.onvif.org/ver10/media/wsdl/GetServiceCapabilities");
        bundle.putString("method_name", "GetServiceCapabilities");
        msg.setData(bundle);
        mHandler.sendMessageDelayed(msg, 200);
    }

    /**
     * GetServices on the device service URL; failures here also carry the fault code.
     */
    public void requestServices(String serviceUrl, OnGetServicesListener listener) {
        mHandler.removeMessages(MSG_GET_SERVICES);
        Message msg = Message.obtain();
        msg.what = MSG_GET_SERVICES;
        msg.obj = listener;
        Bundle bundle = new Bundle();
        bundle.putString("service_url", serviceUrl);
        bundle.putString("name_space", "http://www.onvif.org/ver10/device/wsdl");
        bundle.putString("soap_action", "http://www.onvif.org/ver10/device/wsdl/GetServices");
        bundle.putString("method_name", "GetServices");
        msg.setData(bundle);
        mHandler.sendMessageDelayed(msg, 200);
    }

    /**
     * The OnvifNetworkInterfaces travels as a Serializable in the bundle under data, which
     * packageRequest reads back on the worker thread.
     */
    public void requestsetNetWorkInterFace(String serviceUrl, final OnvifNetworkInterfaces onvifNetworkInterfaces, OnsetNetworkInterfacesListener listener) {
        mHandler.removeMessages(MSG_SETNETWORKINTERFACES);
        Message msg = Message.obtain();
        msg.what = MSG_SETNETWORKINTERFACES;
        msg.obj = listener;
        Bundle bundle = new Bundle();
        bundle.putString("service_url", serviceUrl);
        bundle.putString("name_space", "http://www.onvif.org/ver10/device/wsdl");
        bundle.putString("soap_action", "http://www.onvif.org/ver10/device/wsdl/SetNetworkInterfaces");
        bundle.putString("method_name", "SetNetworkInterfaces");
        bundle.putSerializable("data", onvifNetworkInterfaces);
        msg.setData(bundle);
        mHandler.sendMessageDelayed(msg, 200);
    }

    /**
     * The token must be a media profile token; it becomes ProfileToken in the GetStreamUri body.
     */
    public void requestMediaService(String serviceUrl, String token, OnGetMediaServiceListener listener) {
        mHandler.removeMessages(MSG_GET_MEDIA_SERVICE);
        Message msg = Message.obtain();
        msg.what = MSG_GET_MEDIA_SERVICE;
        msg.obj = listener;
        Bundle bundle = new Bundle();
        bundle.putString("service_url", serviceUrl);
        bundle.putString("token", token);
        bundle.putString("name_space", "http://www.onvif.org/ver10/media/wsdl");
        bundle.putString("soap_action", "http://www.onvif.org/ver10/media/wsdl/GetStreamUri");
        bundle.putString("method_name", "GetStreamUri");
        msg.setData(bundle);
        mHandler.sendMessageDelayed(msg, 200);
    }

    /**
     * Only profiles that carry a video encoder configuration come back to the listener.
     */
    public void requestMediaGetProfiles(String serviceUrl, OnGetGetProfilesListener listener) {
        mHandler.removeMessages(MSG_GET_PROFILES);
        Message msg = Message.obtain();
        msg.what = MSG_GET_PROFILES;
        msg.obj = listener;
        Bundle bundle = new Bundle();
        bundle.putString("service_url", serviceUrl);
        bundle.putString("name_space", "http://www.onvif.org/ver10/media/wsdl");
        bundle.putString("soap_action", "http://www.onvif.org/ver10/media/wsdl/GetProfiles");
        bundle.putString("method_name", "GetProfiles");
        msg.setData(bundle);
        mHandler.sendMessageDelayed(msg, 200);
    }

    /**
     * packageRequest adds no ConfigurationToken argument, so GetOSDs is sent without arguments.
     */
    public void requestGetOSDs(String serviceUrl, OnGetOSDListener listener) {
        mHandler.removeMessages(MSG_GET_OSD);
        Message msg = Message.obtain();
        msg.what = MSG_GET_OSD;
        msg.obj = listener;
        Bundle bundle = new Bundle();
        bundle.putString("service_url", serviceUrl);
        bundle.putString("name_space", "http://www.onvif.org/ver10/media/wsdl");
        bundle.putString("soap_action", "http://www.onvif.org/ver10/media/wsdl/GetOSDs");
        bundle.putString("method_name", "GetOSDs");
        msg.setData(bundle);
        mHandler.sendMessageDelayed(msg, 200);
    }

    /**
     * SystemReboot takes no arguments; onSuccess means the device answered, not that it has
     * restarted.
     */
    public void requestSystemReboot(String serviceUrl, onSystemRebootListener listener) {
        mHandler.removeMessages(MSG_SYSTEMREBOOT);
        Message msg = Message.obtain();
        msg.what = MSG_SYSTEMREBOOT;
        msg.obj = listener;
        Bundle bundle = new Bundle();
        bundle.putString("service_url", serviceUrl);
        bundle.putString("name_space", "http://www.onvif.org/ver10/device/wsdl");
        bundle.putString("soap_action", "http://www.onvif.org/ver10/device/wsdl/SystemReboot");
        bundle.putString("method_name", "SystemReboot");
        msg.setData(bundle);
        mHandler.sendMessageDelayed(msg, 200);
    }

    /**
     * SetOSD and CreateOSD both carry the OnvifOSd under data and build the same OSD element.
     */
    public void requestSetOSDs(String serviceUrl, OnvifOSd onvifOSd, OnSetOSDListener listener) {
        mHandler.removeMessages(MSG_SET_OSD);
        Message msg = Message.obtain();
        msg.what = MSG_SET_OSD;
        msg.obj = listener;
        Bundle bundle = new Bundle();
        bundle.putString("service_url", serviceUrl);
        bundle.putString("name_space", "http://www.onvif.org/ver10/media/wsdl");
        bundle.putString("soap_action", "http://www.onvif.org/ver10/media/wsdl/SetOSD");
        bundle.putString("method_name", "SetOSD");
        bundle.putSerializable("data", onvifOSd);
        msg.setData(bundle);
        mHandler.sendMessageDelayed(msg, 200);
    }

    public void requestCreateOSDs(String serviceUrl, OnvifOSd onvifOSd, OnGetCreateOsdListener listener) {
        mHandler.removeMessages(MSG_CREATE_OSD);
        Message msg = Message.obtain();
        msg.what = MSG_CREATE_OSD;
        msg.obj = listener;
        Bundle bundle = new Bundle();
        bundle.putString("service_url", serviceUrl);
        bundle.putString("name_space", "http://www.onvif.org/ver10/media/wsdl");
        bundle.putString("soap_action", "http://www.onvif.org/ver10/media/wsdl/CreateOSD");
        bundle.putString("method_name", "CreateOSD");
        bundle.putSerializable("data", onvifOSd);
        msg.setData(bundle);
        mHandler.sendMessageDelayed(msg, 200);
    }

    /**
     * Only the first interface in the reply is returned.
     */
    public void requestGetNetworkInterfaces(String serviceUrl, OnGetNetworkInterfacesListener listener) {
        mHandler.removeMessages(MSG_GET_NETWORKINTERFACES);
        Message msg = Message.obtain();
        msg.what = MSG_GET_NETWORKINTERFACES;
        msg.obj = listener;
        Bundle bundle = new Bundle();
        bundle.putString("service_url", serviceUrl);
        bundle.putString("name_space", "http://www.onvif.org/ver10/device/wsdl");
        bundle.putString("soap_action", "http://www.onvif.org/ver10/device/wsdl/GetNetworkInterfaces");
        bundle.putString("method_name", "GetNetworkInterfaces");
        msg.setData(bundle);
        mHandler.sendMessageDelayed(msg, 200);
    }

    /**
     * Device information is read by position from the reply, as described in parseResponse.
     */
    public void requestGetDeviceInformation(String serviceUrl, OnSoapGetDeviceInformationListener listener) {
        mHandler.removeMessages(MSG_GET_DEVICEINFORMATION);
        Message msg = Message.obtain();
        msg.what = MSG_GET_DEVICEINFORMATION;
        msg.obj = listener;
        Bundle bundle = new Bundle();
        bundle.putString("service_url", serviceUrl);
        bundle.putString("name_space", "http://www.onvif.org/ver10/device/wsdl");
        bundle.putString("soap_action", "http://www.onvif.org/ver10/device/wsdl/GetDeviceInformation");
        bundle.putString("method_name", "GetDeviceInformation");
        msg.setData(bundle);
        mHandler.sendMessageDelayed(msg, 200);
    }

    public void requestGetNetWOrkDeafultGateWay(String serviceUrl, OnSoapGetNetworkDefaultGatewayListener listener) {
        mHandler.removeMessages(MSG_GET_NETWORKDEFAULTGATEWAY);
        Message msg = Message.obtain();
        msg.what = MSG_GET_NETWORKDEFAULTGATEWAY;
        msg.obj = listener;
        Bundle bundle = new Bundle();
        bundle.putString("service_url", serviceUrl);
        bundle.putString("name_space", "http://www.onvif.org/ver10/device/wsdl");
        bundle.putString("soap_action", "http://www.onvif.org/ver10/device/wsdl/GetNetworkDefaultGateway");
        bundle.putString("method_name", "GetNetworkDefaultGateway");
        msg.setData(bundle);
        mHandler.sendMessageDelayed(msg, 200);
    }

    /**
     * ipAddress is sent as IPv4Address; an empty value sends the call with no address.
     */
    public void requestsetNetWOrkDeafultGateWay(String serviceUrl, String ipAddress, OnSoapGetNetworkDefaultGatewayListener listener) {
        mHandler.removeMessages(MSG_SETNETWORKDEFAULTGATEWAY);
        Message msg = Message.obtain();
        msg.what = MSG_SETNETWORKDEFAULTGATEWAY;
        msg.obj = listener;
        Bundle bundle = new Bundle();
        bundle.putString("service_url", serviceUrl);
        bundle.putString("name_space", "http://www.onvif.org/ver10/device/wsdl");
        bundle.putString("soap_action", "http://www.onvif.org/ver10/device/wsdl/SetNetworkDefaultGateway");
        bundle.putString("method_name", "SetNetworkDefaultGateway");
        bundle.putString("data", ipAddress);
        msg.setData(bundle);
        mHandler.sendMessageDelayed(msg, 200);
    }

    /**
     * GetNodes uses the ver10 PTZ namespace, while the movement commands below use ver20.
     */
    public void requestPtzService(String serviceUrl, OnGetPtzServiceListener listener) {
        mHandler.removeMessages(MSG_GET_PTZ_SERVICE);
        Message msg = Message.obtain();
        msg.what = MSG_GET_PTZ_SERVICE;
        msg.obj = listener;
        Bundle bundle = new Bundle();
        bundle.putString("service_url", serviceUrl);
        bundle.putString("name_space", "http://www.onvif.org/ver10/ptz/wsdl");
        bundle.putString("soap_action", "http://www.onvif.org/ver10/ptz/wsdl/GetNodes");
        bundle.putString("method_name", "GetNodes");
        msg.setData(bundle);
        mHandler.sendMessageDelayed(msg, 200);
    }

    /**
     * Up, down, left and right differ only in the what code; the body, including the fixed profile
     * token, is built in packageRequest.
     */
    public void requestPtzContinuousMoveUp(String serviceUrl, OnGetPtzServiceListener listener) {
        mHandler.removeMessages(MSG_SET_PTZ_CONTINUOUS_MOVE_UP);
        Message msg = Message.obtain();
        msg.what = MSG_SET_PTZ_CONTINUOUS_MOVE_UP;
        msg.obj = listener;
        Bundle bundle = new Bundle();
        bundle.putString("service_url", serviceUrl);
        bundle.putString("name_space", "http://www.onvif.org/ver20/ptz/wsdl");
        bundle.putString("soap_action", "http://www.onvif.org/ver20/ptz/wsdl/ContinuousMove");
        bundle.putString("method_name", "ContinuousMove");
        msg.setData(bundle);
        mHandler.sendMessageDelayed(msg, 200);
    }

    public void requestPtzContinuousMoveDown(String serviceUrl, OnGetPtzServiceListener listener) {
        mHandler.removeMessages(MSG_SET_PTZ_CONTINUOUS_MOVE_DOWN);
        Message msg = Message.obtain();
        msg.what = MSG_SET_PTZ_CONTINUOUS_MOVE_DOWN;
        msg.obj = listener;
        Bundle bundle = new Bundle();
        bundle.putString("service_url", serviceUrl);
        bundle.putString("name_space", "http://www.onvif.org/ver20/ptz/wsdl");
        bundle.putString("soap_action", "http://www.onvif.org/ver20/ptz/wsdl/ContinuousMove");
        bundle.putString("method_name", "ContinuousMove");
        msg.setData(bundle);
        mHandler.sendMessageDelayed(msg, 200);
    }

    public void requestPtzContinuousMoveLeft(String serviceUrl, OnGetPtzServiceListener listener) {
        mHandler.removeMessages(MSG_SET_PTZ_CONTINUOUS_MOVE_LEFT);
        Message msg = Message.obtain();
        msg.what = MSG_SET_PTZ_CONTINUOUS_MOVE_LEFT;
        msg.obj = listener;
        Bundle bundle = new Bundle();
        bundle.putString("service_url", serviceUrl);
        bundle.putString("name_space", "http://www.onvif.org/ver20/ptz/wsdl");
        bundle.putString("soap_action", "http://www.onvif.org/ver20/ptz/wsdl/ContinuousMove");
        bundle.putString("method_name", "ContinuousMove");
        msg.setData(bundle);
        mHandler.sendMessageDelayed(msg, 200);
    }

    public void requestPtzContinuousMoveRight(String serviceUrl, OnGetPtzServiceListener listener) {
        mHandler.removeMessages(MSG_SET_PTZ_CONTINUOUS_MOVE_RIGHT);
        Message msg = Message.obtain();
        msg.what = MSG_SET_PTZ_CONTINUOUS_MOVE_RIGHT;
        msg.obj = listener;
        Bundle bundle = new Bundle();
        bundle.putString("service_url", serviceUrl);
        bundle.putString("name_space", "http://www.onvif.org/ver20/ptz/wsdl");
        bundle.putString("soap_action", "http://www.onvif.org/ver20/ptz/wsdl/ContinuousMove");
        bundle.putString("method_name", "ContinuousMove");
        msg.setData(bundle);
        mHandler.sendMessageDelayed(msg, 200);
    }

    /**
     * Stop halts only pan and tilt, not zoom.
     */
    public void requestStopPtzContinuousMove(String serviceUrl, OnGetPtzServiceListener listener) {
        mHandler.removeMessages(MSG_STOP_PTZ_CONTINUOUS_MOVE);
        Message msg = Message.obtain();
        msg.what = MSG_STOP_PTZ_CONTINUOUS_MOVE;
        msg.obj = listener;
        Bundle bundle = new Bundle();
        bundle.putString("service_url", serviceUrl);
        bundle.putString("name_space", "http://www.onvif.org/ver20/ptz/wsdl");
        bundle.putString("soap_action", "http://www.onvif.org/ver20/ptz/wsdl/Stop");
        bundle.putString("method_name", "Stop");
        msg.setData(bundle);
        mHandler.sendMessageDelayed(msg, 200);
    }

    public void requestPtzGotoHomePosition(String serviceUrl, OnGetPtzServiceListener listener) {
        mHandler.removeMessages(MSG_PTZ_GOTO_HOME_POSITION);
        Message msg = Message.obtain();
        msg.what = MSG_PTZ_GOTO_HOME_POSITION;
        msg.obj = listener;
        Bundle bundle = new Bundle();
        bundle.putString("service_url", serviceUrl);
        bundle.putString("name_space", "http://www.onvif.org/ver20/ptz/wsdl");
        bundle.putString("soap_action", "http://www.onvif.org/ver20/ptz/wsdl/GotoHomePosition");
        bundle.putString("method_name", "GotoHomePosition");
        msg.setData(bundle);
        mHandler.sendMessageDelayed(msg, 200);
    }

    /**
     * onSuccess gets a CameraInfo whose IPv4 address is set from the reply's source, delivered on
     * the main thread. onFailure reports receive timeouts, once per timed-out wait.
     */
    public interface OnProbeListener {
        void onSuccess(final CameraInfo cameraInfo);

        void onFailure(String msg);
    }

    /**
     * Listener type for requestGetSnapshotUri; errorMsdg routes failures to it.
     */
    public interface OnGetSnapshotUriListener {
        void onSuccess(String uri);

        void onFailure(String error);
    }

    /**
     * Keys are analytics, device, events, imaging and media, each mapped to that service's XAddr.
     */
    public interface OnGetCapabilitiesListener {
        void onSuccess(HashMap<String,String> capabilities);
        void onFailure(String error);
    }

    /**
     * snapShotUri is the parsed SnapshotUri capability flag.
     */
    public interface OnGetServiceCapabilitiesListener {
        void onSuccess(boolean snapShotUri);

        void onFailure(String error);
    }

    /**
     * faultCode is the SOAP fault code, or "0" for HTTP and transport failures.
     */
    public interface OnGetServicesListener {
        void onSuccess(List<ServiceInfo> serviceList);

        void onFailure(String errorStr, String faultCode);
    }

    /**
     * result is the device's RebootNeeded flag, false when absent.
     */
    public interface OnsetNetworkInterfacesListener {
        void onSuccess(boolean result);

        void onFailure(String errorStr);
    }

    public interface OnGetMediaServiceListener {
        void onSuccess(List<StreamInfo> streamInfoList);

        void onFailure(String errorStr);
    }

    /**
     * Also serves the PTZ movement, stop and home commands, which call only onFailure.
     */
    public interface OnGetPtzServiceListener {
        void onSuccess(List<PtzNode> ptzNodeList);

        void onFailure(String errorStr);
    }

    public interface OnGetNetworkInterfacesListener {
        void onSuccess(OnvifNetworkInterfaces onvifNetworkInterfaces);

        void onFailure(String errorStr);
    }

    public interface OnSoapGetDeviceInformationListener {
        void onSuccess(OnvifDeviceInformation onvifDeviceInformation);

        void onFailure(String errorStr);
    }

    /**
     * Used for both reading and setting the gateway; after a set, onSuccess gets null.
     */
    public interface OnSoapGetNetworkDefaultGatewayListener {
        void onSuccess(OnvifGateWay GateWay);

        void onFailure(String errorStr);
    }

    /**
     * Receives only profiles that have a video encoder configuration.
     */
    public interface OnGetGetProfilesListener {
        void onSuccess(ArrayList<SoapOnvifMediaProfile> result);

        void onFailure(String errorStr);
    }

    /**
     * Receives one OnvifOSd per OSD element in the reply.
     */
    public interface OnGetOSDListener {
        void onSuccess(ArrayList<OnvifOSd> result);

        void onFailure(String errorStr);
    }

    public interface OnSetOSDListener {
        void onSuccess();

        void onFailure(String errorStr);
    }

    public interface OnGetCreateOsdListener {
        void onSuccess();

        void onFailure(String errorStr);
    }


    /**
     * onSuccess means the SystemReboot call returned a body.
     */
    public interface onSystemRebootListener {
        void onSuccess();

        void onFailure(String errorStr);
    }

    /**
     * Lists every address, IPv4 and IPv6, of each non-loopback interface; the caller keeps only
     * the IPv4 ones. A SocketException returns whatever was collected so far, possibly an empty
     * list, in which case no probes are sent.
     */
    private Collection<InetAddress> getLocalAddresses() {
        Collection<InetAddress> retVal = new ArrayList<>();
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            if (null != interfaces) { // may be null
                while (interfaces.hasMoreElements()) {
                    NetworkInterface iface = interfaces.nextElement();
                    // Loopback interfaces are skipped.
                    if (!iface.isLoopback()) {
                        for (InterfaceAddress interfaceAddress : iface.getInterfaceAddresses()) {
                            if (interfaceAddress.getAddress() instanceof Inet4Address) {
                                // getHostName in this log line may do a reverse DNS lookup for
                                // each IPv4 address.
                                Log.e(tag, "address.getAddress() =" + interfaceAddress.getAddress().getHostName());
                            }
                            retVal.add(interfaceAddress.getAddress());
                        }
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return retVal;
    }

    /**
     * Sends one WS-Discovery Probe from a socket bound to ipAddress, and passes each non-empty
     * reply received within about 3 s to parseProbeMatch. postTyps picks the Types list: 0 for
     * both device and video transmitter, 1 for video transmitter only, 2 for device only.
     */
    private void broadcastProbeMessage(Message msg, InetAddress ipAddress, int postTyps) {
        final String uuid = UUID.randomUUID().toString();
        // The first pass fills only the MessageID. Passing "%s" as the second argument writes the
        // placeholder back, so probeTemplate still holds one %s for the Types. Example: a uuid of 1234 gives
        // uuid:1234 in the header and %s in Types, which is later formatted with tds:Device.
        final String probeTemplate = String.format(WS_DISCOVERY_PROBE_MESSAGE, uuid, "%s");
        // nextInt(20000) gives 0 to 19999, so the local port falls between 40000 and 59999.
        int probePort = random.nextInt(20000) + 40000;
        MLog.i(tag, "UUID=" + uuid.toString() + ", port=" + probePort);
        // Closing the previous socket first keeps only one probe socket open. Binding to ipAddress
        // gives the probe that source address, so replies come back to this socket.
        if (udpSocket != null) {
            udpSocket.close();
        }
        try {
            udpSocket = new DatagramSocket(probePort, ipAddress);
        } catch (SocketException e) {
            udpSocket = null;
            e.printStackTrace();
        }
        if (udpSocket == null) {
            Log.e(tag, "udpSocket is null");
            return;
        }
        // Replies longer than 4096 bytes are cut to the buffer size.
        byte[] messageResultArray = new byte[4096];
        DatagramPacket result = new DatagramPacket(messageResultArray, messageResultArray.length);

        try {
            // Each receive waits at most 3000 ms before throwing SocketTimeoutException.
            udpSocket.setSoTimeout(3000);
        } catch (SocketException e) {
            e.printStackTrace();
        }

        if (ipAddress instanceof Inet4Address) {
            try {
                if (postTyps == 0) {
                    String probeMessage = String.format(probeTemplate, "tds:Device dn:NetworkVideoTransmitter");
                    // The length passed is the String's char count, which equals the byte count
                    // only because the probe text is ASCII.
                    udpSocket.send(new DatagramPacket(probeMessage.getBytes(), probeMessage.length(),
                            InetAddress.getByName(WS_DISCOVERY_ADDRESS_IPv4), WS_DISCOVERY_PORT));
                } else if (postTyps == 1) {
                    String probeMessage = String.format(probeTemplate, "dn:NetworkVideoTransmitter");
                    udpSocket.send(new DatagramPacket(probeMessage.getBytes(), probeMessage.length(),
                            InetAddress.getByName(WS_DISCOVERY_ADDRESS_IPv4), WS_DISCOVERY_PORT));
                } else if (postTyps == 2) {
                    String probeMessage = String.format(probeTemplate, "tds:Device");
                    udpSocket.send(new DatagramPacket(probeMessage.getBytes(), probeMessage.length(),
                            InetAddress.getByName(WS_DISCOVERY_ADDRESS_IPv4), WS_DISCOVERY_PORT));
                }

            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        // Start of the listening window. The loop ends once 3000 ms have passed, checked after
        // each receive. A wait that starts late in the window can still block for the full
        // receive timeout.
        long startTime = System.currentTimeMillis();

        final List<CameraInfo> cameraInfoList = new ArrayList<>();
        long elapsedTime = 0;
        int receiveCount = 0;
        while (true) {
            receiveCount++;
            try {
                MLog.i(tag, "receive wait.....current time=" + receiveCount);
                MLog.i(tag, "receive wait.....current time=" + elapsedTime);
                udpSocket.receive(result);
            } catch (IOException e) {
                // On a timeout, the Action1 queued through observeOn calls onFailure on the main
                // thread, as parseProbeMatch does for replies. The loop then goes on to the length
                // check below with the old packet contents.
                Observable<Void> observable = Observable.create(new Observable.OnSubscribe<Void>() {
                    @Override
                    public void call(Subscriber<? super Void> subscriber) {
                        subscriber.onNext(null);
                    }
                });
                Subscription subscription = observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        OnProbeListener onProbeListener = (OnProbeListener) msg.obj;
                        if (onProbeListener != null) {
                            onProbeListener.onFailure("Socket timeout exception.");
                        }
                    }
                });
                e.printStackTrace();
            }
            MLog.i(tag, "packet.getData size===" + result.getData().length + ", packet =" + result.getLength());
            // After a timeout with nothing received yet, the packet still reports its 4096-byte
            // buffer of zeros. trim removes the NUL characters because they sort below space, so
            // the text is empty and the probe is sent again instead of parsed.
            if (result.getLength() > 0) {
                final String response = new String(result.getData(), 0, result.getLength()).trim();
                if (!TextUtils.isEmpty(response)) {
                    MLog.e(tag, "Receive data===\n" + response);
                    // Every device answering the same probe is read until the window ends. The
                    // buffer is cleared and its full length restored, so the next reply is not cut
                    // to this one's length and a timeout does not parse this reply again.
                    parseProbeMatch(msg, response, result);
                    Arrays.fill(messageResultArray, (byte) 0);
                    result.setLength(messageResultArray.length);
                } else {
                    try {
                        if (postTyps == 0) {
                            // The resend for type 0 lists the two types in the opposite order from
                            // the first send.
                            String probeMessage = String.format(probeTemplate, "dn:NetworkVideoTransmitter tds:Device");
                            udpSocket.send(new DatagramPacket(probeMessage.getBytes(), probeMessage.length(),
                                    InetAddress.getByName(WS_DISCOVERY_ADDRESS_IPv4), WS_DISCOVERY_PORT));
                        } else if (postTyps == 1) {
                            String probeMessage = String.format(probeTemplate, "dn:NetworkVideoTransmitter");
                            udpSocket.send(new DatagramPacket(probeMessage.getBytes(), probeMessage.length(),
                                    InetAddress.getByName(WS_DISCOVERY_ADDRESS_IPv4), WS_DISCOVERY_PORT));
                        } else if (postTyps == 2) {
                            String probeMessage = String.format(probeTemplate, "tds:Device");
                            udpSocket.send(new DatagramPacket(probeMessage.getBytes(), probeMessage.length(),
                                    InetAddress.getByName(WS_DISCOVERY_ADDRESS_IPv4), WS_DISCOVERY_PORT));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            elapsedTime = (System.currentTimeMillis() - startTime);
            if (elapsedTime >= 3000) {
                break;
            }
        }
        Log.i(tag, "over...........currentTime=" + elapsedTime);
        // Frees the bound port; the next call opens a new socket anyway.
        udpSocket.close();
    }

    /**
     * Parses one ProbeMatch reply with SAX, external general and parameter entities turned off,
     * and hands the OnvifProbeXmlHandler result to the listener on the main thread. Parser setup
     * and parse errors are only printed.
     */
    private void parseProbeMatch(Message msg, final String response, final DatagramPacket packet) {
        SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
        try {
            // If the parser does not support these features, the exception is printed and parsing
            // goes ahead with the factory defaults.
            saxParserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            saxParserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException | SAXException e) {
            e.printStackTrace();
        }
        SAXParser saxParser = null;
        try {
            saxParser = saxParserFactory.newSAXParser();
        } catch (ParserConfigurationException | SAXException e) {
            e.printStackTrace();
        }
        if (saxParser != null) {
            OnvifProbeXmlHandler probeXmlHandler = new OnvifProbeXmlHandler();
            probeXmlHandler.setOnCompletionListener(new OnvifProbeXmlHandler.OnCompletionListener() {
                @Override
                public void onCompletion(Object object) {
                    final OnProbeListener onProbeListener = (OnProbeListener) msg.obj;
                    if (onProbeListener != null) {
                        // Read here, since the packet takes the next reply before the main thread runs.
                        final String ivpv4 = packet.getAddress().toString().replace("/","");
                        Observable<Void> result = Observable.create(new Observable.OnSubscribe<Void>() {
                            @Override
                            public void call(Subscriber<? super Void> subscriber) {
                                // The Observable only serves to move the callback onto the main
                                // thread; the value it emits is null.
                                subscriber.onNext(null);
                            }
                        });
                        Subscription subscription = result.observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void aVoid) {
                                CameraInfo cameraInfo = (CameraInfo) object;
                                cameraInfo.setIvpv4(ivpv4);
                                onProbeListener.onSuccess(cameraInfo);
                            }
                        });
                    } else {
                        Log.e(tag, "Probe listener is null");
                    }
                }
            });
            // getBytes uses the platform default charset, UTF-8 on Android, which reverses the
            // decoding of the packet done by the caller.
            ByteArrayInputStream inputStream = new ByteArrayInputStream(response.getBytes());
            try {
                saxParser.parse(inputStream, probeXmlHandler);
            } catch (SAXException | IOException e) {
                e.printStackTrace();

            } finally {
                try {
                    inputStream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        } else {
            Log.e(tag, "saxParser is null");
        }

    }

    /**
     * Produces 24 characters drawn with SecureRandom from the 62 letters and digits. The text is
     * sent as the Nonce and Base64-decoded by getPasswordEncode, where 24 characters give 18
     * bytes.
     */
    private String getNonce() {
        Random random = new SecureRandom();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < 24; i++) {
            builder.append(("abcdefghijklmnopqrstuvwxyz0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ")
                    .charAt(random.nextInt("abcdefghijklmnopqrstuvwxyz0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ".length())));
        }
        return builder.toString();
    }

    /**
     * Formats the current time as yyyy-MM-dd'T'HH:mm:ss followed by a literal Z, in UTC as the Z
     * says. The same string is sent as Created and hashed into the password digest.
     */
    private String getCreated() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.CHINA);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(new Date());
    }

    /**
     * Hashes the parts as bytes in this order. Example: a 24-character nonce decodes to 18 bytes,
     * then come the 20 bytes of the created text and the password bytes. The 20-byte SHA-1 result
     * encodes to 28 Base64 characters. Any exception returns an empty string.
     */
    private String getPasswordEncode(String nonce, String password, String created) {
        String strDigest = "";
        try {
            //create Digest password which required algorithm: digest = base64(sha1((nonce)+(created)+(password)))
            MessageDigest sha = MessageDigest.getInstance("SHA-1");
            // The nonce text is Base64-decoded here, so the hash covers the decoded bytes rather
            // than the characters sent in the Nonce element.
            byte[] nonceBytes = Base64.decode(nonce.getBytes(), Base64.DEFAULT);
            byte[] time = created.getBytes();
            byte[] psw = password.getBytes();
            sha.update(nonceBytes, 0, nonceBytes.length);
            sha.update(time, 0, time.length);
            sha.update(psw, 0, psw.length);
            byte[] rawDigest = sha.digest();
            strDigest = new String(Base64.encode(rawDigest, Base64.DEFAULT));
            // Base64.DEFAULT wraps lines and ends with a newline; removing it keeps the Password
            // text on one line.
            strDigest = strDigest.replace("\n", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strDigest;
    }
}
